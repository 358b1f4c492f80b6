/*
 * Holds one exercise's data and view strategies from the host, plus the screen and paper that are
 * set later. Data calls go to the data strategy with the stored activity, so initFragmentActivity
 * must come first or they pass null. View calls ask the view strategy first and fall back to
 * built-in behaviour when it returns false: committing at once, the default summary dialog, or the
 * score screen. ExerciseManager creates a new scene on each setExerciseScene call.
 */
package com.nd.up91.module.exercise;

import android.support.v4.app.FragmentActivity;

import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.strategy.IExerciseDataStrategy;
import com.nd.up91.module.exercise.strategy.IExerciseViewStrategy;
import com.nd.up91.module.exercise.view.DefaultSummaryDialog;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

import java.util.List;

/** An exercise in progress: the host's data and view strategies, the screen and the current paper. */
public class ExerciseScene {
    private final IExerciseDataStrategy dataStrategy;
    private final IExerciseViewStrategy viewStrategy;
    /**
     * Set by initFragmentActivity; ExerciseManager also reads it to open the paper of wrongly
     * answered questions.
     */
    private FragmentActivity activity;
    /**
     * Null until setCurrentPaper; the view calls pass it to the strategy without a check.
     */
    private Paper currentPaper;

    public ExerciseScene(IExerciseDataStrategy dataStrategy, IExerciseViewStrategy viewStrategy) {
        this.dataStrategy = dataStrategy;
        this.viewStrategy = viewStrategy;
    }

    public void initFragmentActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentActivity getFragmentActivity() {
        return activity;
    }

    public IExerciseDataStrategy getDataStrategy() {
        return dataStrategy;
    }

    public IExerciseViewStrategy getViewStrategy() {
        return viewStrategy;
    }

    public Paper getCurrentPaper() {
        return currentPaper;
    }

    public void setCurrentPaper(Paper currentPaper) {
        this.currentPaper = currentPaper;
    }

    public void getRemotePaper(PaperStatus status, ExerciseCallback<Paper> callback) {
        dataStrategy.getRemotePaper(activity, status, callback);
    }

    public void getRemoteQuestions(List<Integer> qids, ExerciseCallback<List<Question>> callback) {
        dataStrategy.getRemoteQuestions(activity, qids, callback);
    }

    /**
     * Submits currentPaper as it stands, which may be null if none was set.
     */
    public void submitPaperResult(ExerciseCallback<Boolean> callback) {
        dataStrategy.submitPaperResult(activity, currentPaper, callback);
    }

    public void savePaperAnswers() {
        // Skips saving when no paper is set, and when the paper's state reports isPaperCheck.
        if (currentPaper != null && !currentPaper.getState().isPaperCheck()) {
            dataStrategy.savePaperAnswers(activity, currentPaper);
        }
    }

    public void showAnswerCard(FragmentActivity act) {
        viewStrategy.showAnswerCard(act, currentPaper);
    }

    /** The host's confirmation, else the paper is handed in at once. */
    public void showSubmitDialog(FragmentActivity act) {
        if (!viewStrategy.showSubmitDialog(act, currentPaper)) {
            // The commit goes out as a local broadcast, ACTION_EXERCISE_COMMIT_PAPER, which the
            // open paper screen has to receive.
            ExerciseManager.INSTANCE.commitExerciseResult(act);
        }
    }

    public void showSummaryDialog(FragmentActivity act) {
        if (!viewStrategy.showSummaryDialog(act, currentPaper)) {
            DefaultSummaryDialog.showDefaultSummaryDialog(act, currentPaper);
        }
    }

    /** The host's score dialog, else the score screen. Returns whether the host showed one. */
    public boolean showScoreDialog(FragmentActivity act) {
        if (viewStrategy.showScoreDialog(act, currentPaper)) {
            return true;
        }
        // enterScoreActivity does nothing for a null paper, and false is returned either way.
        ExerciseManager.INSTANCE.enterScoreActivity(act, currentPaper);
        return false;
    }
}
