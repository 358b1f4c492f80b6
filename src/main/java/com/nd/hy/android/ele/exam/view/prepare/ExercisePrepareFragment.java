/*
 * Builds the preparation screen for an exercise measure, showing the detail's name, question
 * count, total score, optional HTML description and the user's best result, and wires the entrance
 * button to start or resume answering. initData fixes the measure id and type, refreshView fills
 * the views from an ExamDetail, and clicks on the entrance button go through
 * handleEntranceStatueClick. When the config enables progress receiving, starting or resuming is
 * split in two: a local broadcast carrying the course and measure ids goes out, and answering only
 * begins once ExerciseBroadcastReceiver gets back a CourseInfo whose result is true.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.config.CourseInfo;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.ele.exam.helper.MeasureProblemConfigHelper;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.ele.exam.view.ranking.ExamRankingListActivity;
import com.nd.hy.android.ele.exam.view.score.ExamScoreListActivity;
import com.nd.hy.android.problem.assist.html.HtmlTextHelper;
import com.nd.hy.android.problem.patterns.view.base.FragmentBuilder;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import java.io.Serializable;

/**
 * Relies on the fields of BasePrepareFragment (mMeasureConfig, mExamDetail, mMeasureId and the
 * header, status and loading views), which initData and the exam detail load fill in.
 */
public class ExercisePrepareFragment extends BasePrepareFragment {
    public static final String TAG = ExercisePrepareFragment.class.getName();
    private TextView bestScoreTitle;
    private TextView scoreStatus;
    private TextView bestTime;
    private TextView questionCount;
    private TextView passScore;
    private LinearLayout examDescriptionLayout;
    private TextView descriptionContent;
    /**
     * Both stay null unless mMeasureConfig.isReceiverProgress() was true at registration, so every
     * use of localBroadcastManager sits behind that same check.
     */
    private ExerciseBroadcastReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Never null after initData, because adjustProblemType switches on it and a switch on a null
     * enum throws NullPointerException.
     */
    private MeasureType measureType;

    public static ExercisePrepareFragment newInstance(MeasureConfig measureConfig) {
        // The config travels in the fragment arguments under the key "MEASURE_CONFIG", so it is
        // kept when the fragment is recreated.
        return (ExercisePrepareFragment) FragmentBuilder.create(new ExercisePrepareFragment())
                                                        .putSerializable("MEASURE_CONFIG", measureConfig)
                                                        .build();
    }

    @Override
    protected void initView() {
        super.initView();
        bestScoreTitle = (TextView) findView(R.id.tv_best_score_title);
        scoreStatus = (TextView) findView(R.id.tv_score_status);
        bestTime = (TextView) findView(R.id.tv_best_time);
        questionCount = (TextView) findView(R.id.tv_question_count);
        passScore = (TextView) findView(R.id.tv_pass_score);
        examDescriptionLayout = (LinearLayout) findView(R.id.ll_exam_description);
        descriptionContent = (TextView) findView(R.id.tv_description_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exercise_prepare;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Registering here pairs with the unregister in onDestroy, so the receiver lives exactly
        // as long as the fragment.
        registerBroadcastReceiver();
    }

    @Override
    protected void initData() {
        mMeasureId = mMeasureConfig.getMeasureId();
        measureType = mMeasureConfig.getMeasureType();
        //默认练习
        if (measureType == null) {
            // Without this fallback, any later start or continue on a config with no type would
            // fail in adjustProblemType.
            measureType = MeasureType.EXERCISE;
        }
    }

    @Override
    protected void remoteData() {
        getExamDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering when progress receiving was off and nothing was
        // registered.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onRefresh() {
        // A pull to refresh just reloads the exam detail; the views are redrawn in refreshView
        // once the detail arrives.
        remoteData();
    }

    @Override
    protected void refreshView(ExamDetail examDetail) {
        mShHeader.setCenterText(examDetail.getName());
        questionCount.setText(getString(R.string.hyee_question_count, examDetail.getQuestionCount()));
        // The total score is formatted to one decimal place and the unit string is appended.
        String passStatus = NumberUtil.decimalFormatScore(examDetail.getTotalScore(), 1) + getString(R.string
                .hyee_score_unit_en_null);
        passScore.setText(passStatus);
        //如果没课时描述，则不显示此view
        if (!TextUtils.isEmpty(examDetail.getDescription())) {
            examDescriptionLayout.setVisibility(View.VISIBLE);
            HtmlTextHelper.setHtmlTextAndImageLightBox(descriptionContent, 0, examDetail.getDescription(), getActivity());
        } else {
            examDescriptionLayout.setVisibility(View.GONE);
        }
        // The history score entry is only shown when the detail allows history.
        mTvHistoryScore.setVisibility(examDetail.isHistoryAble() ? View.VISIBLE : View.GONE);
        // Score info and entrance state both read the status of this same detail, so the top area
        // and the button always describe one snapshot.
        updateScoreInfo(examDetail);
        setEntranceStatue(examDetail.getStatus());
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the fast-click window are dropped, so the entrance button cannot
        // launch answering twice.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        int vid = v.getId();
        if (vid == R.id.tv_header_left) {
            getActivity().finish();
        } else if (vid == R.id.tv_exam_statue) {
            handleEntranceStatueClick(mExamDetail.getStatus());
        } else if (vid == R.id.tv_ranking) {
            ExamRankingListActivity.launch(getActivity(), mMeasureId, measureType);
        } else if (vid == R.id.tv_history_score) {
            ExamScoreListActivity.launch(getActivity(), mExamDetail, measureType,mMeasureConfig.getCustomData());
        } else if (vid == R.id.rl_tip) {
            // Retry from the error tip: the loading view is shown and the tip hidden before the
            // detail is fetched again.
            mRlLoading.setVisibility(View.VISIBLE);
            mRlTip.setVisibility(View.GONE);
            getExamDetail();
        }
    }

    protected void handleEntranceStatueClick(int status) {
        // Checked before any status handling, so without a network no broadcast is sent and no
        // answering screen opens.
        if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyee_network_error);
            return;
        }

        // Statuses 8 and 112 may need a progress sync first, so they go through the broadcast when
        // it is enabled. Statuses 4, 16, 32, 80 and 96 go through prepareExam().
        switch (status) {
            case 4:
                prepareExam();
                break;
            case 8:
                if (mMeasureConfig.isReceiverProgress()) {
                    sendActionBroadcast("ele.measure.ACTION_EXERCISE_ON_START");
                } else {
                    continueProblem();
                }
                break;
            case 16:
            case 32:
            case 80:
            case 96:
                prepareExam();
                break;
            case 112:
                if (mMeasureConfig.isReceiverProgress()) {
                    sendActionBroadcast("ele.measure.ACTION_EXERCISE_ON_START");
                } else {
                    startExamV2();
                }
                break;
            default:
                // Any status not listed, such as 0 or 64, only shows a status error toast.
                showMessage(R.string.hyee_statue_error);
                break;
        }
    }

    @Override
    protected void beforeStartExam() {
        // Uses the same routing as status 112 in handleEntranceStatueClick: it broadcasts the
        // start when progress receiving is on and otherwise calls startExamV2 directly.
        if (mMeasureConfig.isReceiverProgress()) {
            sendActionBroadcast("ele.measure.ACTION_EXERCISE_ON_START");
        } else {
            startExamV2();
        }
    }

    @Override
    protected void startProblem() {
        // Requests a normal response, but adjustProblemType may replace it, so brush-type
        // exercises always open in single-question analyse mode.
        MeasureProblemProvider.responseExam(getActivity(), MeasureProblemConfigHelper.createMeasureProblemConfig
                (mExamDetail, measureType, adjustProblemType(MeasureProblemType.NORMAL_RESPONSE),mMeasureConfig.getCustomData(),
                mMeasureConfig.getSource()));
    }

    @Override
    protected void continueProblem() {
        MeasureProblemProvider.responseExam(getActivity(), MeasureProblemConfigHelper.createMeasureProblemConfig
                (mExamDetail, measureType, adjustProblemType(MeasureProblemType.CONTINUE_RESPONSE),mMeasureConfig.getCustomData(),
                mMeasureConfig.getSource()));
    }

    @Override
    protected void setEntranceStatue(int examStatue) {
        // Statuses missing from the switch (for example 1, 64 or 101) leave the button empty and
        // disabled.
        String examStatueString = "";
        boolean isEnable = false;
        switch (examStatue) {
            //练习暂停
            case 112:
                examStatueString = getString(R.string.hyee_start_exercise);
                isEnable = true;
                break;
            //等待开始
            case 4:
                examStatueString = getString(R.string.hyee_start_exercise);
                isEnable = true;
                break;
            //正在进行
            case 8:
                examStatueString = getString(R.string.hyee_continue_exercise);
                isEnable = true;
                break;
            //等待判卷
            case 16:
            case 80:
                examStatueString = getString(R.string.hyee_start_again);
                isEnable = true;
                break;
            //可再次练习
            case 32:
            case 96:
                examStatueString = getString(R.string.hyee_start_again);
                isEnable = true;
                break;
            //禁用
            case 0:
                // Status 0 gets a label but stays disabled, because isEnable keeps its false
                // default.
                examStatueString = getString(R.string.hyee_disabled);
                break;
            default:
                break;
        }
        mTvExamStatue.setText(examStatueString);
        // The listener is set whatever the status; a disabled view receives no clicks, so only
        // enabled statuses reach onClick.
        mTvExamStatue.setOnClickListener(this);
        mTvExamStatue.setEnabled(isEnable);
    }

    /**
     * 上方UI展示更新
     */
    private void updateScoreInfo(ExamDetail examDetail) {
        UserExamData maxUserExamData = examDetail.getMaxUserExamData();
        // A best result counts only when it has a mark time; otherwise the branch below shows a
        // status text instead of a score.
        if (maxUserExamData != null && !TextUtils.isEmpty(maxUserExamData.getMarkTime())) {
            //有最好得分
            bestScoreTitle.setVisibility(View.VISIBLE);
            bestTime.setVisibility(View.VISIBLE);

            //有最好得分成绩
            float finalScore = 0;
            // Paper question type 1 counts only the objective score, 2 only the subjective score,
            // and 3 deliberately falls through to add both, so objective 40 and subjective 35 give
            // 75.
            switch (maxUserExamData.getPaperQuestionType()) {
                //客观题
                case 1:
                    finalScore += maxUserExamData.getObjectScore();
                    break;
                //客观主观混合
                case 3:
                    //客观题
                    finalScore += maxUserExamData.getObjectScore();
                    //主观题
                case 2:
                    finalScore += maxUserExamData.getSubjectScore();
                    break;
                //其他类型取总分
                default:
                    // Any other paper type ignores the split scores and uses the overall score.
                    finalScore = maxUserExamData.getScore();
                    break;
            }

            //格式化最高分数
            scoreStatus.setText(formatBestScoreSize(finalScore));

            //用时
            long spendSecond = (DateUtil.formatLong(maxUserExamData.getSubmitTime()) - DateUtil.formatLong
                    (maxUserExamData.getStartTime())) / 1000;
            //用时不超过考试时长
            if (examDetail.getDuration() > 0 && spendSecond > examDetail.getDuration()) {
                // The spent time is the submit time minus the start time, divided by 1000, and it
                // is capped at the duration when a positive duration exists, so 3900 against a
                // duration of 3600 shows 3600; a duration of 0 turns the cap off.
                spendSecond = examDetail.getDuration();
            }
            // The capped seconds are formatted as a time span for the best-time view.
            bestTime.setText(ExamBusinessUtil.formatRemainTime(getActivity(), spendSecond));
        } else {
            //无最好得分
            bestScoreTitle.setVisibility(View.GONE);
            bestTime.setVisibility(View.GONE);

            //无最好成绩
            int examStatus = examDetail.getStatus();
            // Without a best result, dimmed text (alpha 0.5) marks statuses where the user cannot
            // take part, while statuses 4, 8 and 112 get full opacity; other statuses keep
            // whatever text and alpha were set before.
            switch (examStatus) {
                case 16:
                case 80:
                    scoreStatus.setText(getString(R.string.hyee_exam_status_wait_for_mark));
                    scoreStatus.setAlpha(0.5f);
                    break;
                case 64:
                    scoreStatus.setText(getString(R.string.hyee_exam_status_end));
                    scoreStatus.setAlpha(0.5f);
                    break;
                case 4:
                case 8:
                case 112:
                    scoreStatus.setText(getString(R.string.hyee_exercise_status_joining));
                    scoreStatus.setAlpha(1.0f);
                    break;
                case 1:
                    scoreStatus.setText(getString(R.string.hyee_exam_status_waiting));
                    scoreStatus.setAlpha(0.5f);
                    break;
                case 101:
                    scoreStatus.setText(R.string.hyee_statue_time_out);
                    scoreStatus.setAlpha(0.5f);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 根据测评类型适配答题类型
     */
    private MeasureProblemType adjustProblemType(MeasureProblemType measureProblemType) {
        // Only EXERCISE_BRUSH overrides the requested type; every other measure type returns the
        // argument unchanged.
        switch (measureType) {
            case EXERCISE_BRUSH:
                //单题解析
                measureProblemType = MeasureProblemType.SINGLE_RESPONSE_ANALYSE;
                break;
            default:
                break;
        }
        return measureProblemType;
    }

    /*广播*/

    /**
     * 注册广播接收者
     */
    private void registerBroadcastReceiver() {
        // When progress receiving is off, no receiver exists and the start paths call the answer
        // methods directly.
        if (mMeasureConfig.isReceiverProgress()) {
            receiver = new ExerciseBroadcastReceiver();
            localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
            IntentFilter filter = new IntentFilter();
            // Only the activation reply is listened for; the start action that this fragment sends
            // itself is not in the filter.
            filter.addAction("ele.measure.ACTION_EXERCISE_ON_ACTIVE");
            localBroadcastManager.registerReceiver(receiver, filter);
        }
    }

    /**
     * 发送广播
     */
    private void sendActionBroadcast(String actionString) {
        // Precondition: localBroadcastManager must already be set, which each caller ensures by
        // checking isReceiverProgress() first.
        Intent intent = new Intent();
        intent.setAction(actionString);
        intent.putExtra("ele.measure.PARAM_COURSE_INFO", createCourseInfo());
        // Delivery is local to the app; the reply comes back through ExerciseBroadcastReceiver.
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 创建同步课程信息的实体
     */
    private CourseInfo createCourseInfo() {
        //创建实体
        CourseInfo courseInfo = new CourseInfo();
        //课程id
        courseInfo.setCourseId(mMeasureConfig.getCourseId());
        //测评id
        courseInfo.setMeasureId(mMeasureId);
        // Uses mMeasureId from initData, so the broadcast is only correct after initData has run.
        return courseInfo;
    }

    /**
     * 同步广播接收器
     */
    public class ExerciseBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Ln.d(action);
            // Only the activation action is handled; any other action is logged and ignored.
            switch (action) {
                case "ele.measure.ACTION_EXERCISE_ON_ACTIVE":
                    boolean startResult = false;
                    // A missing extra or one of another type counts as a failed sync, because
                    // startResult keeps its false default.
                    Serializable obj = intent.getSerializableExtra("ele.measure.PARAM_COURSE_INFO");
                    if (obj != null && obj instanceof CourseInfo) {
                        CourseInfo courseInfo = (CourseInfo) obj;
                        startResult = courseInfo.isResult();
                    }
                    Ln.d("startResult:" + startResult);
                    if (startResult) {
                        // On success the fragment resumes the step the user asked for, using the
                        // current status: 8 continues the paper and 112 starts it through
                        // startExamV2.
                        switch (mExamDetail.getStatus()) {
                            //正在进行
                            case 8:
                                continueProblem();
                                break;
                            //练习暂停
                            case 112:
                                startExamV2();
                                break;
                            // Other statuses do nothing here, since only 8 and 112 send the start
                            // broadcast from the entrance button.
                            default:
                                break;
                        }
                    } else {
                        // On failure the button's loading spinner is hidden and a sync failure
                        // message is shown, so the user can tap again.
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        showMessage(R.string.hyee_exercise_progress_sync_fail);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
