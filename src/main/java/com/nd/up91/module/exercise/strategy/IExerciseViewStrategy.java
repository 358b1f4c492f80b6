package com.nd.up91.module.exercise.strategy;

import android.support.v4.app.FragmentActivity;

import com.nd.up91.module.exercise.data.Paper;

/**
 * The host's dialogs over an exercise paper. Each returns whether it showed one; the engine shows
 * its own default otherwise (none for the answer card).
 */
public interface IExerciseViewStrategy {
    boolean showAnswerCard(FragmentActivity activity, Paper paper);

    boolean showSubmitDialog(FragmentActivity activity, Paper paper);

    boolean showSummaryDialog(FragmentActivity activity, Paper paper);

    boolean showScoreDialog(FragmentActivity activity, Paper paper);
}
