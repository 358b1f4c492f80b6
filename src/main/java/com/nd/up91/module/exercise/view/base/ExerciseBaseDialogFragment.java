package com.nd.up91.module.exercise.view.base;

public class ExerciseBaseDialogFragment {
}
