/*
 * Declares the operations that open an exam's screens and drive a paper screen that is already
 * open. ExamControlInvoker is the engine's implementation, which sends its commands as intents.
 */
package com.nd.hy.android.exercise.exam.strategy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.exercise.exam.data.ExamPaper;

/** The controls of an exam: opening its screens and commanding the open paper screen. */
public interface IExamControlInvoker {
    void setPaperPosition(Context context, int position);

    void showExamCard(Context context);

    void closeExamCard(Context context);

    void showCommitExamDialog(Context context);

    void commitExamResult(Context context);

    void showExamTimeupDialog(Context context);

    void exitExamPaper(Context context);

    void showPaperSummary(Context context);

    /**
     * startExam takes the paper to open, while continueExam and checkExam take none; all three
     * return a boolean result.
     */
    boolean startExam(Context context, ExamPaper paper);

    boolean continueExam(Context context);

    boolean checkExam(Context context);

    void enterExamInfoActivity(FragmentActivity act, Bundle params, Class<? extends Activity> desClazz);

    Class<? extends Fragment> getOnlineExamFgClazz();
}
