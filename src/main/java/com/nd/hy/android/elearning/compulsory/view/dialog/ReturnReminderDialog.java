/*
 * Shows a reminder with the countdown, rank, rank change and study progress for the current task,
 * and offers to view the rank list or to leave. newInstance puts the alert into the arguments
 * under the same key that the field marked @Restore uses. afterCreate either draws that alert or,
 * when none is there, shows the spinner and fetches one for the current task id. setViewData fills
 * the views for an isFinish of 0 or 1, and for 1 it also writes a per-day record for this user and
 * task into TodayTaskIsFinishCache. RemindPlugHelper's return-dialog flag is set in onCreate and
 * cleared in onDismiss.
 */
package com.nd.hy.android.elearning.compulsory.view.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.RemindPlugHelper;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;
import com.nd.hy.android.elearning.compulsory.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.rank.list.TaskRankListActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.AnalyticsUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskIsFinishCache;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.Date;
import java.util.Locale;

import rx.functions.Action1;

/**
 * 返回对话框
 */

public class ReturnReminderDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = ReturnReminderDialog.class.getSimpleName();


    public static ReturnReminderDialog newInstance(UserStudyTaskToalert userStudyTaskToalert) {
        ReturnReminderDialog dialog = new ReturnReminderDialog();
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
        return R.layout.ele_f_dialog_return_reminder;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        initView();
        bindListener();
        // A missing alert means there is no data to show yet, so it is fetched for the current
        // task.
        if (null == userStudyTaskToalert) {
            showLoading();
            remoteData();
        } else {
            setViewData(userStudyTaskToalert);
        }
    }

    RelativeLayout updateTimeLayout;
    TextView titleView;
    TextView myRankView;
    TextView compareYesterdayView;
    TextView studyProgressView;
    TextView updateTimeView;
    ProgressBar loadingBar;
    ImageView statusView;
    Button leftButton;
    Button rightButton;
    LinearLayout compareYesterdayLayout;
    TextView studyProgressValueView;


    public void initView() {
        updateTimeLayout = getViewWithoutButterKnife(R.id.rl_update_time);
        titleView = getViewWithoutButterKnife(R.id.tv_title);
        myRankView = getViewWithoutButterKnife(R.id.tv_my_rank);
        compareYesterdayView = getViewWithoutButterKnife(R.id.tv_compare_yesterday);
        studyProgressView = getViewWithoutButterKnife(R.id.tv_study_progress);
        updateTimeView = getViewWithoutButterKnife(R.id.tv_update_time);
        loadingBar = getViewWithoutButterKnife(R.id.pb_loader);
        statusView = getViewWithoutButterKnife(R.id.iv_status);
        leftButton = getViewWithoutButterKnife(R.id.btn_left);
        rightButton = getViewWithoutButterKnife(R.id.btn_right);
        compareYesterdayLayout = getViewWithoutButterKnife(R.id.ll_compare_yesterday);
        studyProgressValueView = getViewWithoutButterKnife(R.id.tv_study_progress_value);
    }

    public void bindListener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * While loading, the spinner takes the place of the update-time text and the error icon; the
     * guard skips the call when there is no activity or initView has not run.
     */
    public void showLoading() {
        if (getActivity() == null || loadingBar == null) {
            return;
        }
        loadingBar.setVisibility(View.VISIBLE);
        updateTimeView.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
    }

    /**
     * Shows the update-time row again after a load; setViewData may still hide that row when no
     * update time is present.
     */
    public void hideLoading() {
        if (getActivity() == null || loadingBar == null) {
            return;
        }
        loadingBar.setVisibility(View.GONE);
        updateTimeView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
        updateTimeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The status icon shows in place of the update time to mark a failed load.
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
            if (getActivity() != null) {
                // The analytics event is recorded before the rank list opens.
                AnalyticsUtils.eventConfirmSelect(getActivity(), getString(R.string.ele_f_ana_confirm_view));
                Intent intent = new Intent(getActivity(), TaskRankListActivity.class);
                Bundle bundle = new Bundle();
                // The rank list gets is_single_task_rank set to true.
                bundle.putBoolean("is_single_task_rank", true);
                intent.putExtras(bundle);
                startActivity(intent);
                dismiss();
            }
        } else if (i == R.id.btn_right) {
            if (getActivity() != null) {
                AnalyticsUtils.eventConfirmSelect(getActivity(), getString(R.string.ele_f_ana_confirm_will_be_back));
                // Confirming closes this dialog and then finishes the host activity as well.
                dismiss();
                getActivity().finish();
            }
        } else if (i == R.id.iv_status) {
            showLoading();
            remoteData();
        }
    }

    /**
     * Filled from the arguments written by newInstance; null when the dialog was built without an
     * alert.
     */
    @Restore("key_user_study_task_toalert")
    UserStudyTaskToalert userStudyTaskToalert;

    // 没有数据时
    public void remoteData() {
        // A blank task id goes straight to the error state, with no request made.
        if (StringUtil.isNotBlank(CurrentTaskProvider.INSTANCE.getCurrentTaskId())) {
            bindLifecycle(getDataLayer().getApiService().getUserStudyTaskToalert(CurrentTaskProvider.INSTANCE.getCurrentTaskId()))
                    .subscribe(new Action1<UserStudyTaskToalert>() {
                        @Override
                        public void call(UserStudyTaskToalert userStudyTaskToalert) {
                            handleTaskAlert(userStudyTaskToalert);
                        }

                        public void handleTaskAlert(UserStudyTaskToalert userStudyTaskToalert) {
                            // The spinner is hidden before the views are filled, even when the
                            // response is null and setViewData returns early.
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

        // Only a finished task records today's return in the local per-user cache.
        if (userStudyTaskToalert.getIsFinish() == 1) {
            TodayTaskIsFinishCache todayTaskIsFinishCache = new TodayTaskIsFinishCache(AppContextUtil.getContext(), "" + UCManagerUtil.INSTANCE.getUserId());
            // 保存记录到本地
            String timeVale = TimeFormat.formatToYmd(new Date().getTime());
            Ln.d("ReturnReminderDialog timeVale setViewData:" + timeVale);
            // The key joins the task id with the channel-and-id string, so a task id "t1" and a
            // channel "c2" give "t1c2".
            String currentTaskKey = CurrentTaskProvider.INSTANCE.getCurrentTaskId() + CurrentTaskProvider.INSTANCE.getChannelAndId();
            todayTaskIsFinishCache.updateIsRetrunCache(timeVale, currentTaskKey, true);
        }

        // Any other isFinish value leaves every view as the layout defines it.
        if (userStudyTaskToalert.getIsFinish() == 0 || userStudyTaskToalert.getIsFinish() == 1) {

            compareYesterdayLayout.setVisibility(View.VISIBLE);
            studyProgressValueView.setText(R.string.ele_f_study_progress);
            TaskDetailInfo taskDetailInfo;
            taskDetailInfo = userStudyTaskToalert.getTaskDetailInfo();
            // Stays 0 when there are no task details, so the countdown title is used.
            int timeLimitType = 0;
            if (null != taskDetailInfo) {
                timeLimitType = taskDetailInfo.getTimeLimitType();
            }
            // Time-limit type 1 gets a fixed title with no countdown.
            if (timeLimitType == 1) {
                titleView.setText(getString(R.string.ele_f_few_days_end2));
            } else {
                String formattedText = String.format(getString(R.string.ele_f_few_days_end1), userStudyTaskToalert.getDistanceEnd());
                Locale locale = getResources().getConfiguration().locale;
                String language = locale.getLanguage();

                // For Chinese or an unset language only the number is coloured, on the assumption
                // that it starts at index 5 of the formatted text; with distanceEnd 12 the span
                // covers characters 5 to 7 (exclusive).
                if (StringUtil.isBlank(language) || language.endsWith("zh")) {
                    SpannableString s = new SpannableString(formattedText);
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1)), 5, 5 + String.valueOf(userStudyTaskToalert.getDistanceEnd()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    titleView.setText(s);
                } else {
                    titleView.setText(formattedText);
                    titleView.setTextColor(getResources().getColor(R.color.color1));
                }
            }

            UserStudyTaskToalert.rankUserToAlertVInfo rankInfo = userStudyTaskToalert.getRankUserToAlertVo();
            if (null != rankInfo) {
                // Shown as rank over total, for example rank 3 of 40 users gives "3/40".
                myRankView.setText(rankInfo.getRank() + "/" + rankInfo.getUserCount());
                // isRise 2 and 1 each get their own arrow icon; any other value removes the icon.
                if (rankInfo.getIsRise() == 2) {
                    compareYesterdayView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.elearning_task_icon_arrow4, 0);
                } else if (rankInfo.getIsRise() == 1) {
                    compareYesterdayView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.elearning_task_icon_arrow3, 0);
                } else {
                    compareYesterdayView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                compareYesterdayView.setText(rankInfo.getDifference() + "");

                // The literal string "null" is treated as a missing update time, which hides the
                // row.
                if (StringUtil.isNotBlank(rankInfo.getUpdateTime()) && !"null".equals(rankInfo.getUpdateTime())) {
                    String updateTime = TimeFormat.formatTomdhm(rankInfo.getUpdateTime());
                    String updateTimeStr = String.format(getString(R.string.ele_f_end_time), updateTime);
                    updateTimeView.setText(updateTimeStr);
                    updateTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    updateTimeLayout.setVisibility(View.GONE);
                }
            }
            // finishPercent is a fraction that is scaled and truncated, so 0.456 shows as "45%".
            int Percent = (int) (userStudyTaskToalert.getFinishPercent() * 100);
            studyProgressView.setText(Percent + "%");
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Ln.d(TAG, "onDismiss");
        RemindPlugHelper.INSTANCE.setReturnDialogShowIng(false);
    }

}
