/*
 * Shows a paged list of the current user's attempts at one exam and lets the user open a past
 * attempt. afterCreate takes the exam id from the restored ExamDetail, builds the views and
 * requests page 0. loadPage fetches pages through the exam service, and onPageLoaded either
 * replaces or extends the list held by ExamScoreListIntermediary, then sets the load-more footer
 * state and the next page number. Pull-to-refresh, a tap on the error tip and a bus event all
 * reload page 0. A tapped item opens either a result screen or an analysis screen, chosen by the
 * measure type.
 */
package com.nd.hy.android.ele.exam.view.score;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.ele.exam.extra.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.helper.MeasureProblemConfigHelper;
import com.nd.hy.android.ele.exam.utils.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.nd.hy.android.ele.exam.view.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.problem.patterns.view.base.FragmentBuilder;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import java.util.List;

import rx.functions.Action1;

/**
 * 考试成绩列表页面
 */
public class ExamScoreListFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener<UserExam> {

    private ExamSimpleHeader header;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout loadingLayout;
    private RelativeLayout tipLayout;
    private TextView tipText;
    private ExamScoreListIntermediary intermediary;
    private RecyclerViewHeaderFooterAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerViewLoadMoreUtil loadMoreUtil;
    /**
     * Zero-based index of the page that loadNextPage requests. Only onPageLoaded advances it, and
     * only when more items remain, so after a failed load the retry asks for the same page again.
     */
    private int nextPage = 0;
    /**
     * Sent with every request. Whether more pages exist is decided by comparing loaded items with
     * the server's total count, not by this size.
     */
    private final int pageSize = 20;
    private String examId;

    /**
     * 自定义数据
     */
    @Restore("CUSTOM_DATA")
    private String mCustomData;

    /**
     * 考试信息
     */
    @Restore("EXAM_DETAIL")
    private ExamDetail mExamDetail;

    /**
     * 测试类型
     */
    @Restore("MEASURE_TYPE")
    private MeasureType mMeasureType;

    /**
     * 创建实例
     *
     * @param examDetail  考试信息
     * @param measureType 测试类型
     * @param customData  自定义数据
     * @return fragment 实例
     */
    public static ExamScoreListFragment newInstance(ExamDetail examDetail, MeasureType measureType, String customData) {
        // The bundle keys must match the @Restore names on the fields below, because that is how
        // mExamDetail, mMeasureType and mCustomData get their values back.
        return (ExamScoreListFragment) FragmentBuilder.create(new ExamScoreListFragment())
                .putSerializable("EXAM_DETAIL", examDetail)
                .putSerializable("MEASURE_TYPE", measureType)
                .putSerializable("CUSTOM_DATA", customData)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_history_list;
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // mExamDetail must be non-null by now. examId is read once and reused for every page
        // request and for the result config in onItemClick.
        examId = mExamDetail.getExamId();
        initViews();
        // The first load goes to page 0. onPageLoaded shows the list and hides loadingLayout once
        // a non-null result arrives.
        loadPage(0);
    }

    private void initViews() {
        header = (ExamSimpleHeader) findView(R.id.sh_header);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.srl_history_list);
        recyclerView = (RecyclerView) findView(R.id.rv_history_list);
        loadingLayout = (RelativeLayout) findView(R.id.rl_exam_result_loading);
        tipLayout = (RelativeLayout) findView(R.id.rl_exam_result_tip);
        tipText = (TextView) findView(R.id.tv_tip);

        // A tap on the error tip goes to onClick, which retries from page 0.
        tipLayout.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.hyee_pull_refresh_color_1, R.color.hyee_pull_refresh_color_2);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 0, so the adapter's list is replaced
                // rather than extended.
                requestRefresh();
            }
        });

        header.bindBackAction(getActivity());
        header.setCenterText(R.string.hyee_history_title);

        layoutManager = new LinearLayoutManager(getActivity());
        intermediary = new ExamScoreListIntermediary(getActivity(),mExamDetail);
        intermediary.setOnItemClickListener(this);
        // The adapter takes its item count and row views from the intermediary. The fragment
        // changes data only through the intermediary and then calls notifyDataSetChanged.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        loadMoreUtil = new RecyclerViewLoadMoreUtil(getActivity(), recyclerView, adapter);
        loadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Fired when the list is scrolled to its footer. It loads whatever page
                // onPageLoaded last stored in nextPage.
                loadNextPage();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Used only when page 0 fails. The list and the loading view are hidden, so a retry must make
     * them visible again.
     */
    private void showTip(String tipInfo) {
        swipeRefreshLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
        tipText.setText(tipInfo);
        tipText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hyee_ic_error, 0, 0);
    }

    /**
     * 拉取页数据
     *
     * @param page 需要拉取第几页
     */
    private void loadPage(final int page) {
        // Pull-to-refresh is switched off while a request is in flight so that a second refresh
        // cannot overlap it. Both the success callback and the error callback switch it back on.
        swipeRefreshLayout.setEnabled(false);
        // Requests one page for this exam and the current user. The result comes back through
        // transformSchedulers() before either callback runs.
        getExamDataLayer().getExamService().getExamsHistory(examId, UcManager.getUserId(), page, pageSize)
                .compose(transformSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                        // The emitted object is cast directly, so any other type would throw
                        // ClassCastException here.
                        HistoryPageResult historyPageResult = (HistoryPageResult) o;
                        onPageLoaded(page, historyPageResult);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                        // If the first page fails, the whole screen is replaced by the error
                        // message. If a later page fails, the items already loaded stay, and the
                        // footer changes from state 0 to state 1 only when it is currently in
                        // state 0.
                        if (page == 0) {
                            showTip(throwable.getMessage());
                        } else {
                            if (loadMoreUtil.getLoadState() == 0) {
                                loadMoreUtil.setBottomState(1);
                            }
                        }
                    }
                });
    }

    /**
     * 单页数据加载完成
     */
    private void onPageLoaded(int page, HistoryPageResult pageResult) {
        // A null result is ignored. The loading view then stays as it was, although refresh has
        // already been switched back on.
        if (pageResult != null) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);

            List<UserExam> userExamList = pageResult.getUserExamList();
            if (userExamList != null) {
                // Page 0 replaces the list, which covers refresh and retry. Any later page is
                // appended.
                if (page == 0) {
                    intermediary.setHistoryList(userExamList);
                } else {
                    intermediary.addHistoryList(userExamList);
                }
                adapter.notifyDataSetChanged();
                // Say the server reports a count of 45. After pages 0 and 1 there are 40 items, so
                // the footer gets state 3 and nextPage becomes 2. Page 2 adds 5 items, 45 >= 45
                // gives state 2, and nextPage stays at 2. A null item list leaves both the footer
                // and nextPage untouched.
                if (intermediary.getItemCount() >= pageResult.getCount()) {
                    loadMoreUtil.setBottomState(2);
                } else {
                    loadMoreUtil.setBottomState(3);
                    nextPage = page + 1;
                }
            }
        }
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        loadPage(nextPage);
    }

    /**
     * Also runs when the named bus event arrives. The sticky copy is cleared first so the same
     * event does not trigger the reload again. The spinner is then shown and page 0 reloaded.
     */
    @ReceiveEvents(name = "ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE")
    private void requestRefresh() {
        EventBus.clearStickyEvents("ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE");
        swipeRefreshLayout.setRefreshing(true);
        loadPage(0);
    }

    @Override
    public void onClick(View v) {
        // 防止重复点击
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.tv_header_left) {
            getActivity().finish();
        } else if (viewId == R.id.rl_exam_result_tip) {
            // Retry from the error tip: the loading view replaces the tip. The list stays hidden
            // until a successful onPageLoaded makes it visible again.
            loadingLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            requestRefresh();
        }
    }

    @Override
    public void onItemClick(int position, UserExam userExam) {
        // For EXAM_CUSTOM, a MeasureResultActivity is opened with a config marked as coming from
        // the score list. Every other type goes to exam analysis with a config built from the
        // tapped attempt.
        if (mMeasureType == MeasureType.EXAM_CUSTOM) {
            MeasureResultConfig config = new MeasureResultConfig.Builder()
                    .setMeasureId(examId)
                    .setMeasureType(mMeasureType)
                    .setCustomData(mCustomData)
                    .setUserExam(userExam)
                    .setFromScore(true).build();
            MeasureResultActivity.launch(getContext(), config);
        } else {
            MeasureProblemProvider.analyseExam(getContext(), MeasureProblemConfigHelper.createMeasureProblemConfigByUserExam(userExam, mMeasureType));
        }
    }

    /**
     * Closes the host activity when the named event arrives, clearing the sticky event first so it
     * is not delivered again.
     */
    @ReceiveEvents(name = "ele.exam.CLOSE_SCORE_LIST")
    private void finishSelf() {
        EventBus.clearStickyEvents("ele.exam.CLOSE_SCORE_LIST");
        getActivity().finish();
    }
}
