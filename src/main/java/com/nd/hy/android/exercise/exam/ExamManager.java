/*
 * Central access point for the exam module. A single process-wide instance holds the current exam
 * scene (its data and view strategies), forwards exam control actions to an invoker, passes paper
 * state changes to one registered callback, and opens the paper and score screens. setExamScene
 * must run before the answer card popup is built or an exam is entered; without a scene, the entry
 * methods return false and no paper screen opens. Each entry mode (start, continue, check, check
 * wrong) first records its own status code on the scene, then either delegates to the invoker or
 * opens the paper screen directly.
 */
package com.nd.hy.android.exercise.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.strategy.ExamControlInvoker;
import com.nd.hy.android.exercise.exam.strategy.IExamControlInvoker;
import com.nd.hy.android.exercise.exam.strategy.IExamDataStrategy;
import com.nd.hy.android.exercise.exam.strategy.IExamViewStrategy;
import com.nd.hy.android.exercise.exam.view.DefaultExamCardPopupWindow;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.view.PaperActivity;
import com.nd.up91.module.exercise.view.ScoreActivity;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;

public class ExamManager implements IExamControlInvoker {

    private ExamScene mExamScene;

    /**
     * Receives every forwarded control call. enterExamInfoActivity creates a fresh one if this is
     * ever null.
     */
    private IExamControlInvoker mInvoker = new ExamControlInvoker();

    /**
     * Only one listener is held. regiestStateNotify replaces any earlier one, and while this is
     * null, notifyPaperState does nothing.
     */
    private NotifyCallback mNotifyCallback;

    private ExamManager() {
    }

    public static ExamManager getInstance() {
        return InstanceHolder.instance;
    }

    public ExamScene getExamScene() {
        return mExamScene;
    }

    /**
     * Replaces any previous scene, so the old scene's strategies and recorded paper status are
     * dropped.
     */
    public void setExamScene(IExamDataStrategy data, IExamViewStrategy view) {
        mExamScene = new ExamScene(data, view);
    }

    @Override
    public void setPaperPosition(Context context, int position) {
        if (mInvoker != null) {
            mInvoker.setPaperPosition(context, position);
        }
    }

    @Override
    public void showExamCard(Context context) {
        if (mInvoker != null) {
            mInvoker.showExamCard(context);
        }
    }

    @Override
    public void closeExamCard(Context context) {
        if (mInvoker != null) {
            mInvoker.closeExamCard(context);
        }
    }

    @Override
    public void showCommitExamDialog(Context context) {
        if (mInvoker != null) {
            mInvoker.showCommitExamDialog(context);
        }
    }

    @Override
    public void commitExamResult(Context context) {
        if (mInvoker != null) {
            mInvoker.commitExamResult(context);
        }
    }

    @Override
    public void showExamTimeupDialog(Context context) {
        if (mInvoker != null) {
            mInvoker.showExamTimeupDialog(context);
        }
    }

    /**
     * Needs setExamScene to have run first, because the paper comes from the scene's current
     * paper. Each call builds a new popup rather than reusing one.
     */
    public DefaultExamCardPopupWindow getExamCardPopupWindow(FragmentActivity fragmentActivity,
                                                             View parentView) {
        return new DefaultExamCardPopupWindow(fragmentActivity, mExamScene.getCurrentPaper(),
                parentView);
    }

    @Override
    public void exitExamPaper(Context context) {
        if (mInvoker != null) {
            mInvoker.exitExamPaper(context);
        }
    }

    @Override
    public void showPaperSummary(Context context) {
        if (mInvoker != null) {
            mInvoker.showPaperSummary(context);
        }
    }

    public void regiestStateNotify(NotifyCallback callback) {
        this.mNotifyCallback = callback;
    }

    public void notifyPaperState(NotifyStatus status, Bundle bundle) {
        if (mNotifyCallback != null) {
            mNotifyCallback.onNotify(status, bundle);
        }
    }

    @Override
    public boolean startExam(Context context, ExamPaper paper) {
        boolean result = false;
        // Without a scene, nothing is delegated and false is returned, whatever the paper.
        if (mExamScene != null) {
            mExamScene.setPaperStatus(0);
            result = mInvoker.startExam(context, paper);
        }
        return result;
    }

    @Override
    public boolean continueExam(Context context) {
        if (mExamScene != null) {
            mExamScene.setPaperStatus(1);
        }

        // Unlike startExam, this opens the paper screen itself. enterPaperActivity returns false
        // when there is no scene, so a missing scene gives false here too.
        return enterPaperActivity(context, PaperStatus.CONTINUE_PAPER);
    }

    @Override
    public boolean checkExam(Context context) {
        if (mExamScene != null) {
            mExamScene.setPaperStatus(2);
        }
        return enterPaperActivity(context, PaperStatus.CHECK_PAPER);
    }

    public boolean checkWrongExam(Context context){
        if (mExamScene != null) {
            mExamScene.setPaperStatus(3);
        }
        return enterPaperActivity(context, PaperStatus.CHECK_WRONG_PAPER);
    }

    public boolean enterPaperActivity(Context context, PaperStatus status) {
        return enterPaperActivity(context, status, null);
    }

    /**
     * Returns true as soon as the start request is issued. It does not report whether the screen
     * actually appeared.
     */
    public boolean enterPaperActivity(Context context, PaperStatus status, Paper paper) {
        boolean result = false;
        if (mExamScene != null) {
            Intent intent = new Intent(context, PaperActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BkeyExerciseStatus", status);
            // The two-argument overload passes null, so in that case only the status travels in
            // the bundle.
            if (paper != null) {
                bundle.putSerializable("BkeyPaper", paper);
            }
            intent.putExtras(bundle);
            // NEW_TASK is what lets startActivity work when the context is not an Activity, such
            // as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            result = true;
        }
        return result;
    }

    /**
     * Does nothing for a null paper. The request code is Activity.RESULT_FIRST_USER, and the
     * caller's onActivityResult sees that value as its requestCode.
     */
    public void enterScoreActivity(FragmentActivity fragmentActivity, Paper paper) {
        if (paper != null) {
            Intent intent = new Intent(fragmentActivity, ScoreActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BkeyPaper", paper);
            intent.putExtras(bundle);
            fragmentActivity.startActivityForResult(intent, Activity.RESULT_FIRST_USER);
        }
    }

    @Override
    public void enterExamInfoActivity(FragmentActivity act, Bundle params, Class<? extends Activity> desClazz) {
        if (mInvoker == null) {
            mInvoker = new ExamControlInvoker();
        }
        mInvoker.enterExamInfoActivity(act, params, desClazz);
    }

    @Override
    public Class<? extends Fragment> getOnlineExamFgClazz() {
        return mInvoker.getOnlineExamFgClazz();
    }

    /** The result of the exam handed in last, from the scene's data strategy. */
    public <T> void finishExam(ExerciseCallback<T> callback) {
        // Without a scene the callback is never invoked, so a caller waiting on it gets no answer.
        if (mExamScene != null) {
            mExamScene.getmDataStrategy().finishExam(callback);
        }
    }

    /**
     * The instance is created once, when this holder class is first initialised by the first
     * getInstance call. The JVM's class initialisation rules guarantee that happens a single time.
     */
    private static class InstanceHolder {
        private static final ExamManager instance = new ExamManager();
    }
}
