package com.nd.hy.android.elearning.view.exercise;

// SKELETON
public class EleExerciseSingleChoice {
}
