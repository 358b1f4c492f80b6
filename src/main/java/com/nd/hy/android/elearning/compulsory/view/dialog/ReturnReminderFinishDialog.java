/*
 * Shows the reminder for a finished task: a finish title, the minutes studied, the rank and when
 * the rank was last updated, with buttons to open the rank list or just close. newInstance puts
 * the alert into the arguments under the key that the field marked @Restore uses. afterCreate
 * draws that alert directly or, without one, shows the spinner and fetches it for the current task
 * id. setViewData fills the views only when isFinish is 1. RemindPlugHelper's return-dialog flag
 * is set in onCreate and cleared in onDismiss.
 */
package com.nd.hy.android.elearning.compulsory.view.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.RemindPlugHelper;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;
import com.nd.hy.android.elearning.compulsory.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.rank.list.TaskRankListActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 返回对话框
 */

public class ReturnReminderFinishDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = ReturnReminderFinishDialog.class.getSimpleName();


    public static ReturnReminderFinishDialog newInstance(UserStudyTaskToalert userStudyTaskToalert) {
        ReturnReminderFinishDialog dialog = new ReturnReminderFinishDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_user_study_task_toalert", userStudyTaskToalert);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate and stays true until onDismiss.
        RemindPlugHelper.INSTANCE.setReturnDialogShowIng(true);
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.ElefCustomDlg);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.ElefDialogWindowAnimFade;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_dialog_finish_reminder;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        initView();
        bindListener();
        // With no alert passed in, the spinner shows while the data is fetched; otherwise the
        // spinner is hidden and the passed alert is drawn right away.
        if (null == userStudyTaskToalert) {
            showLoading();
            remoteData();
        } else {
            hideLoading();
            setViewData(userStudyTaskToalert);
        }
    }

    RelativeLayout updateTimeLayout;
    TextView titleView;
    TextView myRankView;
    TextView studyTimeView;
    TextView updateTimeView;
    ProgressBar loadingBar;
    ImageView statusView;
    Button leftButton;
    Button rightButton;
    TextView studyProgressValueView;

    public void initView() {
        updateTimeLayout = getViewWithoutButterKnife(R.id.rl_update_time);
        titleView = getViewWithoutButterKnife(R.id.tv_title);
        myRankView = getViewWithoutButterKnife(R.id.tv_my_rank);
        studyTimeView = getViewWithoutButterKnife(R.id.tv_study_progress);
        updateTimeView = getViewWithoutButterKnife(R.id.tv_update_time);
        loadingBar = getViewWithoutButterKnife(R.id.pb_loader);
        statusView = getViewWithoutButterKnife(R.id.iv_status);
        leftButton = getViewWithoutButterKnife(R.id.btn_left);
        rightButton = getViewWithoutButterKnife(R.id.btn_right);
        studyProgressValueView = getViewWithoutButterKnife(R.id.tv_study_progress_value);
    }

    public void bindListener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Unlike hideLoading, this also makes the update-time row visible, so the spinner inside it
     * can be seen.
     */
    public void showLoading() {
        if (getActivity() == null || loadingBar == null) {
            return;
        }
        loadingBar.setVisibility(View.VISIBLE);
        updateTimeView.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        updateTimeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves updateTimeLayout as it was; setViewData decides whether to show it.
     */
    public void hideLoading() {
        if (getActivity() == null || loadingBar == null) {
            return;
        }
        loadingBar.setVisibility(View.GONE);
        updateTimeView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    /**
     * The status icon shows in place of the update-time text to mark a failed load.
     */
    public void showErr() {
        if (getActivity() == null || loadingBar == null) {
            return;
        }
        loadingBar.setVisibility(View.GONE);
        updateTimeView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        updateTimeLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_left) {
            // Opens the rank list for this single task by passing is_single_task_rank as true,
            // then closes the dialog.
            Intent intent = new Intent(getActivity(), TaskRankListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_single_task_rank", true);
            intent.putExtras(bundle);
            startActivity(intent);
            dismiss();

        } else if (i == R.id.btn_right) {
            // Only the dialog closes; the host activity stays open.
            dismiss();
        } else if (i == R.id.iv_status) {
            showLoading();
            remoteData();
        }
    }

    Subscription subscription;

    @Restore("key_user_study_task_toalert")
    UserStudyTaskToalert userStudyTaskToalert;


    public void remoteData() {
        // A blank task id shows the error state without making a request.
        if (StringUtil.isNotBlank(CurrentTaskProvider.INSTANCE.getCurrentTaskId())) {
            subscription = bindLifecycle(getDataLayer().getApiService().getUserStudyTaskToalert(CurrentTaskProvider.INSTANCE.getCurrentTaskId()))
                    .subscribe(new Action1<UserStudyTaskToalert>() {
                        @Override
                        public void call(UserStudyTaskToalert userStudyTaskToalert) {
                            handleTaskAlert(userStudyTaskToalert);
                        }


                        public void handleTaskAlert(UserStudyTaskToalert userStudyTaskToalert) {
                            // The spinner is hidden before the data is applied, even if
                            // setViewData then returns early on a null response.
                            hideLoading();
                            setViewData(userStudyTaskToalert);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        public void handleError(Throwable throwable) {
                            showErr();
                        }
                    });
        } else {
            showErr();
        }
    }

    public void setViewData(UserStudyTaskToalert userStudyTaskToalert) {
        // Returns when detached, when there is no data, or when initView has not yet found the
        // views.
        if (getActivity() == null || userStudyTaskToalert == null || titleView == null) {
            return;
        }

        // Only a finished task fills the views; other isFinish values leave them as the layout
        // defines them.
        if (userStudyTaskToalert.getIsFinish() == 1) {
            userStudyTaskToalert.getTaskDetailInfo();
            studyProgressValueView.setText(R.string.ele_f_study_use_time);
            // The minutes are joined to the unit string, so 35 minutes shows as 35 followed by the
            // ele_f_mins text.
            studyTimeView.setText(userStudyTaskToalert.getStudyMinutes() + getString(R.string.ele_f_mins));
            titleView.setText(R.string.ele_f_finish_task);

            UserStudyTaskToalert.rankUserToAlertVInfo rankInfo = userStudyTaskToalert.getRankUserToAlertVo();
            if (null != rankInfo) {
                // Shown as rank over total, for example "3/40".
                myRankView.setText(rankInfo.getRank() + "/" + rankInfo.getUserCount());
            }
            // A missing rank, a blank update time or the literal string "null" hides the
            // update-time row.
            if (null != rankInfo && StringUtil.isNotBlank(rankInfo.getUpdateTime()) && !"null".equals(rankInfo.getUpdateTime())) {
                updateTimeLayout.setVisibility(View.VISIBLE);
                String updateTime = TimeFormat.formatTomdhm(rankInfo.getUpdateTime());
                String updateTimeStr = String.format(getString(R.string.ele_f_end_time), updateTime);
                updateTimeView.setText(updateTimeStr);
            } else {
                updateTimeLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the flag lets RemindPlugHelper know that no return dialog is showing any more.
        super.onDismiss(dialog);
        Ln.d(TAG, "onDismiss");
        RemindPlugHelper.INSTANCE.setReturnDialogShowIng(false);
    }

}
