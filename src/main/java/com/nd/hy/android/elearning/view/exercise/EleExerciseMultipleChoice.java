package com.nd.hy.android.elearning.view.exercise;

/** An exercise question answered by picking several options. */
public class EleExerciseMultipleChoice extends EleExerciseSingleChoice {

    @Override
    protected boolean isSingleOption() {
        return false;
    }
}
