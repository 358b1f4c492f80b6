/*
 * Shows one online exam's details and decides whether the user may enter it. Two asynchronous
 * requests feed it through the exam scene's data strategy: the server time, requested on every
 * resume and on each retry, and the exam info, requested on creation and again after each
 * successful time reply. Flags shared between the callbacks record which replies have arrived, so
 * showEmptyTip and updateEnterButton act only on complete data. A loaded exam goes through
 * showExamInfo into the score ring, the time limit and pass line, and finally updateEnterButton,
 * which compares the exam window with the server clock.
 */
package com.nd.hy.android.exercise.exam.view;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.net.OnNetStateChangedListener;
import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.data.OnlineExamInfo;
import com.nd.hy.android.exercise.exam.data.ServerTime;
import com.nd.hy.android.exercise.exam.view.widget.RingGradientBar;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.up91.module.exercise.utils.StringUtil;
import com.nd.up91.module.exercise.utils.ViewUtil;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

import java.util.Date;
import java.util.List;

/**
 * Besides clicks, it receives exam lists through onUpdate, keeping only the first element, and
 * network-state callbacks while resumed.
 */
public class OnlineExamInfoFrag extends BaseFragment implements View.OnClickListener, OnNetStateChangedListener,
        IUpdateListener<List<OnlineExamInfo>> {
    private static int loaderId = genLoaderId();

    ScrollView scrollContent;
    TextView examTitle;
    ImageButton backButton;
    TextView titleDetail;
    ViewGroup examProgressLayout;
    RingGradientBar progressBar;
    TextView bestScoreValue;
    TextView bestScoreKey;
    TextView notScoreText;
    TextView examTime;
    TextView scoreThreshold;
    ViewGroup examIntro;
    TextView enterExamButton;
    View emptyContainer;
    TextView emptyText;
    ProgressBar emptyLoader;


    /**
     * Null until an info reply or onUpdate sets it; updateEnterButton and showEmptyTip check for
     * null before reading it.
     */
    private OnlineExamInfo examInfo;
    /**
     * Server clock from the last successful time reply, in the same millisecond unit as
     * Date.getTime().
     */
    private Date serverDate;
    private float ratio = 1;
    /**
     * True only after a non-null server time; any later time failure clears it, which puts the
     * enter button into its waiting state.
     */
    private boolean timeReady = false;
    /**
     * Reset when a time request starts and set once it replies, whether it succeeded or failed.
     */
    private boolean timeRequested = false;
    /**
     * False while an info request is pending; showEmptyTip needs it before it shows the no-data
     * view.
     */
    private boolean infoRequested = false;
    /**
     * Set by both info reply paths and by onUpdate, and cleared by initLoader before each new info
     * request.
     */
    private boolean infoLoaded = false;
    private int failCount = 0;
    private boolean pendingLoading = false;
    /**
     * The activity's intent extras, handed unchanged to both data-strategy requests.
     */
    private Bundle arguments = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_exam_online_exam_info;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Must be read before initLoader runs, because the info request passes these extras to the
        // data strategy.
        arguments = getActivity().getIntent().getExtras();
        initViews();
        // The loading view also makes the empty container visible, which showEmptyTip later fills
        // without changing its visibility.
        showLoading();
        initLoader();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is registered only between onResume and onPause, matching the unregister
        // call there.
        NetStateManager.registerNetStateChangedListener(this);
        resumeLoading();

        // A successful reply also re-requests the exam info, so returning to the screen refreshes
        // both.
        requestServerTime(); //每次都要向服务器请求时间
    }

    private void resumeLoading() {
        if (pendingLoading) {
            pendingLoading = false;
            showLoading();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        NetStateManager.unRegisterNetStateChangedListener(this);
    }

    /**
     * A cast fails if a layout id names a different widget type; initViews catches and logs such
     * failures.
     */
    private void bindViews() {
        View v = getView();
        scrollContent = (ScrollView) v.findViewById(R.id.sv_content);
        examTitle = (TextView) v.findViewById(R.id.tv_online_exam_tittle);
        backButton = (ImageButton) v.findViewById(R.id.iv_header_left);
        titleDetail = (TextView) v.findViewById(R.id.tv_tittle_detail);
        examProgressLayout = (ViewGroup) v.findViewById(R.id.rl_exam_progress);
        progressBar = (RingGradientBar) v.findViewById(R.id.progress_bar);
        bestScoreValue = (TextView) v.findViewById(R.id.tv_best_score_value);
        bestScoreKey = (TextView) v.findViewById(R.id.tv_best_score_key);
        notScoreText = (TextView) v.findViewById(R.id.tv_not_score);
        examTime = (TextView) v.findViewById(R.id.tv_exam_time);
        scoreThreshold = (TextView) v.findViewById(R.id.tv_score_threshold);
        examIntro = (ViewGroup) v.findViewById(R.id.ll_exam_intro);
        enterExamButton = (TextView) v.findViewById(R.id.tv_enter_exam);
        emptyContainer = v.findViewById(R.id.vg_empty_container);
        emptyText = (TextView) v.findViewById(R.id.tv_empty);
        emptyLoader = (ProgressBar) v.findViewById(R.id.pb_empty_loader);
    }

    private void initViews() {
        try {
            bindViews();
        } catch (Exception e) {
            Ln.e(e);
        }

        backButton.setOnClickListener(this);

    }

    private void requestExamInfo() {
        Ln.e("remoteOnlineExamInfo", "remoteOnlineExamInfo");
        // Cleared first so showEmptyTip cannot show the no-data view while this request is still
        // pending.
        infoRequested = false;
        ExamManager.getInstance().getExamScene().getmDataStrategy().getExaminfo(arguments, new ExerciseCallback<OnlineExamInfo>() {
            @Override
            public void onFail(String error) {
                // Both flags are set before the tip, because showEmptyTip returns early until
                // infoLoaded is true.
                infoRequested = true;
                infoLoaded = true;
                // A non-null message is shown through showMessage alongside the no-data view; a
                // null error is treated as a network failure and gets the tap-to-retry text.
                if (error != null) {
                    showEmptyTip(false);
                    showMessage(error);
                } else {
                    showEmptyTip(true);
                }
            }

            @Override
            public void onSuccess(OnlineExamInfo data) {
                infoLoaded = true;
                infoRequested = true;
                examInfo = data;
                // The data is shown without checking its target id; only updateEnterButton and
                // showEmptyTip look at it.
                showExamInfo();
            }
        });
    }

    private void requestServerTime() {
        // Resetting timeRequested makes showEmptyTip wait for this reply before it draws anything.
        timeRequested = false;
        failCount = 0;
        ExamManager.getInstance().getExamScene().getmDataStrategy().getServiceTime(arguments, new ExerciseCallback<ServerTime>() {
            @Override
            public void onFail(String error) {
                timeRequested = true;
                timeReady = false;
                // Passing true selects the retry text, provided the info reply has already
                // arrived; updateEnterButton then shows the waiting-for-time state.
                showEmptyTip(true);
                updateEnterButton();
            }

            @Override
            public void onSuccess(ServerTime serverTime) {
                timeRequested = true;
                if (null == serverTime) {
                    timeReady = false;
                    // A null time counts as missing data rather than a network error, so only the
                    // no-data view can appear.
                    showEmptyTip(false);
                } else {
                    ServerTime mServerTime = serverTime;
                    serverDate = mServerTime.getNow();
                    // serverDate and timeReady are set together, so any reader that checks
                    // timeReady can rely on serverDate.
                    timeReady = true;
                    requestExamInfo();  //请求成功之后请求考试信息
                    // Runs against the previous examInfo, if any; the fresh info reply calls it
                    // again through showExamInfo.
                    updateEnterButton();
                }
            }
        });
    }


    /**
     * Does nothing when detached from an activity; otherwise both branches re-request the exam
     * info through initLoader.
     */
    public void reload() {
        if (getActivity() != null) {
            Loader l = getLoaderManager().getLoader(loaderId);
            if (l != null && l.isStarted()) {
                initLoader();
            } else {
                initLoader();
            }
        }
    }

    protected void showLoading() {
        scrollContent.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        emptyLoader.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.wait_for_loading);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    protected void hideLoading() {
        scrollContent.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        emptyLoader.setVisibility(View.GONE);
    }

    protected void showEmptyTip(boolean isNetError) {
        // Does nothing until the exam info request and the time request have both replied,
        // and never covers an exam that has a target id, so a late failure cannot hide a valid
        // exam.
        if (!infoLoaded || !timeRequested || (examInfo != null && examInfo.getTargetId() != null)) {
            return;
        }
        // The error view makes emptyText clickable; tapping it runs onClick, which shows loading
        // and requests the server time again, and that reply reloads the exam info.
        if (isNetError || failCount > 0) {
            emptyLoader.setVisibility(View.GONE);
            showMessage(getResources().getString(R.string.no_connection));
            SpannableStringBuilder builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.online_exam_info_failed));
            SpannableString spanStr = new SpannableString(getActivity().getResources().getString(R.string.trains_list_refresh));
            // The refresh hint is appended at 80% of the surrounding text size.
            spanStr.setSpan(new RelativeSizeSpan(0.8f), 0, spanStr.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spanStr);
            emptyText.setText(builder);
            emptyText.setOnClickListener(this);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
        } else if (infoRequested) {
            //显示无数据的空界面
            emptyLoader.setVisibility(View.GONE);
            // Reached only once the info request has finished; the first part is drawn black, the
            // second at 80% size, and the click listener is removed so a tap does not retry.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString spanStr1 = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_1));
            SpannableString spanStr2 = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_2));
            spanStr1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)),
                    0, spanStr1.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr2.setSpan(new RelativeSizeSpan(0.8f), 0, spanStr2.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spanStr1);
            builder.append(spanStr2);
            emptyText.setText(builder);
            emptyText.setOnClickListener(null);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_header_left) {
            getActivity().finish();
        } else if (id == R.id.tv_enter_exam) {
            // Reachable only after updateEnterButton attached this listener, which it does for
            // enterable states alone.
            ExamManager.getInstance().startExam(getActivity(), null);
        } else if (id == R.id.tv_empty) {
            showLoading();
            requestServerTime();
        }
    }


    /**
     * Clearing infoLoaded before the request keeps showEmptyTip and updateEnterButton from acting
     * on the previous result.
     */
    public void initLoader() {
        infoLoaded = false;
        requestExamInfo();
    }


    @Override
    public void onUpdate(List<OnlineExamInfo> data) {
        infoLoaded = true;
        examInfo = null;
        if (data != null && data.size() > 0) {
            examInfo = data.get(0);
        }
        if (examInfo == null || examInfo.getTargetId() == null) {
            showEmptyTip(false);
        } else {
            showExamInfo();
        }

    }

    private void showExamInfo() {
        // Each branch below except the no-attempt one fills this; in that branch the score view is
        // hidden anyway.
        String scoreValue = "";
        emptyContainer.setVisibility(View.GONE);
        scrollContent.setVisibility(View.VISIBLE);
        try {
            examTitle.setText(StringUtil.getLimitLengthString(examInfo.getTitle(), 40, "..."));
        }catch (Exception e){
            e.printStackTrace();
        }



        // Three states: no attempt, waiting for marking with a current score, or otherwise best
        // and last score. For example lastScore -1 with status 0 takes the first branch and shows
        // only the remaining resit count.
        if (examInfo.getLastScore() < 0 && examInfo.getUserStatus() != 2) {  //没有做题
            bestScoreKey.setVisibility(View.INVISIBLE);
            bestScoreValue.setVisibility(View.INVISIBLE);
            notScoreText.setVisibility(View.VISIBLE);
            titleDetail.setVisibility(View.VISIBLE);
            titleDetail.setText(String.format(getResources().getString(R.string.exam_online_exam_no_score_and_left), "" + examInfo.getCanResitTimes()));
        } else if (examInfo.getUserStatus() == 2 && examInfo.getCurrentScore() >= 0) {   //待批阅
            bestScoreKey.setVisibility(View.VISIBLE);
            bestScoreKey.setText(getResources().getString(R.string.exam_wait_4_mark_2));
            bestScoreValue.setVisibility(View.VISIBLE);
            scoreValue = ViewUtil.getFloatString(examInfo.getCurrentScore());
            notScoreText.setVisibility(View.INVISIBLE);
            titleDetail.setVisibility(View.VISIBLE);
        } else {
            bestScoreKey.setVisibility(View.VISIBLE);
            bestScoreKey.setText(getResources().getString(R.string.exam_best_score));
            bestScoreValue.setVisibility(View.VISIBLE);
            notScoreText.setVisibility(View.INVISIBLE);
            titleDetail.setVisibility(View.VISIBLE);
            titleDetail.setText(String.format(getResources().getString(R.string.exam_online_exam_last_and_left),
                    ViewUtil.getFloatString(examInfo.getLastScore()), "" + examInfo.getCanResitTimes()));
            scoreValue = ViewUtil.getFloatString(examInfo.getBestScore());
        }

        // Offline, the score text is replaced by a not-connected message at 20sp instead of the
        // 70sp score size.
        if (!NetStateManager.onNet()) {
            //显示暂时无法连接网络
            scoreValue = getString(R.string.exam_best_score_not_connected);
            bestScoreValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            bestScoreValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 70);
        }
        bestScoreValue.setText(scoreValue);
        // The ring gets a maximum of 100 only when the best score reaches the pass score and the
        // device is online; otherwise its maximum is set to 0.
        if (examInfo.getBestScore() >= examInfo.getPassScore() && NetStateManager.onNet()) {
            //如果通过，就显示最好成绩环
            progressBar.setMaxProgress(100);
            progressBar.autoToMaxProgress();
            progressBar.postInvalidate();
        } else {
            progressBar.setMaxProgress(0);
            progressBar.autoToMaxProgress();
        }
        String formatTime = formatLimitTime(examInfo.getLimitSeconds());
        examTime.setText(formatTime);
        scoreThreshold.setText(String.format(getResources().getString(R.string.exam_online_exam_pass_line), ViewUtil.getFloatString(examInfo.getPassScore())));
        updateEnterButton();
    }

    private String formatLimitTime(float limitTime) {
        String formatTimeS = null;
        float fotmatTimeF = limitTime / 60;
        if (fotmatTimeF < 120) {
            // Minutes are truncated, not rounded: 5430 seconds is 90.5 minutes and shows 90.
            formatTimeS = "" + (int) fotmatTimeF;
            formatTimeS = String.format(getResources().getString(R.string.exam_online_exam_time_minute), formatTimeS);
        } else {
            fotmatTimeF = fotmatTimeF / 60;
            int intValue = (int) fotmatTimeF;
            // Whole hours use the integer format, e.g. 7200 seconds gives 120 minutes, then 2
            // hours, printed padded to width 2; 9000 seconds gives 2.5 and 7500 seconds gives
            // 2.083, printed as 2.1.
            if (fotmatTimeF == intValue) {
                formatTimeS = String.format("%2d小时", intValue);
            } else {
                formatTimeS = String.format("%2.1f小时", fotmatTimeF);
            }
        }
        return formatTimeS;
    }


    private void updateEnterButton() {
        // The listener is removed first, so only branches that re-attach it leave the button
        // clickable; a path that sets nothing, such as info not yet loaded or an unmatched mode,
        // keeps the old text but loses the click.
        enterExamButton.setOnClickListener(null);
        examIntro.setVisibility(View.VISIBLE);
        if (!timeReady) {
            enterExamButton.setText("获取考试时间中，等待或重试");
            // Background level 2 is used for every disabled state and level 1 for the clickable
            // ones.
            enterExamButton.getBackground().setLevel(2);
        } else if (infoLoaded && examInfo != null && examInfo.getTargetId() != null) {
            // Status checks come before any time check: status 1 can be continued and status 2,
            // waiting for marking, is blocked, whatever the exam window.
            if (examInfo.getUserStatus() == 1) {
                enterExamButton.setText(getResources().getString(R.string.exam_go_on_examing));
                enterExamButton.getBackground().setLevel(1);
                enterExamButton.setOnClickListener(this);
            } else if (examInfo.getUserStatus() == 2) {
                enterExamButton.setText(getResources().getString(R.string.exam_wait_4_mark));
                showSubjectivePending();
                enterExamButton.getBackground().setLevel(2);
            } else if (!(examInfo.getUserStatus() == 1 || examInfo.getUserStatus() == 2) && Long.valueOf(examInfo.getEndTime()) <= serverDate.getTime()) {
                enterExamButton.setText(getResources().getString(R.string.exam_has_end));
                enterExamButton.getBackground().setLevel(2);
                showExamEnd();
            } else if (examInfo.isHasCourseHours()) {
                if (!examInfo.isEnoughHours() && Long.valueOf(examInfo.getBeginTime()) > serverDate.getTime()) {  //时间没有到并且课时没有达标
                    enterExamButton.setText(getResources().getString(R.string.exam_time_no_reach_hour_no_enough));
                    enterExamButton.getBackground().setLevel(2);
                } else if (!examInfo.isEnoughHours() && Long.valueOf(examInfo.getBeginTime()) <= serverDate.getTime() && Long.valueOf(examInfo.getEndTime()) > serverDate.getTime()) {   //时间已经到并且也没有达标
                    enterExamButton.setText(getResources().getString(R.string.exam_hour_no_enough));
                    enterExamButton.getBackground().setLevel(2);
                } else if (!examInfo.isEnoughHours() && Long.valueOf(examInfo.getEndTime()) <= serverDate.getTime()) {
                    //时间过了并且还是没有达标
                    enterExamButton.setText(getResources().getString(R.string.exam_time_has_pass));
                    enterExamButton.getBackground().setLevel(2);
                    showExamEnd();
                } else if (examInfo.isEnoughHours() && Long.valueOf(examInfo.getBeginTime()) > serverDate.getTime()) {
                    enterExamButton.setText(getResources().getString(R.string.exam_time_no_reach));
                    enterExamButton.getBackground().setLevel(2);
                } else if (examInfo.isEnoughHours() && Long.valueOf(examInfo.getBeginTime()) <= serverDate.getTime() && Long.valueOf(examInfo.getEndTime()) > serverDate.getTime()) {
                    //有学时要求情况下课时达标并且时间到了
                    if (examInfo.getMode() == 1 && examInfo.getCanResitTimes() > 0) {
                        enterExamButton.setText(getResources().getString(R.string.exam_enter_exam));
                        enterExamButton.getBackground().setLevel(1);
                        enterExamButton.setOnClickListener(this);
                    } else if (examInfo.getMode() == 0 && examInfo.getCanResitTimes() > 0
                            && !(examInfo.getUserStatus() == 1
                            || examInfo.getUserStatus() == 2)) {
                        enterExamButton.setText(getResources().getString(R.string.exam_has_begin_enter_exam));
                        enterExamButton.getBackground().setLevel(1);
                        enterExamButton.setOnClickListener(this);
                    } else if (examInfo.getCanResitTimes() <= 0) {
                        enterExamButton.setText(getResources().getString(R.string.exam_has_no_times));
                        enterExamButton.getBackground().setLevel(2);
                    }

                }
            } else if (Long.valueOf(examInfo.getBeginTime()) <= serverDate.getTime() && Long.valueOf(examInfo.getEndTime()) > serverDate.getTime()) {
                if (examInfo.getMode() == 1 && examInfo.getCanResitTimes() > 0) {
                    enterExamButton.setText(getResources().getString(R.string.exam_enter_exam));
                    enterExamButton.getBackground().setLevel(1);
                    enterExamButton.setOnClickListener(this);
                } else if (examInfo.getMode() == 0 && examInfo.getCanResitTimes() > 0
                        && !(examInfo.getUserStatus() == 1
                        || examInfo.getUserStatus() == 2)) {
                    enterExamButton.setText(getResources().getString(R.string.exam_has_begin_enter_exam));
                    enterExamButton.getBackground().setLevel(1);
                    enterExamButton.setOnClickListener(this);
                } else if (examInfo.getCanResitTimes() <= 0) {
                    enterExamButton.setText(getResources().getString(R.string.exam_has_no_times));
                    enterExamButton.getBackground().setLevel(2);
                }
            } else {
                // Left for an exam whose begin time is still after the server time, since ended
                // exams were handled above.
                enterExamButton.setText(getResources().getString(R.string.exam_time_no_reach));
                enterExamButton.getBackground().setLevel(2);
            }
        }

    }


    /**
     * 显示正在批阅
     */
    private void showSubjectivePending() {
        // Replaces the title detail set in showExamInfo with the remaining resit count for the
        // marking state.
        titleDetail.setText(String.format(getResources().getString(R.string.exam_online_exam_subjective), "" + examInfo.getCanResitTimes()));
        bestScoreKey.setText(getResources().getString(R.string.exam_wait_4_mark_2));
    }

    /**
     * 显示考试结束
     */
    public void showExamEnd() {
        //显示考试已经结束
        examIntro.setVisibility(View.INVISIBLE);
        // Only exactly -1 hides the line; any other negative last score is still formatted,
        // whereas showExamInfo treats every negative last score as no attempt.
        if (examInfo.getLastScore() != -1) {
            titleDetail.setVisibility(View.VISIBLE);
            titleDetail.setText(String
                    .format(getResources().getString(R.string.exam_online_exam_last), ViewUtil.getFloatString(examInfo.getLastScore())));
        } else {
            titleDetail.setVisibility(View.GONE);
        }

    }

    @Override
    public void onNetStateChange(NetStateManager.NetState netState) {
        //onResume 的时候已经调用了requestServerTime
    }

}
