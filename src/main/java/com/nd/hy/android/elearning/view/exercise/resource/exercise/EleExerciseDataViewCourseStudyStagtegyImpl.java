package com.nd.hy.android.elearning.view.exercise.resource.exercise;

// SKELETON
public class EleExerciseDataViewCourseStudyStagtegyImpl {
}
