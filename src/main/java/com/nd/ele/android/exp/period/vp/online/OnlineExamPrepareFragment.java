/*
 * Shows the details of one online exam before the user takes it, and lets the user reload them.
 * afterCreate runs initData, initView, initClickEvent and initPresenter in that order, because the
 * presenter needs the exam id and the views must exist before any callback draws into them. The
 * presenter drives the screen through the contract's View methods: it toggles the loading
 * indicator, shows errors or toasts, and hands an OnlineExamDetail to refreshView, which fills
 * each section and hides the ones without data. Pause, resume and a bus event together decide when
 * the detail is fetched again.
 */
package com.nd.ele.android.exp.period.vp.online;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.ExpComSimpleHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.ele.android.exp.data.model.period.OnlineExam;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.PeriodConfig;
import com.nd.ele.android.exp.period.R;
import com.nd.ele.android.exp.period.common.util.PeriodTimeUtils;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseFragment;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.patterns.view.base.FragmentBuilder;
import com.velsavan.android.rt.RichTextView;

public class OnlineExamPrepareFragment extends PeriodBaseFragment implements OnlineExamPrepareContract.View, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String PERIOD_PREPARE_CONFIG = "period_prepare_config";
    private static final String TAG = "PeriodPrepareFragment";


    @Restore(PERIOD_PREPARE_CONFIG)
    private OnlineExamPrepareConfig mOnlineExamPrepareConfig;

    private OnlineExamPrepareContract.Presenter mPresenter;

    /**
     * Last detail passed to refreshView; isOnlineExam reads it, so it holds a value only after the
     * first non-null detail arrives.
     */
    private OnlineExamDetail mOnlineExamDetail;

    /**
     * Copied from the config by initData before the presenter is built.
     */
    private String mOnlineExamId;
    /**
     * Set in onPause and cleared on the next onReadyResume; together with a still-running swipe
     * refresh it triggers a reload on return.
     */
    private boolean mIsOnPause;
    /**
     * Requests a reload at the next onReadyResume; set by the refresh event or through the
     * contract, and cleared once the reload starts.
     */
    private boolean mIsRefreshByResume;

    private ExpComSimpleHeader mSimpleHeader;
    private SwipeRefreshLayoutPlus mSrlPrepare;
    private LoadingAndTipView mLoadingAndTipView;
    private ImageView mIvExamPerch;
    private TextView mTvPassStandard;
    private TextView mTvPassStandardTitle;
    private TextView mTvTimeRequirement;
    private FrameLayout mFlEnrollContainer; // 参加考试按钮的容器
    private LinearLayout mLlFieldTime;

    private TextView mTvFieldTime;
    private LinearLayout mLlQuestionCount;
    private TextView mTvQuestionCount;
    private LinearLayout mLlResponseDuration;
    private TextView mTvResponseDuration;
    private LinearLayout mLlPlace;
    private TextView mTvPlace;
    private RichTextView mRtvDescription;
    private LinearLayout mLlAttachment;
    private TextView mTvAttachment;

    /**
     * initData reads the id from the stored config, so the config passed here must not be null.
     */
    public static OnlineExamPrepareFragment newInstance(OnlineExamPrepareConfig onlineExamPrepareConfig) {
        return (OnlineExamPrepareFragment) FragmentBuilder.create(new OnlineExamPrepareFragment())
                .putSerializable(PERIOD_PREPARE_CONFIG, onlineExamPrepareConfig)
                .build();
    }


    /**
     * Returns the id of the same container that initView stores as mFlEnrollContainer.
     */
    @Override
    public int getEnrollContainerId() {
        return R.id.enroll_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initData();
        initView();
        initClickEvent();
        initPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_fragment_prepare;
    }

    private void initData() {
        mOnlineExamId = mOnlineExamPrepareConfig.getOnlineExamId();
    }

    protected void initClickEvent() {
        mSimpleHeader.bindBackAction(getActivity());
        mSrlPrepare.setOnRefreshListener(this);
    }

    protected void initView() {

        mSimpleHeader = (ExpComSimpleHeader) findView(R.id.sh_header);
        mLoadingAndTipView = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mSrlPrepare = (SwipeRefreshLayoutPlus) findView(R.id.srl_prepare);
        mIvExamPerch = (ImageView) findView(R.id.iv_exam_perch);
        mTvPassStandardTitle = (TextView) findView(R.id.tv_pass_standard_title);
        mTvPassStandard = (TextView) findView(R.id.tv_pass_standard);
        mLlFieldTime = (LinearLayout) findView(R.id.ll_field_time);
        mTvFieldTime = (TextView) findView(R.id.tv_field_time);
        mTvTimeRequirement = (TextView) findView(R.id.tv_exam_time_requirement);
        mFlEnrollContainer = (FrameLayout) findView(R.id.enroll_container);

        mLlQuestionCount = (LinearLayout) findView(R.id.ll_question_count);
        mTvQuestionCount = (TextView) findView(R.id.tv_question_count);
        mLlResponseDuration = (LinearLayout) findView(R.id.ll_response_duration);
        mTvResponseDuration = (TextView) findView(R.id.tv_response_duration);

        mLlPlace = (LinearLayout) findView(R.id.ll_place);
        mTvPlace = (TextView) findView(R.id.tv_place);
        mRtvDescription = (RichTextView) findView(R.id.tv_description_content);
        mLlAttachment = (LinearLayout) findView(R.id.ll_attachment);
        mTvAttachment = (TextView) findView(R.id.tv_attachment);


        mSrlPrepare.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mSrlPrepare.setScrollview((ScrollView)findView(R.id.sv_description));

        // The placeholder image starts visible and pull-to-refresh starts switched off.
        mIvExamPerch.setVisibility(View.VISIBLE);
        mSrlPrepare.setEnabled(false);
    }

    private void initPresenter() {
        // Built last so that the exam id from initData and every view from initView exist before
        // start() can call back into the View methods.
        mPresenter = new OnlineExamPreparePresenter(getDataLayer(), this, SchedulerProvider.getInstance(), mOnlineExamId);
        mPresenter.start();
    }

    @Override
    public boolean isAddedFragment() {
        return isAdded();
    }

    /**
     * True only if the container was found and holds at least one child view.
     */
    @Override
    public boolean isEnrollContainChild() {
        return mFlEnrollContainer!=null && mFlEnrollContainer.getChildCount()!=0;
    }

    @Override
    public void onClick(View v) {
        // FastClickUtil drops repeated clicks on the same view id in quick succession before they
        // reach the presenter.
        if (FastClickUtil.isFastDoubleClick(v.getId())) {
            return;
        }

        if (v.getId() == R.id.tv_response) {
            mPresenter.clickEnrollBtn();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsOnPause = true;
    }

    @Override
    public void onReadyResume() {
        super.onReadyResume();


        // A reload runs when one was requested, or when the fragment was paused while a swipe
        // refresh was still running, so the interrupted refresh is done again. Example: the user
        // pauses during a pull and then resumes; mIsOnPause and isRefreshing are both true, so the
        // spinner is set and getOnlineExamDetail runs again.
        if (mIsRefreshByResume || (mIsOnPause && mSrlPrepare !=null && mSrlPrepare.isRefreshing())) {
            mIsRefreshByResume = false;
            mSrlPrepare.setRefreshing(true);
            mPresenter.getOnlineExamDetail();
        }

        if (mIsOnPause) {
            mIsOnPause = false;
        }
    }

    /**
     * Clears the sticky copy of the event so it is not delivered again, and only marks a reload;
     * the fetch itself waits for onReadyResume.
     */
    @ReceiveEvents(name = "ele.exp.ped.refresh_prepare_fragment")
    private void refreshStatus() {
        ExpLog.d(TAG,"refreshStatus");
        EventBus.clearStickyEvents("ele.exp.ped.refresh_prepare_fragment");
        mIsRefreshByResume = true;
    }

    /**
     * The swipe spinner is stopped later, when the presenter calls setLoadingIndicator(false).
     */
    @Override
    public void onRefresh() {
        mPresenter.getOnlineExamDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if the view is destroyed before afterCreate() has built the presenter.
        if (mPresenter !=null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void refreshView(OnlineExamDetail onlineExamDetail) {
        // A null detail, or a detail without an exam, is logged and leaves every view as it was.
        if (onlineExamDetail == null) {
            ExpLog.e(TAG,"onlineExamDetail is null!");
            return;
        }

        mOnlineExamDetail = onlineExamDetail;

        OnlineExam onlineExam = mOnlineExamDetail.getOnlineExam();
        if (onlineExam == null) {
            ExpLog.e(TAG,"onlineExam is null!");
            return;
        }
        mSimpleHeader.setCenterText(onlineExam.getName());

        // The question count and the answer duration show only when they are positive and the
        // exam's sub type is 0, as tested by isOnlineExam.
        if (onlineExam.getQuestionNumber() > 0 && isOnlineExam()) {
            mLlQuestionCount.setVisibility(View.VISIBLE);
            mTvQuestionCount.setText(AppContextUtil.getString(R.string.ele_exp_ped_question_count, onlineExam.getQuestionNumber()));
        } else {
            mLlQuestionCount.setVisibility(View.GONE);
        }

        int answerTime = onlineExam.getAnswerTime();
        // Integer division truncates: an answerTime of 5400 shows 90, and 90 shows 1.
        if (answerTime > 0 && isOnlineExam()) {
            mLlResponseDuration.setVisibility(View.VISIBLE);
            // answer time is in seconds, shown in minutes
            mTvResponseDuration.setText(AppContextUtil.getString(R.string.ele_exp_ped_duration, answerTime / 60));
        } else {
            mLlResponseDuration.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(onlineExam.getExamArea())) {
            mLlPlace.setVisibility(View.GONE);
        } else {
            mLlPlace.setVisibility(View.VISIBLE);
            mTvPlace.setText(onlineExam.getExamArea());
        }

        // Pass model 1 shows the accuracy as a percentage, e.g. 60 shows 60%; 2 hides both pass
        // lines; any other value shows the total and pass scores. Both lines are made visible
        // first, so they come back after an earlier detail with model 2 hid them.
        int passModel = onlineExam.getPassModel();
        mTvPassStandardTitle.setVisibility(View.VISIBLE);
        mTvPassStandard.setVisibility(View.VISIBLE);
        if (passModel == 1) {
            int passAccuracy = onlineExam.getPassAccuracy();
            mTvPassStandardTitle.setText(R.string.ele_exp_ped_pass_accuary_title);
            mTvPassStandard.setText(passAccuracy + "%");
        } else if (passModel == 2) {
            mTvPassStandardTitle.setVisibility(View.GONE);
            mTvPassStandard.setVisibility(View.GONE);
        } else {
            mTvPassStandardTitle.setText(R.string.ele_exp_ped_pass_score_title);
            mTvPassStandard.setText(getString(R.string.ele_exp_ped_pass_score, onlineExam.getTotalScore(), onlineExam.getPassScore()));
        }

        showExamTime(onlineExam);

        // The description shows only when it is not empty, and below it is hidden only when an
        // attachment exists. With neither a description nor an attachment, it keeps the visibility
        // it already had.
        String description = onlineExam.getDescription();
        if (!TextUtils.isEmpty(description)) {
            mRtvDescription.setVisibility(View.VISIBLE);
            mRtvDescription.setHtmlFromString(description);
        }

        if (!TextUtils.isEmpty(onlineExam.getAttachmentNameStr())) {
            mLlAttachment.setVisibility(View.VISIBLE);
            // The bitwise OR adds the underline to the existing paint flags, so the other flags
            // are kept.
            mTvAttachment.getPaint().setFlags(mTvAttachment.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mTvAttachment.setText(onlineExam.getAttachmentNameStr());
            // Tapping the attachment only shows a tip message.
            mTvAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessage(R.string.ele_exp_ped_attachment_click_tip);
                }
            });

            if (TextUtils.isEmpty(description)) {
                mRtvDescription.setVisibility(View.GONE);
            }
        } else {
            mLlAttachment.setVisibility(View.GONE);
        }
    }

    /**
     * True only for sub type 0; it reads mOnlineExamDetail, so refreshView must store the detail
     * before calling it.
     */
    private boolean isOnlineExam() {
        return mOnlineExamDetail.getOnlineExam() != null && mOnlineExamDetail.getOnlineExam().getSubType() == 0;
    }

    /**
     * Without a period config nothing changes. Otherwise the date range is first built with
     * dateToYMDString and then adjusted by type.
     */
    private void showExamTime(OnlineExam onlineExam) {
        PeriodConfig periodConfig = onlineExam.getPeriodConfig();
        if (periodConfig == null) return;

        String fieldTimeStr = getString(R.string.ele_exp_ped_date_to_date, TimeUtils.dateToYMDString(onlineExam.getStartTime()), TimeUtils.dateToYMDString(onlineExam.getEndTime()));

        // Type 0 hides the field-time row and shows the range with dateToYMDhhmmString instead.
        // Types 1 and 2 append the PeriodTimeUtils period text to the date range. Type 3 shows
        // only the period text and hides the row when there is at most one time frame. Other types
        // change nothing.
        switch (periodConfig.getType()) {
            case 0:
                mLlFieldTime.setVisibility(View.GONE);
                fieldTimeStr = getString(R.string.ele_exp_ped_date_to_date, TimeUtils.dateToYMDhhmmString(onlineExam.getStartTime()), TimeUtils.dateToYMDhhmmString(onlineExam.getEndTime()));
                mTvTimeRequirement.setText(fieldTimeStr);
                break;
            case 1:
                mTvTimeRequirement.setText(fieldTimeStr + PeriodTimeUtils.getExamTimePeriod(getContext(), periodConfig));
                break;
            case 2:
                mTvTimeRequirement.setText(fieldTimeStr + PeriodTimeUtils.getExamTimePeriod(getContext(), periodConfig));
                break;
            case 3:
                if (periodConfig.getTimeFrames() == null || periodConfig.getTimeFrames().size() <= 1) {
                    mLlFieldTime.setVisibility(View.GONE);
                }
                mTvTimeRequirement.setText(PeriodTimeUtils.getExamTimePeriod(getContext(), periodConfig));
                break;
            default:
                break;
        }
    }

    /**
     * Ignored when the container was not found.
     */
    @Override
    public void setEnrollVisibility(boolean visible) {
        if (mFlEnrollContainer != null) {
            mFlEnrollContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Contract hook that requests a reload on the next onReadyResume.
     */
    @Override
    public void setIsRefreshByResume(boolean isRefreshByResume) {
        mIsRefreshByResume = isRefreshByResume;
    }

    /**
     * Turning the indicator off also stops the swipe spinner, so both a pull-to-refresh and the
     * first load end through this call.
     */
    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            mSrlPrepare.setRefreshing(false);
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(int errorMsgId) {
        showErrorIndicator(getString(errorMsgId));
    }

    @Override
    public void showErrorIndicator(String errorMsg) {
        // Tapping the tip view calls start() again, the same call initPresenter makes, to retry
        // the load.
        mLoadingAndTipView.showTipView(R.drawable.ele_exp_ped_empty, errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.start();
            }
        });
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }
}
