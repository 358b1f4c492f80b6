/*
 * Shows one offline exam's state for the current user: its title, a status button, a countdown
 * while the exam is open, and, once scored, a header with the score above a list of sub-subject
 * scores. Two sources feed it. A loader keyed by user and exam ids calls onUpdate with the user's
 * exam record, and a network request supplies the server time used for every begin and end
 * comparison. infoLoaded and hasLoaded record which source has answered. refreshState draws only
 * after the loader record arrives with a target id, and showEmptyTip waits until both sources have
 * answered. When the network drops, the server-time state is reset; when it returns, the server
 * time is fetched again.
 */
package com.nd.hy.android.elearning.view.exam.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.net.OnNetStateChangedListener;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleSubSubjectScore;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.exam.adapter.EleOfflineExamInfoListAdapter;
import com.nd.hy.android.elearning.view.exam.widget.TimeTextView;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * Acts as its own click, network-state and loader-update listener, so all of those callbacks land
 * in the methods of this class.
 */
public class EleOfflineExamInfoFrag extends BaseEleFragment implements View.OnClickListener, OnNetStateChangedListener, IUpdateListener<EleOfflineExamInfo> {


    /**
     * Static, so every instance of this fragment shares one loader id; reload and initLoader both
     * use it to find, restart or create the same loader.
     */
    private static int loaderId = genLoaderId();

    private EleExamInfo examInfo;       //试卷信息
    private EleOfflineExamInfo offlineExamInfo;     //用户的试卷信息
    /**
     * Taken only from the network response, so every begin and end check compares against it
     * rather than the device clock; it is meaningful only while hasServerTime is true.
     */
    private Date serverTime;        //服务器时间
    private String userId;

    private EleOfflineExamInfoListAdapter adapter;

    private float defaultScale = 1;
    /**
     * Set once the network request has answered, whether it succeeded or failed; showEmptyTip
     * waits for it.
     */
    private boolean hasLoaded = false;
    /**
     * Set when the loader delivers through onUpdate and cleared before each init or restart, so
     * refreshState and showEmptyTip wait for fresh data.
     */
    private boolean infoLoaded = false;
    /**
     * True only after a successful network response has stored serverTime; without it
     * showWaitState shows a waiting message instead of comparing dates.
     */
    private boolean hasServerTime = false;
    /**
     * Reset at each network request and raised when it fails, so a later empty loader update still
     * selects the network-error hint.
     */
    private int failCount = 0;

    private ViewGroup headerView;
    /**
     * Measured height of the list header, used to push the pass-score line below it.
     */
    private int headerHeight;

    TextView titleView;
    ImageButton backButton;
    TextView titleDetailView;
    ListView subScoreListView;
    ViewGroup offlineExamBtnContainer;
    TextView offlineExamBtn;
    ViewGroup countDownContainer;
    TimeTextView countDownView;
    TextView passScoreThresholdView;

    //header of listview
    private ViewGroup headerScoreContainer;
    private ImageView scoreBgView;                    //头部分数背景
    private ImageView scoreIconView;                    //头部分数图标
    private TextView scoreValueView;                      //试卷分数
    private TextView scoreKeyView;
    private ViewGroup scoreSummaryContainer;
    private TextView scoreSummaryView;
    private List<EleSubSubjectScore> subSubjectScores;
    /**
     * The layout's own top margin, kept so showPassedState always adds headerHeight to this
     * original value rather than to an already shifted one.
     */
    private int passScoreTopMargin;

    private LoadingView loadingView;
    private EmptyView emptyView;

    @Override
    protected int getLayoutId() {
        // The header is inflated with no parent and measured here, before the main layout is
        // built, so its height is known when showPassedState offsets the pass-score line.
        headerView = (ViewGroup) mInflater.inflate(R.layout.ele_include_header_offline_eaxm,null);
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        return R.layout.ele_fg_offline_exam_info;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        userId = BaseEleDataManager.getUserId();
        // Views must be bound before the loading state, title and header code below touch them.
        bindViews();
        //读取试卷信息
        examInfo = (EleExamInfo) getActivity().getIntent().getSerializableExtra("exam_info_obj");

        showLoading();

        setupTitle();
        bindHeaderViews();
        RelativeLayout.LayoutParams rlParam = (RelativeLayout.LayoutParams)passScoreThresholdView.getLayoutParams();
        // Captured before any shift is applied to the pass-score line.
        passScoreTopMargin = rlParam.topMargin;

        // Starts both sources: the loader for the stored record and the network request for server
        // time.
        initLoader();
        loadOfflineExamInfo();
    }

    private void bindViews(){
        titleView = (TextView) findViewCall(R.id.tv_tittle);
        backButton = (ImageButton) findViewCall(R.id.iv_header_left);
        titleDetailView = (TextView) findViewCall(R.id.tv_tittle_detail);
        subScoreListView = (ListView) findViewCall(R.id.listview_exam_sub_score);
        offlineExamBtnContainer = (ViewGroup) findViewCall(R.id.ll_offline_exam_btn);
        offlineExamBtn = (TextView) findViewCall(R.id.tv_offline_exam_btn);
        countDownContainer = (ViewGroup) findViewCall(R.id.ll_time_count_down);
        countDownView = (TimeTextView) findViewCall(R.id.tv_time_count_down);
        passScoreThresholdView = (TextView) findViewCall(R.id.tv_pass_score_threshold);
        loadingView = (LoadingView) findViewCall(R.id.ele_offline_exam_loading);
        emptyView = (EmptyView) findViewCall(R.id.ele_offline_exam_empty);
    }

    private void bindHeaderViews(){
        headerScoreContainer = (ViewGroup) headerView.findViewById(R.id.rl_exam_score);
        scoreBgView =  (ImageView) headerView.findViewById(R.id.bg_score);
        scoreIconView = (ImageView) headerView.findViewById(R.id.iv_score);
        scoreValueView = (TextView) headerView.findViewById(R.id.tv_exam_score_value);
        scoreKeyView = (TextView) headerView.findViewById(R.id.tv_exam_score_key);
        scoreSummaryContainer = (ViewGroup) headerView.findViewById(R.id.ll_score_summary);
        scoreSummaryView = (TextView) headerView.findViewById(R.id.tv_score_summary);

        // The header is added before the adapter is set, so it is in place as the list's first,
        // scrolling row.
        subScoreListView.addHeaderView(headerView);
        subSubjectScores = new ArrayList<>();
        // The adapter starts on this empty list; onUpdate later hands it the loaded list through
        // setData.
        adapter = new EleOfflineExamInfoListAdapter(getActivity(), subSubjectScores);
        subScoreListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between resume and pause, so network changes are handled only while the
        // fragment is in the foreground.
        NetStateManager.registerNetStateChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NetStateManager.unRegisterNetStateChangedListener(this);
    }

    private void setupTitle(){
        try{
            // The title is cut to 40 characters with "..." appended; any failure is logged and the
            // title is left unset.
            titleView.setText(StringUtil.getLimitLengthString(examInfo.getTitle(), 40, "..."));
        }catch (Exception e){
            Ln.d(e.getMessage());
        }
        titleDetailView.setText(examInfo.examDuration());
        backButton.setOnClickListener(this);
    }

    private void loadOfflineExamInfo(){
        // The flags are reset so that code checking them treats server time as unknown until this
        // request answers.
        failCount = 0;
        hasServerTime = false;
        hasLoaded = false;
        bindLifecycle(getDataLayer().getTrainService()
                .getOfflineExamInfo(ElearningDataModule.PLATFORM.getProjectId(), examInfo.getTargetId(), examInfo.getUnitId(),
                        examInfo.getExamId(), examInfo.getTargetExamId()))
                                    .subscribe(new Action1<EleOfflineExamInfo>() {
                                        @Override
                                        public void call(EleOfflineExamInfo offlineExamInfo) {
                                            hasLoaded = true;
                                            if(offlineExamInfo == null){
                                                // showEmptyTip does nothing here until the loader
                                                // has also answered.
                                                showEmptyTip(false);
                                            }else{
                                                hasServerTime = true;
                                                serverTime = offlineExamInfo.getServerTime();
                                                refreshState();
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            hasServerTime = false;
                                            hasLoaded = true;
                                            showSnackBar(throwable);
                                            // This runs before failCount++, but isNetError already
                                            // selects the error branch for this call.
                                            showEmptyTip(true);
                                            failCount++;
                                        }
                                    });
    }

    /**
     * 重新加载数据
     */
    public void reload(){
        // Skipped when detached, since the loader manager and the loader factory need an activity.
        if (getActivity() == null)
            return;

        Loader loader = getLoaderManager().getLoader(loaderId);
        // A running loader is restarted with new callbacks so it loads again; otherwise it is
        // created through initLoader.
        if (loader != null && loader.isStarted()) {
            infoLoaded = false;
            getLoaderManager().restartLoader(loaderId, null, EleLoaderFactory.createOfflineExamInfoLoader(userId, examInfo.getTargetId(),
                    examInfo.getUnitId(), examInfo.getExamId(), examInfo.getTargetExamId(), this));
        } else {
            initLoader();
        }
    }


    protected void showLoading(){
        // The status button and duration are hidden while the spinner runs, and the drawable is
        // cleared because the error state in showEmptyTip sets one.
        offlineExamBtnContainer.setVisibility(View.INVISIBLE);
        titleDetailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setTvHint(R.string.wait_for_loading);
        loadingView.startLoading();
        loadingView.getTvHint().setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
    }

    protected void showEmptyTip(boolean isNetError){
        // Waits until both the loader and the network request have answered, so one fast source
        // cannot show an empty or error state early.
        if(!(infoLoaded && hasLoaded)) return;

        // Loader data with a target id wins over any network failure and simply uncovers the
        // content.
        if(offlineExamInfo != null && offlineExamInfo.getTargetId() != null ){
            hideLoadingAndEmpty();
        }else if(isNetError || failCount > 0){
            offlineExamBtnContainer.setVisibility(View.GONE);
            SpannableStringBuilder builder = new SpannableStringBuilder(getActivity().getResources()
                    .getString(R.string.online_exam_info_failed));
            SpannableString spannableString = new SpannableString(getActivity().getResources()
                    .getString(R.string.trains_list_refresh));
            spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
            loadingView.getTvHint().setText(builder);
            loadingView.finishLoading();
            loadingView.setOnClickListener(this);
            loadingView.getTvHint().setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_train_connection_error,0,0);
        }else if(hasLoaded){
            offlineExamBtnContainer.setVisibility(View.GONE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString spannableStart = new SpannableString(getActivity().getResources()
                    .getString(R.string.exam_no_info_1));
            SpannableString spannableString = new SpannableString(getActivity().getResources()
                    .getString(R.string.exam_no_info_2));
            spannableStart.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, spannableStart.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableStart);
            builder.append(spannableString);
            emptyView.getTvHint().setText(builder);
            emptyView.getTvHint().setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            loadingView.finishLoading();
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingAndEmpty(){
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes the activity. Tapping the loading view, which becomes clickable in the error
        // state, shows the spinner and fetches the server time again.
        if (id == R.id.iv_header_left) {
            getActivity().finish();
        } else if (id != R.id.tv_enter_exam && id == R.id.ele_offline_exam_loading) {
            showLoading();
            loadOfflineExamInfo();
        }
    }

    public void initLoader() {
        // Cleared so the views wait for this loader's delivery; LoaderManager.initLoader reuses an
        // existing loader with the same id instead of creating a new one.
        infoLoaded = false;
        getLoaderManager().initLoader(loaderId, null, EleLoaderFactory.createOfflineExamInfoLoader(userId, examInfo.getTargetId(),
                examInfo.getUnitId(), examInfo.getExamId(), examInfo.getTargetExamId(), this));
    }

    @Override
    public void onUpdate(EleOfflineExamInfo offlineExamInfo) {
        // Any exception while applying the update is printed and swallowed, which leaves the views
        // as they were.
        try {
            infoLoaded = true;
            this.offlineExamInfo = offlineExamInfo;
            // A record with an empty target id is treated the same as no record.
            if(this.offlineExamInfo == null || TextUtils.isEmpty(this.offlineExamInfo.getTargetId())){
                showEmptyTip(false);
            } else {
                // The list data is replaced with the record's sub-subject scores before
                // refreshState decides whether the list is shown.
                subSubjectScores = this.offlineExamInfo.getSubSubjectScoreList();
                adapter.setData(subSubjectScores);
                adapter.notifyDataSetChanged();
                refreshState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshState(){
        // Needs the loader's record; the network response on its own never draws anything here.
        if(!infoLoaded || offlineExamInfo == null || offlineExamInfo.getTargetId() == null){
            return;
        }

        hideLoadingAndEmpty();

        // Status 3 shows the score header and the sub-score list. Status 2 with submit type 0
        // shows the waiting-for-marking text. Any other status goes to the time-based wait state.
        // Status 2 with another submit type only hides loading and empty.
        if(offlineExamInfo.getUserStatus() == 3){
            offlineExamBtnContainer.setVisibility(View.INVISIBLE);
            titleDetailView.setVisibility(View.VISIBLE);
            passScoreThresholdView.setVisibility(View.INVISIBLE);
            subScoreListView.setVisibility(View.VISIBLE);

            showPassedState();
        }else if(offlineExamInfo.getUserStatus() == 2){
            if(offlineExamInfo.getSubmitType() == 0){
                offlineExamBtnContainer.setVisibility(View.VISIBLE);
                titleDetailView.setVisibility(View.VISIBLE);
                passScoreThresholdView.setVisibility(View.INVISIBLE);
                subScoreListView.setVisibility(View.INVISIBLE);
                countDownContainer.setVisibility(View.GONE);

                offlineExamBtn.setText(getResources().getString(R.string.exam_wait_4_mark_1));
            }
        }else{
            offlineExamBtnContainer.setVisibility(View.VISIBLE);
            titleDetailView.setVisibility(View.VISIBLE);
            passScoreThresholdView.setVisibility(View.INVISIBLE);
            subScoreListView.setVisibility(View.INVISIBLE);
            countDownContainer.setVisibility(View.GONE);

            showWaitState();
        }
    }

    private void showPassedState(){
        // Picks drawable level 1 for a pass and level 2 otherwise, for both the background and the
        // icon.
        scoreBgView.setImageLevel(offlineExamInfo.isPassStatus() ? 1 : 2);
        scoreIconView.setImageLevel(offlineExamInfo.isPassStatus() ? 1 : 2);
        setScoreText(offlineExamInfo.getScore());
        // Submit type -1 shows the pass threshold instead of the total comment; the line is moved
        // down by the header height so it sits below the header.
        if(offlineExamInfo.getSubmitType() != -1){
            passScoreThresholdView.setVisibility(View.INVISIBLE);
            if(!StringUtils.isEmpty(offlineExamInfo.getTotalComment())){
                scoreSummaryContainer.setVisibility(View.VISIBLE);
                scoreSummaryView.setText(offlineExamInfo.getTotalComment());
            }else{
                scoreSummaryContainer.setVisibility(View.GONE);
            }
        }else{
            passScoreThresholdView.setText(String.format(getResources().getString(R.string.exam_score_threshold),
                    offlineExamInfo.getPassScore()));
            passScoreThresholdView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams rlParam = (RelativeLayout.LayoutParams)passScoreThresholdView.getLayoutParams();
            // For example, a layout margin of 20 and a header of 150 give 170, and because the
            // saved margin is used, repeated calls stay at 170.
            rlParam.topMargin = passScoreTopMargin + headerHeight;
            passScoreThresholdView.setLayoutParams(rlParam);
            passScoreThresholdView.requestLayout();
        }
    }

    private void measureView(View child) {
        // A view inflated with no parent has no layout params, so a match-parent width and a
        // wrap-content height are assumed.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The parent spec of 0 is unspecified, so the width is left unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly; match or wrap, whose constants are
        // negative, is measured unconstrained so the content's natural height results.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void setScoreText(String score){
        // A digits-only score such as "85" gets the score unit appended and the key label shown;
        // any other text is shown unchanged, with the key hidden.
        if(StringUtils.isDigitsOnly(score)){
            scoreValueView.setText(score + getResources().getString(R.string.exam_score));
            scoreKeyView.setVisibility(View.VISIBLE);
        }else{
            scoreValueView.setText(score);
            scoreKeyView.setVisibility(View.GONE);
        }
    }

    private void showWaitState(){
        // Without server time no date can be compared, so only a waiting message is shown.
        if(!hasServerTime){
            offlineExamBtnContainer.setVisibility(View.VISIBLE);
            titleDetailView.setVisibility(View.VISIBLE);
            countDownContainer.setVisibility(View.GONE);
            offlineExamBtn.setText(getResources().getString(R.string.exam_wait_for_server_time));
            hideLoadingAndEmpty();
        }else if(offlineExamInfo.isHasCourseHours()){
            if(!offlineExamInfo.isEnoughHours()){
                if(!offlineExamInfo.isEnoughHours() && offlineExamInfo.getBeginTime().getTime() > serverTime.getTime()){
                    offlineExamBtn.setText(getResources().getString(R.string.exam_time_no_reach_hour_no_enough));
                }else if(!offlineExamInfo.isEnoughHours() && offlineExamInfo.getBeginTime().getTime() <= serverTime.getTime()
                        && offlineExamInfo.getEndTime().getTime() > serverTime.getTime()){
                    offlineExamBtn.setText(getResources().getString(R.string.exam_hour_no_enough));
                }else if(!offlineExamInfo.isEnoughHours() && offlineExamInfo.getEndTime().getTime() <= serverTime.getTime()){
                    offlineExamBtn.setText(getResources().getString(R.string.exam_time_has_pass));
                }
            }else{
                showTimeState();
            }
        }else{
            showTimeState();
        }
    }

    private void showTimeState(){
        //时间条件
        if(offlineExamInfo.getBeginTime().getTime() > serverTime.getTime()){
            offlineExamBtn.setText(getResources().getString(R.string.exam_time_no_reach));
        }else if(offlineExamInfo.getBeginTime().getTime() <= serverTime.getTime()
                && offlineExamInfo.getEndTime().getTime() > serverTime.getTime()){
            offlineExamBtn.setText(getResources().getString(R.string.exam_has_begin));
            // The countdown runs only inside the open window.
            startCountDown();
        }else if(offlineExamInfo.getEndTime().getTime() <= serverTime.getTime()){
            offlineExamBtn.setText(getResources().getString(R.string.exam_has_end));
        }
    }

    private void startCountDown(){
        // The remaining milliseconds are passed as whole seconds, truncated; for example, 90,500
        // ms left gives 90.
        if((offlineExamInfo.getEndTime().getTime() - serverTime.getTime()) > 0){
            // A click on the countdown view hides it and switches the button to the ended text.
            countDownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countDownContainer.setVisibility(View.GONE);
                    offlineExamBtn.setText(getResources().getString(R.string.exam_has_end));
                }
            });
            countDownContainer.setVisibility(View.VISIBLE);
            countDownView.startTimer((offlineExamInfo.getEndTime().getTime() - serverTime.getTime())/1000);
        }
    }

    @Override
    public void onNetStateChange(NetStateManager.NetState netState) {
        // When offline, the server time is dropped, so refreshState shows the waiting message for
        // an unscored record, while a scored record still renders because it does not use server
        // time. When online, the server time is fetched again.
        if(!NetStateManager.onNet(false)){
            hasLoaded = false;
            hasServerTime = false;
            refreshState();
        }else{
            loadOfflineExamInfo();
        }
    }
}
