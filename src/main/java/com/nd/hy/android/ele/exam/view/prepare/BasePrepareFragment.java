/*
 * afterCreate runs initView, then initData, then remoteData. getExamDetail and startExamV2 both
 * send mMeasureId, which this class never assigns, so it must be set before either runs. A
 * successful detail load is stored in mExamDetail, swaps the loading layer for the refresh layout
 * and is handed to refreshView. prepareExam defers to beforeStartExam, and startExamV2 creates an
 * attempt on the server before calling startProblem. Both requests go through transformSchedulers
 * from the base fragment.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;

import rx.functions.Action1;

/**
 * The preparation page of an exam or exercise: loads its detail, shows it (refreshView), and starts
 * an attempt from its entrance button. Subclasses say what the entrance does in each status.
 */
public abstract class BasePrepareFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Restored under "MEASURE_CONFIG"; this class itself never reads it.
     */
    @Restore("MEASURE_CONFIG")
    protected MeasureConfig mMeasureConfig;
    protected String mMeasureId;
    /**
     * Null until the first successful getExamDetail; each later success replaces it.
     */
    protected ExamDetail mExamDetail;
    protected ExamSimpleHeader mShHeader;
    protected SwipeRefreshLayout mSrlRefresh;
    protected RelativeLayout mRlLoading;
    protected RelativeLayout mRlTip;
    protected TextView mTvTip;
    protected TextView mTvExamStatue;
    protected TextView mTvRanking;
    protected TextView mTvHistoryScore;
    protected ProgressBar mCpbExamStatueLoading;

    protected abstract void initData();

    protected abstract void remoteData();

    protected abstract void refreshView(ExamDetail examDetail);

    protected abstract void setEntranceStatue(int examStatue);

    protected abstract void beforeStartExam();

    protected abstract void startProblem();

    protected abstract void continueProblem();

    /**
     * initView runs first so that mSrlRefresh and the other view fields are set before remoteData
     * can start a request whose callbacks use them.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        remoteData();
    }

    protected void initView() {
        mShHeader = findView(R.id.sh_header);
        mShHeader.bindLeftView(0, getString(R.string.hyee_back), this);
        mSrlRefresh = findView(R.id.srl_prepare);
        mRlLoading = findView(R.id.rl_loading);
        mRlTip = findView(R.id.rl_tip);
        mTvTip = findView(R.id.tv_tip);
        mTvExamStatue = findView(R.id.tv_exam_statue);
        mTvRanking = findView(R.id.tv_ranking);
        mTvHistoryScore = findView(R.id.tv_history_score);
        mCpbExamStatueLoading = findView(R.id.cpb_exam_statue_loading);
        // This fragment is the listener for the pull to refresh, the header's back view and taps
        // on the tip, ranking and history-score views. onRefresh and onClick are left to
        // subclasses, since the class is abstract.
        mSrlRefresh.setOnRefreshListener(this);
        mRlTip.setOnClickListener(this);
        mTvRanking.setOnClickListener(this);
        mTvHistoryScore.setOnClickListener(this);
    }

    /** Loads the detail and shows it; a failure shows its message (tap to try again). */
    protected void getExamDetail() {
        ExamDataLayerHelper.INSTANCE.getProblemService().getExamDetail(mMeasureId)
                .compose(this.<ExamDetail>transformSchedulers())
                .subscribe(new Action1<ExamDetail>() {
                    @Override
                    public void call(ExamDetail detail) {
                        mExamDetail = detail;
                        // A success ends any pull-to-refresh spinner and also the attempt-start
                        // spinner, and it hides the loading and tip layers before refreshView
                        // fills in the detail.
                        mSrlRefresh.setRefreshing(false);
                        mRlLoading.setVisibility(View.GONE);
                        mRlTip.setVisibility(View.GONE);
                        mSrlRefresh.setVisibility(View.VISIBLE);
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        refreshView(detail);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mSrlRefresh.setRefreshing(false);
                        mRlLoading.setVisibility(View.GONE);
                        // On failure the refresh layout keeps its previous visibility. The tip
                        // layer shows the message, and initView made it clickable.
                        mRlTip.setVisibility(View.VISIBLE);
                        mTvTip.setText(throwable.getMessage());
                    }
                });
    }

    /** The entrance of a new attempt. */
    protected void prepareExam() {
        beforeStartExam();
    }

    /** Starts an attempt on the server, then the problem player on it. */
    protected void startExamV2() {
        // The spinner shows while the server creates the attempt, and both callbacks hide it
        // again. The returned UserExam is not used here; startProblem has to open the player on
        // its own.
        mCpbExamStatueLoading.setVisibility(View.VISIBLE);
        ExamDataLayerHelper.INSTANCE.getProblemService().startExam(mMeasureId)
                .compose(this.<UserExam>transformSchedulers())
                .subscribe(new Action1<UserExam>() {
                    @Override
                    public void call(UserExam userExam) {
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        startProblem();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        showMessage(throwable.getMessage());
                    }
                });
    }

    /** A best score, its number large. */
    protected CharSequence formatBestScoreSize(float score) {
        // Example: if the formatted number is "87.5" (four characters), the span covers indexes 0
        // to 4. The number is then drawn at twice the text size, and the hyee_score_unit text
        // after it at normal size.
        String number = NumberUtil.decimalFormatScore(score, 1);
        SpannableString text = new SpannableString(number + getString(R.string.hyee_score_unit));
        text.setSpan(new RelativeSizeSpan(2f), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
