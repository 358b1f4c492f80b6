package com.nd.up91.module.exercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.ProjectType;
import com.nd.up91.module.exercise.strategy.IExerciseDataStrategy;
import com.nd.up91.module.exercise.strategy.IExerciseViewStrategy;
import com.nd.up91.module.exercise.view.PaperActivity;
import com.nd.up91.module.exercise.view.ScoreActivity;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;

/**
 * Entry point of the exercise engine: holds the scene the host set, opens the paper screen in a
 * status, and sends the open paper screen its commands (local broadcasts).
 */
public enum ExerciseManager {
    INSTANCE;

    private ExerciseScene exerciseScene;
    private NotifyCallback notifyCallback;
    private ProjectType projectType = ProjectType.EDUCATION;

    public void setExerciseScene(IExerciseDataStrategy data, IExerciseViewStrategy view) {
        exerciseScene = new ExerciseScene(data, view);
    }

    public ExerciseScene getExerciseScene() {
        return exerciseScene;
    }

    public void setProjectType(ProjectType projectType) {
        this.projectType = projectType;
    }

    public ProjectType getProjectType() {
        return projectType;
    }

    /** One callback; a new one replaces it, null turns the notifications off. */
    public void regiestStateNotify(NotifyCallback callback) {
        notifyCallback = callback;
    }

    /**
     * Reports a paper event. RE_WRONG_EXERCISE opens a paper of the given paper's questions that were
     * not answered right.
     */
    public void notifyPaperState(NotifyStatus status, Bundle bundle) {
        if (status == NotifyStatus.RE_WRONG_EXERCISE && bundle != null && bundle.getSerializable("BkeyPaper") != null) {
            Paper wrong = ((Paper) bundle.getSerializable("BkeyPaper")).createWrongPaper();
            if (!wrong.getQuestionIds().isEmpty() && exerciseScene != null && exerciseScene.getFragmentActivity() != null) {
                enterPaperActivity(exerciseScene.getFragmentActivity(), PaperStatus.NEW_PAPER, wrong);
            }
        }
        if (notifyCallback != null) {
            notifyCallback.onNotify(status, bundle);
        }
    }

    public boolean startExercise(Context context) {
        return enterPaperActivity(context, PaperStatus.NEW_PAPER, null);
    }

    public boolean continueExercise(Context context) {
        return enterPaperActivity(context, PaperStatus.CONTINUE_PAPER, null);
    }

    public boolean checkExercise(Context context) {
        return enterPaperActivity(context, PaperStatus.CHECK_PAPER, null);
    }

    /** Opens the paper screen; nothing (false) until the host has set a scene. */
    public boolean enterPaperActivity(Context context, PaperStatus status, Paper paper) {
        return exerciseScene != null && openPaper(context, PaperActivity.class, status, paper);
    }

    /** Opens a paper screen in that status, with the paper when one is given. */
    public static boolean openPaper(Context context, Class<? extends Activity> screen, PaperStatus status, Paper paper) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(context, screen);
        intent.putExtra("BkeyExerciseStatus", status);
        if (paper != null) {
            intent.putExtra("BkeyPaper", paper);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public void enterScoreActivity(FragmentActivity activity, Paper paper) {
        if (paper != null) {
            Intent intent = new Intent(activity, ScoreActivity.class);
            intent.putExtra("BkeyPaper", paper);
            activity.startActivity(intent);
        }
    }

    public void setPaperPosition(Context context, int position) {
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_SET_POSITION);
        intent.putExtra("BkeyPaperPosition", position);
        send(context, intent);
    }

    public void showCommitExerciseDialog(Context context) {
        send(context, new Intent(ReceiverAction.ACTION_EXAM_COMMIT_DIALOG));
    }

    public void commitExerciseResult(Context context) {
        send(context, new Intent(ReceiverAction.ACTION_EXERCISE_COMMIT_PAPER));
    }

    public void exitExercisePaper(Context context) {
        send(context, new Intent(ReceiverAction.ACTION_EXAM_EXIT));
    }

    /** Sends a command to the open paper screen. */
    public static void send(Context context, Intent intent) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
