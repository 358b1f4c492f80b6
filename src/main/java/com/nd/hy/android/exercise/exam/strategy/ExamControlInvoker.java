/*
 * Implements the exam controls for the engine's own paper screen. Each command for an open paper
 * becomes an intent with one action, sent through ExerciseManager.send, so it affects only a
 * screen listening for that action. Starting, continuing and checking all open ExamPaperActivity
 * through ExerciseManager.openPaper with the matching PaperStatus.
 */
package com.nd.hy.android.exercise.exam.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.view.ExamPaperActivity;
import com.nd.hy.android.exercise.exam.view.OnlineExamInfoFrag;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.PaperStatus;

/**
 * The engine's own controls: it opens the exam paper screen and sends the open one its commands
 * (local broadcasts); the answer card opens over the screen asking for it.
 */
public class ExamControlInvoker implements IExamControlInvoker {

    @Override
    public void setPaperPosition(Context context, int position) {
        Intent intent = new Intent(ReceiverAction.ACTION_EXAM_SET_POSITION);
        // The page index travels in the extra BkeyPaperPosition.
        intent.putExtra("BkeyPaperPosition", position);
        send(context, intent);
    }

    @Override
    public void showExamCard(Context context) {
        // The popup needs an activity window to anchor on, so a plain Context skips it. The
        // broadcast below is sent either way.
        if (context instanceof FragmentActivity) {
            FragmentActivity act = (FragmentActivity) context;
            // The popup is anchored to the window's decor view.
            ExamManager.getInstance().getExamCardPopupWindow(act, act.getWindow().getDecorView()).showInAllScreen();
        }
        send(context, new Intent(ReceiverAction.ACTION_EXAM_SHOWCARD));
    }

    @Override
    public void closeExamCard(Context context) {
        send(context, new Intent(ReceiverAction.ACTION_EXAM_CLOSECARD));
    }

    @Override
    public void showCommitExamDialog(Context context) {
        send(context, new Intent(ReceiverAction.ACTION_EXAM_COMMIT_DIALOG));
    }

    @Override
    public void commitExamResult(Context context) {
        // This uses the exercise module's commit action rather than an exam-specific one.
        send(context, new Intent(ReceiverAction.ACTION_EXERCISE_COMMIT_PAPER));
    }

    @Override
    public void showExamTimeupDialog(Context context) {
        send(context, new Intent(ReceiverAction.ACTION_EXAM_TIMEUP_DIALOG));
    }

    @Override
    public void exitExamPaper(Context context) {
        send(context, new Intent(ReceiverAction.ACTION_EXAM_EXIT));
    }

    @Override
    public void showPaperSummary(Context context) {
        send(context, new Intent(ReceiverAction.ACTION_EXAM_SHOWSUMMARY));
    }

    @Override
    public boolean startExam(Context context, ExamPaper paper) {
        // Only a new exam passes a paper; continue and check pass null instead.
        return open(context, PaperStatus.NEW_PAPER, paper);
    }

    @Override
    public boolean continueExam(Context context) {
        return open(context, PaperStatus.CONTINUE_PAPER, null);
    }

    @Override
    public boolean checkExam(Context context) {
        return open(context, PaperStatus.CHECK_PAPER, null);
    }

    @Override
    public void enterExamInfoActivity(FragmentActivity act, Bundle params, Class<? extends Activity> desClazz) {
        Intent intent = new Intent(act, desClazz);
        // With null params, the screen starts with no extras instead of failing.
        if (params != null) {
            intent.putExtras(params);
        }
        act.startActivity(intent);
    }

    @Override
    public Class<? extends Fragment> getOnlineExamFgClazz() {
        return OnlineExamInfoFrag.class;
    }

    private static boolean open(Context context, PaperStatus status, ExamPaper paper) {
        // Returns openPaper's result unchanged.
        return ExerciseManager.openPaper(context, ExamPaperActivity.class, status, paper);
    }

    private static void send(Context context, Intent intent) {
        ExerciseManager.send(context, intent);
    }
}
