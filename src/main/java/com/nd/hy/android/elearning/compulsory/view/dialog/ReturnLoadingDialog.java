/*
 * Shows a transparent, full-screen loading dialog that cannot be cancelled, fetches the study-task
 * alert for the current task, and hands the result on to RemindPlugHelper. afterCreate starts an
 * 8-second timeout, finds the views, shows the spinner and sends the request. A result cancels the
 * timer and asks RemindPlugHelper to show the next dialog before closing this one. A failure, a
 * blank task id or the timeout shows the error layout and closes the dialog 600 ms later. The
 * timer, the stored subscription and the timedOut flag make sure only one of these outcomes acts.
 */
package com.nd.hy.android.elearning.compulsory.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.RemindPlugHelper;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;
import com.nd.hy.android.elearning.compulsory.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Description :返回对话框的加载弹框
 */

public class ReturnLoadingDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = ReturnLoadingDialog.class.getSimpleName();


    public static ReturnLoadingDialog newInstance() {
        ReturnLoadingDialog dialog = new ReturnLoadingDialog();
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RemindPlugHelper's return-dialog flag stays true from here until onDismiss clears it.
        RemindPlugHelper.INSTANCE.setReturnDialogShowIng(true);
        setStyle(STYLE_NORMAL, R.style.ElefTransparentFullScreen1);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.ElefDialogWindowAnimFade;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_dialog_loading;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        Dialog dialog = getDialog();
        // The window is see-through and not dimmed, and back presses and outside touches are
        // ignored, so only the dismiss calls below close it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setDimAmount(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The first run is at 8000 ms, then every 1000 ms until the timer is cancelled; a run that
        // finds no activity or no views returns and is tried again a second later.
        timer.schedule(timeoutTask, 8000, 1000);
        // initView must run before showLoading, which uses progressBar without a null check.
        initView();
        showLoading();
        remoteData();
    }


    public void initView() {
        progressBar = getViewWithoutButterKnife(R.id.pb_loader);
        errorLayout = getViewWithoutButterKnife(R.id.ll_err);
    }


    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }


    /**
     * The guard covers calls made after the fragment has left its activity or before initView has
     * found the views.
     */
    public void showErr() {
        if (getActivity() == null || progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // The error layout stays visible for 600 ms before the dialog closes; the guard is checked
        // again because the fragment may have been detached in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || progressBar == null) {
                    return;
                }
                try {
                    dismiss();
                } catch (Exception e) {
                    // A failed dismiss is only logged, so the dialog can stay open.
                    Ln.e(e.getMessage());
                }
            }
        }, 600);
    }

    @Override
    public void onClick(View v) {
    }

    Subscription subscription;
    ProgressBar progressBar;
    LinearLayout errorLayout;
    Timer timer = new Timer();
    /**
     * Set by the timeout on the UI thread; handleTaskAlert checks it so that a response arriving
     * after the timeout is ignored.
     */
    boolean timedOut = false;

    /**
     * Runs on the Timer's background thread and moves all view work to the UI thread.
     */
    TimerTask timeoutTask = new TimerTask() {
        @Override
        public void run() {
            if (getActivity() == null || progressBar == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (subscription != null) {
                            // Unsubscribing drops the pending request, so a late result does not
                            // reach the handlers.
                            subscription.unsubscribe();
                        }
                        timedOut = true;
                        // Cancelling stops the repeating runs, so showErr is reached only once
                        // from here.
                        timer.cancel();
                        showErr();
                    } catch (Exception e) {
                        Ln.e(e);
                    }
                }
            });
        }
    };


    public void remoteData() {
        // With no task id no request is made; the timer is cancelled so the timeout cannot also
        // call showErr later.
        if (!StringUtil.isNotBlank(CurrentTaskProvider.INSTANCE.getCurrentTaskId())) {
            if (timer != null) {
                timer.cancel();
            }
            showErr();
            return;
        }
        // The subscription is kept so that the timeout can cancel the request.
        subscription = bindLifecycle(getDataLayer().getApiService().getUserStudyTaskToalert(CurrentTaskProvider.INSTANCE.getCurrentTaskId()))
                .subscribe(new Action1<UserStudyTaskToalert>() {
                    @Override
                    public void call(UserStudyTaskToalert userStudyTaskToalert) {
                        handleTaskAlert(userStudyTaskToalert);
                    }


                    public void handleTaskAlert(UserStudyTaskToalert userStudyTaskToalert) {
                        if (getActivity() == null || timedOut) {
                            return;
                        }
                        try {
                            // Cancelled first so the timeout cannot fire while the next dialog is
                            // being opened.
                            timer.cancel();
                            if (userStudyTaskToalert == null || progressBar == null) {
                                // A null result shows nothing, but this dialog still closes.
                                dismiss();
                                return;
                            }
                            // isFinish 1 asks for mode 1 and isFinish 0 for mode 2; any other
                            // value opens nothing, but this dialog still closes.
                            if (userStudyTaskToalert.getIsFinish() == 1) {
                                RemindPlugHelper.INSTANCE.judgeAndShow(1, getFragmentManager(), userStudyTaskToalert);
                            } else if (userStudyTaskToalert.getIsFinish() == 0) {
                                RemindPlugHelper.INSTANCE.judgeAndShow(2, getFragmentManager(), userStudyTaskToalert);
                            }
                            dismiss();
                        } catch (Exception e) {
                            Ln.e(e.getMessage());
                            // dismissAllowingStateLoss is the fallback for when the first dismiss
                            // throws.
                            dismissAllowingStateLoss();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Stopping the timer keeps the timeout from running showErr a second time.
                        if (timer != null) {
                            timer.cancel();
                        }
                        showErr();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Stops the timer so that no task runs after the fragment is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        RemindPlugHelper.INSTANCE.setReturnDialogShowIng(false);
    }

}
