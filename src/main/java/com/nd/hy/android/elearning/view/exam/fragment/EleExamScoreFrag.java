/*
 * Shows the result card after an exam. Each onStart asks the exam proxy to finish the exam and, on
 * success, fills the card. The colours and drawable levels depend on whether the paper is marked
 * and passed. The retry button and remaining-resit text depend on the resit count. The analysis
 * and solution entries follow the paper check status, and the leaderboard entry follows the exam's
 * rank status and mode. Exam parameters come from the EleExamModuleImpl singleton. updateRankMode
 * must run before showRankEntry, because the second reads the rankMode field that the first sets.
 */
package com.nd.hy.android.elearning.view.exam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamScoreInfo;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.exam.EleExamModuleImpl;
import com.nd.hy.android.elearning.view.exam.EleExamRankListActivity;
import com.nd.hy.android.elearning.view.exam.biz.EleExamCheckHelper;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

/**
 * 试卷结果界面
 */
public class EleExamScoreFrag extends BaseEleFragment implements View.OnClickListener {

    /**
     * These view fields are assigned in initView and stay null until afterCreate runs.
     */
    TextView closeButton;
    LoadingView loadingView;
    RelativeLayout contentCard;
    ViewGroup background;
    TextView scoreValue;
    TextView scoreItem;
    TextView passStatus;
    TextView subjectiveInfo;
    TextView timesRemained;
    TextView tryAgainButton;
    ImageView passIcon;
    RelativeLayout checkAnalysisLayout;
    RelativeLayout leaderboardLayout;
    RelativeLayout solutionLayout;
    TextView checkAnalysisButton;
    TextView leaderboardButton;
    TextView solutionButton;

    /**
     * 0 selects the in-app rank list, and 1 selects an external page link. The value is written by
     * updateRankMode just before showRankEntry reads it.
     */
    private int rankMode;
    @Override
    protected int getLayoutId() {
        return R.layout.ele_include_exam_paper_score;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The score is requested again on every start, so coming back to this screen calls
        // finishExam again and redraws the card. The analytics event is also sent on every start.
        loadScore();
        UmengAnalyticsUtils.eventExamScore(getActivity());
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must come first, because the listeners below are set on the views it looks up.
        // The analysis and solution buttons get their listeners later, in showPaperCheckStatus.
        initView();
        closeButton.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);
        // onClick has no branch for the leaderboard id, so a tap on it does nothing until
        // showRankEntry replaces this listener or clears it.
        leaderboardButton.setOnClickListener(this);
    }

    private void loadScore() {
        CourseStudyModule.getExamImplProxy().
                finishExam(new ExerciseCallback<EleExamScoreInfo>() {
                    @Override
                    public void onFail(String msg) {
                        // On failure, the loading view shows a retry message. Tapping it calls
                        // loadScore again and restarts the spinner with the wait hint.
                        loadingView.showLoadFaild(AppContextUtil.getString(R.string.ele_exam_score_loadfail), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadScore();
                                loadingView.startLoading(AppContextUtil.getString(R.string.ele_loading_wait));

                            }
                        });
                    }

                    @Override
                    public void onSuccess(EleExamScoreInfo examScoreInfo) {
                        // A null success result leaves the loading view showing and the content
                        // card unchanged.
                        if (examScoreInfo != null) {
                            EleExamScoreFrag.this.showScore(examScoreInfo);
                        }
                    }
                });
    }

    protected void initView() {
        closeButton = (TextView) findViewCall(R.id.tv_close);
        loadingView = (LoadingView)findViewCall(R.id.vg_card_loading);
        contentCard = (RelativeLayout)findViewCall(R.id.ll_card_content);
        background = (ViewGroup) findViewCall(R.id.rl_bg_exam_score);
        scoreValue = (TextView) findViewCall(R.id.tv_score_value);
        scoreItem = (TextView) findViewCall(R.id.tv_score_item);
        passStatus = (TextView) findViewCall(R.id.tv_pass_or_not);
        subjectiveInfo = (TextView) findViewCall(R.id.tv_subjective_info);
        timesRemained = (TextView) findViewCall(R.id.tv_times_remained);
        tryAgainButton = (TextView) findViewCall(R.id.tv_try_again);
        passIcon = (ImageView)findViewCall(R.id.iv_pass_or_not);

        checkAnalysisButton = (TextView) findViewCall(R.id.tv_exam_result_check_analysis);
        checkAnalysisLayout = (RelativeLayout) findViewCall(R.id.rl_exam_result_check_analysis);

        leaderboardButton =(TextView)findViewCall(R.id.tv_exam_result_leaderboard);
        leaderboardLayout = (RelativeLayout)findViewCall(R.id.rl_exam_result_leaderboard);
        solutionButton =(TextView)findViewCall(R.id.tv_exam_result_solution);
        solutionLayout = (RelativeLayout)findViewCall(R.id.rl_exam_result_solution);

        // The slide-in animation is only attached here. It plays when the card is drawn.
        contentCard.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_try_again) {
            // finish() only schedules closing the activity, so getActivity() still returns it for
            // the analytics call that follows.
            getActivity().finish();
            UmengAnalyticsUtils.eventExamScoreReExam(getActivity());
        }else if(id == R.id.tv_exam_result_check_analysis){
            UmengAnalyticsUtils.eventExamScoreAnswer(getActivity());
            // The analysis screen is opened with the exam parameters currently held by the module
            // singleton.
            EleExamCheckHelper.getInstance().enterExamCheckAnalysis(getActivity(), EleExamModuleImpl.getInstance().getParams());
        }else if (id == R.id.tv_close) {
            getActivity().finish();
            UmengAnalyticsUtils.eventExamScoreClose(getActivity());
        }else if (id == R.id.tv_exam_result_solution) {
            UmengAnalyticsUtils.eventExamLearn(getActivity());
            Intent intent = new Intent(getActivity(), EleTrainIntroActivity.class);
            // The course intro screen is opened for the exam's target id, passed as the train id.
            intent.putExtra("train_id", EleExamModuleImpl.getInstance().getParams().getTargetId());
            getActivity().startActivity(intent);
        }
    }

    private void showScore(EleExamScoreInfo examScoreInfo) {
        //如果未批改，就在考试成绩位置显示“等待老师批阅”
        if (!examScoreInfo.isHasMarked()) {
            // Levels 3, 1 and 2 pick the icon and background drawable states for waiting for
            // marking, passed, and failed. Only the unmarked case shows the subjective-question
            // note.
            passIcon.setImageLevel(3);
            background.getBackground().setLevel(3);
            passStatus.setText(getResources().getString(R.string.exam_waiting_4_mark));
            subjectiveInfo.setVisibility(View.VISIBLE);
            //设置字体颜色为橙色
            scoreValue.setTextColor(0xFFF8862A);
            scoreItem.setTextColor(0xFFF8862A);
        } else {
            if (examScoreInfo.isPass()) {
                passIcon.setImageLevel(1);
                background.getBackground().setLevel(1);
                passStatus.setText(getResources().getString(R.string.exam_pass));
                subjectiveInfo.setVisibility(View.GONE);
                //设置字体颜色为绿色
                scoreValue.setTextColor(0xFF42B354);
                scoreItem.setTextColor(0xFF42B354);
            } else {
                passIcon.setImageLevel(2);
                background.getBackground().setLevel(2);
                passStatus.setText(getResources().getString(R.string.exam_failed));
                subjectiveInfo.setVisibility(View.GONE);
                //设置字体颜色为红色
                scoreValue.setTextColor(0xFFE23E2B);
                scoreItem.setTextColor(0xFFE23E2B);
            }
        }
        // formatScore drops a trailing ".0", so for example 90.0 is shown as "90" and 87.5 as
        // "87.5".
        scoreValue.setText(formatScore(examScoreInfo.getCurrentScore()));
        // The retry button starts disabled and is enabled only when resits remain and the paper is
        // marked. For example, with 2 resits left on an unmarked paper, the count is shown but the
        // button stays disabled.
        tryAgainButton.setEnabled(false);
        if (examScoreInfo.getCanResitTimes() > 0) {
            // The remaining-resit count is inserted into the localized format string.
            timesRemained.setText(String.format(getResources().getString(R.string.exam_times_remained),
                    examScoreInfo.getCanResitTimes()));
            timesRemained.setVisibility(View.VISIBLE);
            //如果不批改不让重考
            if (examScoreInfo.isHasMarked()) tryAgainButton.setEnabled(true);
        } else {
            timesRemained.setVisibility(View.GONE);
        }

        //题目批改状态
        showPaperCheckStatus(examScoreInfo);

        //上榜入口
        EleExamInfo examInfo = EleExamModuleImpl.getInstance().getParams();
        // Without exam parameters, the leaderboard entry is left exactly as the layout and
        // afterCreate set it.
        if(examInfo!=null){
            updateRankMode(examInfo);
            showRankEntry(examInfo);
        }

        // The loading view is swapped for the filled card only at the end, after every field has
        // been set.
        loadingView.setVisibility(View.GONE);
        contentCard.setVisibility(View.VISIBLE);
    }

    private void showPaperCheckStatus(EleExamScoreInfo examScoreInfo){
        int papwerStatus = examScoreInfo.getPaperCheckStatus();
        // Status 1 shows the analysis and solution entries and wires them to onClick. Status 0
        // hides them and removes their listeners. Any other value leaves them as they were.
        if(papwerStatus == 1){
            //试卷批改
            checkAnalysisLayout.setVisibility(View.VISIBLE);
            checkAnalysisButton.setOnClickListener(this);
            //解题思路
            solutionLayout.setVisibility(View.VISIBLE);
            solutionButton.setOnClickListener(this);
        } else if(papwerStatus == 0){
            checkAnalysisLayout.setVisibility(View.GONE);
            checkAnalysisButton.setOnClickListener(null);
            solutionLayout.setVisibility(View.GONE);
            solutionButton.setOnClickListener(null);
        }
    }

    private void updateRankMode(EleExamInfo examInfo){
        // Any nonzero mode becomes 1, the external link. For example, a mode of 2 is stored as 1.
        if(examInfo.getExamRankMode() == 0){
            rankMode = 0;
        }else{
            rankMode = 1;
        }
    }

    private void showRankEntry(EleExamInfo examInfo){
        // Only a status of exactly 1 opens a leaderboard entry. Every other value hides it and
        // clears its listener.
        if(examInfo.getExamRankStatus() == 1){
            //排行榜开启
            if(rankMode == 0){
                bindInternalRank();
            }else{
                bindExternalRank();
            }
        }else{
            //排行榜关闭
            leaderboardLayout.setVisibility(View.GONE);
            leaderboardButton.setOnClickListener(null);
        }
    }

    private void bindInternalRank(){
        // The parameters are read again from the singleton here and captured as final for the
        // click listener.
        final EleExamInfo examInfo = EleExamModuleImpl.getInstance().getParams();
        leaderboardLayout.setVisibility(View.VISIBLE);
        leaderboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAnalyticsUtils.eventExamScoretop(getActivity());
                Intent intent = new Intent(getActivity(), EleExamRankListActivity.class);
                intent.putExtra("train_id", examInfo.getTargetId());
                // Appending "" turns the id into a String. The rank list reads it with
                // getStringExtra, which returns null for an extra of any other type.
                intent.putExtra("target_exam_id", examInfo.getTargetExamId()+"");
                // The rank list receives "online" as its rank type and passes it to its loader and
                // request.
                intent.putExtra("rank_type", "online");
                getActivity().startActivity(intent);
            }
        });
    }

    private void bindExternalRank() {
        final EleExamInfo examInfo = EleExamModuleImpl.getInstance().getParams();
        final String cmpStr = examInfo.getOtherRankUrl();
        if(isCmpUrl(cmpStr)){
            leaderboardLayout.setVisibility(View.VISIBLE);
            leaderboardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured link is opened through the AppFactory page router.
                    AppFactory.instance().goPage(getActivity(),cmpStr);
                }
            });
        }else{
            leaderboardLayout.setVisibility(View.GONE);
            leaderboardButton.setOnClickListener(null);
        }
    }

    private boolean isCmpUrl(String str){
        // A null string returns false instead of throwing.
        if(str != null && str.startsWith("cmp://")){
            return true;
        }else{
            return false;
        }
    }

    private String formatScore(float score) {
        // Locale.US makes the decimal separator a dot, so Float.valueOf can parse the rounded
        // text. For example, 85.96 becomes "86.0" and then "86", 85.26 becomes "85.3" and stays
        // "85.3", and 85.0 becomes "85".
        String scoreString = String.format(java.util.Locale.US, "%.1f", score);
        float scoreFloat = Float.valueOf(scoreString);
        if (scoreFloat - (int) scoreFloat == 0) {
            scoreString = String.valueOf((int) scoreFloat);
        } else {
            scoreString = String.valueOf(scoreFloat);
        }
        return scoreString;
    }

    /**
     * The given text is shown as a toast through ToastUtil.
     */
    protected void showMessage(CharSequence text) {
        ToastUtil.toast(text);
    }
}
