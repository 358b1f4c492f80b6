/*
 * Shows one exam's details and its enter button, whose label, background level and clickability
 * follow the exam's timing and the user's status. afterCreate reads the exam id from the activity
 * intent, sets up the views and shows the loading state through loadExam. refreshExamState
 * compares currentTime with examInfo's begin and end times, mode and user status; before the start
 * it posts countdownRunnable, which ticks every second on handler until zero and then enables the
 * button. The fragment listens for network changes only between onResume and onPause. A tap on
 * enter sets pendingReload, which makes the next onResume call loadExam again.
 */
package com.nd.hy.android.exercise.exam.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.net.OnNetStateChangedListener;
import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.data.ExaminfoNew;
import com.nd.up91.module.exercise.utils.StringUtil;
import com.nd.up91.module.exercise.utils.ToastUtil;
import com.nd.up91.module.exercise.utils.ViewUtil;

import java.util.Date;

public class ExamDetailFragment extends BaseFragment implements View.OnClickListener, OnNetStateChangedListener {

    private static final int loaderId = genLoaderId();

    @InjectView(R.id.tv_exam_title)
    TextView titleText;

    @InjectView(R.id.tv_exam_detail_loadexam)
    TextView loadingText;

    @InjectView(R.id.progressbar_loading)
    ProgressBar progressBar;

    @InjectView(R.id.retry_view)
    View retryView;

    @InjectView(R.id.tv_exam_last_grade)
    TextView fontText;

    @InjectView(R.id.tv_exam_detail_status)
    TextView infoText;

    @InjectView(R.id.iv_exam_detail_wait)
    TextView waitText;

    @InjectView(R.id.tv_enter_exam)
    TextView enterButton;

    @InjectView(R.id.vg_bottom_container)
    ViewGroup bottomContainer;

    @InjectView(R.id.iv_exam_header_left)
    ImageButton backButton;

    @InjectView(R.id.sv_exam_detail)
    ScrollView scrollView;

    private ExaminfoNew examInfo;

    private Date currentTime;
    private long countdownMillis;
    /**
     * Mode codes compared with examInfo.getMode(): fixed-time versus free exams, which use
     * different enter rules in refreshExamState.
     */
    public static final int MODE_EXAM_FIXED = 0;
    public static final int MODE_EXAM_FREE = 1;
    /**
     * User-status codes compared with examInfo.getUserStatus(). Doing and submitted are checked
     * before the end-time branch, so they take priority over an ended exam.
     */
    public static final int USER_STATUS_EXAM_NO_JOIN = 0;
    public static final int USER_STATUS_EXAM_DOING = 1;
    public static final int USER_STATUS_EXAM_SUBMIT = 2;
    public static final int USER_STATUS_EXAM_SCORED = 3;
    private float weight = 1.0f;


    private boolean netConnected = false;
    private boolean examStarted = false;
    private boolean examEnded = false;
    public ExamDetailFragment() {
        getView();
    }

    public static ExamDetailFragment newInstance() {
        ExamDetailFragment examDetailFragment = new ExamDetailFragment();
        return examDetailFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fg_exam_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // A missing extra defaults to 0, which afterCreate treats as no exam id.
        examId = getActivity().getIntent().getIntExtra("BkeyExamId", 0);
        if (examId == 0) {
            showMessage("传递examId参数为空");
        } else {
            initViews();
            loadExam();
        }
    }


    private boolean loadFailed = false;
    private int retryCount = 0;

    private void loadExam() {
        // Negative ids are rejected here; zero was already rejected in afterCreate.
        if (examId < 0) {
            ToastUtil.toast("examId is null");
            return;
        }
        showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered here and removed in onPause, so network callbacks arrive only while the
        // fragment is resumed.
        NetStateManager.registerNetStateChangedListener(this);

        reloadIfPending();
    }

    private boolean pendingReload = false;

    private void reloadIfPending() {
        if (pendingReload) {
            // The flag is cleared before reloading, so each enter tap causes at most one reload on
            // the next resume.
            pendingReload = false;

            loadExam();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        NetStateManager.unRegisterNetStateChangedListener(this);
    }

    private int examId = 0;
    private Handler handler = new Handler();
    /**
     * Each run shows the remaining time, reposts itself one second later, then subtracts 1000 ms.
     * Starting from 2500 ms it shows 00:00:02, 00:00:01 and 00:00:00, and then reaches -500 ms,
     * which enables the button. Once the fragment has no activity it stops reposting, which ends
     * the chain.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null) {
                if (countdownMillis > 0) {
                    infoText.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_count_down), formatCountdown(countdownMillis))));
                    handler.postDelayed(countdownRunnable, 1000l);
                    countdownMillis -= 1000l;
                } else {
                    enterButton.setText(R.string.exam_enter_exam);
                    enterButton.getBackground().setLevel(1);
                    enterButton.setOnClickListener(ExamDetailFragment.this);

                    // Fills the info text with the number of resits left from examInfo, so
                    // examInfo must be set before the countdown ends.
                    infoText.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_remain), examInfo.getCanResitTimes())));

                    // Removes any other pending copy of this runnable, for example one posted by a
                    // second refreshExamState call.
                    handler.removeCallbacks(countdownRunnable);
                }
            }
        }
    };

    private void initViews() {
        try {
            // The title gets a "-" placeholder, clipped to 40 characters with "..." appended when
            // longer.
            titleText.setText(StringUtil.getLimitLengthString("-", 40, "..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        backButton.setOnClickListener(this);

        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf");
        fontText.setTypeface(tf);

        retryView.setOnClickListener(this);
    }

    /**
     * Hides the detail content and shows the retry area with a spinner and loading text. Compound
     * drawables are cleared so no earlier error icon stays next to the text.
     */
    protected void showLoading() {
        scrollView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.wait_for_loading);
        loadingText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_exam_header_left) {
            getActivity().finish();
        } else if (i == R.id.tv_enter_exam) {
            // Entering is deferred: the tap only marks a reload for the next onResume.
            if (examInfo != null) {
                pendingReload = true;
            }
        } else if (i == R.id.retry_view) {
            loadExam();
        }
    }

    public void initLoader() {
    }

    /**
     * The listener is cleared first, so only the branches that set it again leave the button
     * tappable; those also use background level 1, and the rest use level 2. The branches require
     * examInfo and currentTime whenever netConnected is true. Branch order decides the outcome: a
     * user who is still doing the exam gets "go on" even after the end time.
     */
    private void refreshExamState() {
        enterButton.setOnClickListener(null);
        bottomContainer.setVisibility(View.VISIBLE);
        if (!netConnected) {
            enterButton.setText("获取考试时间中，等待或重试");
            enterButton.getBackground().setLevel(2);
        } else if (currentTime.getTime() < examInfo.getBeginTime().getTime()) {
            // Milliseconds until the start; the countdown shows them and counts down to zero.
            countdownMillis = examInfo.getBeginTime().getTime() - currentTime.getTime();
            enterButton.setText(R.string.exam_not_start);
            enterButton.getBackground().setLevel(2);
            handler.post(countdownRunnable);
        } else if (examInfo.getUserStatus() == USER_STATUS_EXAM_DOING) {
            enterButton.setText(getResources().getString(R.string.exam_go_on_examing));
            enterButton.getBackground().setLevel(1);
            enterButton.setOnClickListener(this);
        } else if (examInfo.getUserStatus() == USER_STATUS_EXAM_SUBMIT) {
            enterButton.setText(getResources().getString(R.string.exam_wait_4_mark));
            showWaitForMark();
            enterButton.getBackground().setLevel(2);
        } else if ((examInfo.getUserStatus() != USER_STATUS_EXAM_DOING && examInfo.getUserStatus() != USER_STATUS_EXAM_SUBMIT)
                && (examInfo.getEndTime().getTime()) <= (currentTime.getTime())) {
            // Reached for any other status once the end time has passed. The score area is shown
            // instead of the enter button.
            enterButton.setText(getResources().getString(R.string.exam_has_end));
            enterButton.getBackground().setLevel(2);
            showExamEnd();
        } else if (examInfo.getBeginTime().getTime() <= currentTime.getTime() && examInfo.getEndTime().getTime() > currentTime.getTime()) {
            // Inside the exam window: a free exam needs remaining resits, and a fixed exam also
            // needs a status other than doing or submitted. Example: begin 10:00, end 11:00, now
            // 10:30, free mode, 2 resits → enter. With 0 resits the no-times text and last score
            // are shown.
            if ((examInfo.getMode() == MODE_EXAM_FREE) && (examInfo.getCanResitTimes() > 0)) {
                enterButton.setText(getResources().getString(R.string.exam_enter_exam));
                enterButton.getBackground().setLevel(1);
                enterButton.setOnClickListener(this);
            } else if ((examInfo.getMode() == MODE_EXAM_FIXED) && (examInfo.getCanResitTimes() > 0)
                    && (examInfo.getUserStatus() != USER_STATUS_EXAM_DOING && examInfo.getUserStatus() != USER_STATUS_EXAM_SUBMIT)) {
                enterButton.setText(getResources().getString(R.string.exam_has_begin_enter_exam));
                enterButton.getBackground().setLevel(1);
                enterButton.setOnClickListener(this);
            } else if (examInfo.getCanResitTimes() <= 0) {
                enterButton.setText(getResources().getString(R.string.exam_has_no_times));
                enterButton.getBackground().setLevel(2);
                showExamEnd();
            }
        } else {
            enterButton.setText(getResources().getString(R.string.exam_time_no_reach));
            enterButton.getBackground().setLevel(2);
        }
    }

    private void showWaitForMark() {
        String lastScore = ViewUtil.getFloatString(examInfo.getLastScore());
        // A last score of -1 is shown as "0" together with the remaining resit count.
        if (-1 == examInfo.getLastScore()) {
            lastScore = "0";
        }
        infoText.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_remain_score), examInfo.getCanResitTimes(), lastScore)));
        waitText.setText(getResources().getString(R.string.exam_wait_4_mark_2));
    }

    /**
     * INVISIBLE hides the bottom container but keeps its space in the layout. A score of -1 is
     * shown as "0". Only the scored branch forces the info text visible.
     */
    public void showExamEnd() {
        bottomContainer.setVisibility(View.INVISIBLE);
        if (examInfo.getLastScore() != -1) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_last_score), ViewUtil.getFloatString(examInfo.getLastScore()))));
        } else {
            infoText.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_last_score), "0")));
        }
    }

    @Override
    public void onNetStateChange(NetStateManager.NetState netState) {
        // Acts only when NetStateManager.onNet(false) reports no network. That branch marks the
        // fragment offline, and refreshExamState shows the waiting text without reading examInfo
        // or currentTime.
        if (!NetStateManager.onNet(false)) {
            netConnected = false;
            refreshExamState();
        }
    }

    /**
     * Splits whole seconds into days, hours, minutes and seconds, dropping any leftover
     * milliseconds. Example: 90061000 ms → 90061 s → 1 day, remainder 3661 → 1 h, 61 → 1 min, 1 s
     * → "1天 01:01:01". Below one day the day part is left out, for example 3661000 ms →
     * "01:01:01".
     */
    private String formatCountdown(long millis) {
        long timeSeconds = millis / 1000;
        long days = timeSeconds / (60 * 60 * 24);
        timeSeconds %= (60 * 60 * 24);
        long hours = timeSeconds / (60 * 60);
        timeSeconds %= (60 * 60);
        long minutes = timeSeconds / 60;
        timeSeconds %= 60;
        long seconds = timeSeconds;
        String result = "";
        if (0 == days) {
            result = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            result = String.format("%d天 %02d:%02d:%02d", days, hours, minutes, seconds);
        }
        return result;
    }
}
