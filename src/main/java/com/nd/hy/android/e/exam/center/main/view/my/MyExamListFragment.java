/*
 * Shows the current user's exams in a paged list with pull-to-refresh and load-more at the bottom.
 * afterCreate finds the views, builds the adapter around a MyExamListIntermediary and starts the
 * first load. Refresh and load-more both go through loadExams, which checks the network state, the
 * page bounds and a loading flag, then fetches one page on an IO thread and handles the result on
 * the main thread. Each successful page either replaces or extends userExamList, and the
 * totalCount in each response decides how many pages exist and which footer state the load-more
 * helper shows. CommonStateView switches between the content, empty, network-failure and
 * load-failure screens.
 */
package com.nd.hy.android.e.exam.center.main.view.my;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.e.exam.center.data.model.MyExamList;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.utils.NetWorkUtil;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.CommonStateView;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.patterns.view.base.FragmentBuilder;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyExamListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private final static String TAG = MyExamListFragment.class.getSimpleName();

    private SimpleHeader header;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonStateView stateView;

    private MyExamListIntermediary intermediary;
    private LinearLayoutManager layoutManager;
    private RecyclerViewHeaderFooterAdapter adapter;

    @Restore("IS_SHOW_TITLE_BAR")
    private boolean isShowTitleBar;

    private List<MyExamList.UserExam> userExamList;

    private RecyclerViewLoadMoreUtil loadMoreUtil;

    //分页相关变量  index:当前加载页，size:每页显示结果条数，count:满足条件的总结果数，pages:总页数，loading:异步请求状态
    private int pageIndex = 0, pageSize = 10, totalCount = 0, totalPages = 0;
    /**
     * pageIndex is the zero-based page to request next; a refresh resets it to 0 and only a
     * success advances it. loading is set when a request goes out and cleared by either callback
     * or by onDestroyView, and while it is set further loads are dropped.
     */
    private boolean loading = false;

    private Subscription subscription;


    public static MyExamListFragment newInstance(boolean isShowTitleBar) {

        return FragmentBuilder.create(new MyExamListFragment()).
                putSerializable("IS_SHOW_TITLE_BAR", isShowTitleBar).build();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_my_exam_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Logger.write(Log.INFO, "E-EXAM-CENTER", TAG + " afterCreate");

        // Views are found first, the list exists before any data arrives, and the recycler view
        // setup creates loadMoreUtil before initListeners uses it; only then is the first page
        // requested.
        initViews();
        initExamList();
        initRecyclerView();
        initListeners();
        loadExams(false);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        setLoadMoreListener();
    }

    private void initExamList() {
        userExamList = new ArrayList<>();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        intermediary = new MyExamListIntermediary(getActivity());
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        loadMoreUtil = new RecyclerViewLoadMoreUtil(getActivity(), recyclerView, adapter);
        adapter.notifyDataSetChanged();
    }


    private void initViews() {
        header = (SimpleHeader) findView(R.id.sh_header);
        header.bindLeftView(R.drawable.hyee_ic_header_back_selector, null, this);
        header.setCenterText(getString(R.string.hyeec_exam));
        if (!isShowTitleBar) {

            header.setVisibility(View.GONE);
        } else {

            header.setVisibility(View.VISIBLE);
        }

        refreshLayout = (SwipeRefreshLayout) findView(R.id.srl_exam_center);
        recyclerView = (RecyclerView) findView(R.id.rv_exam_center_my_paper_list);
        stateView = (CommonStateView) findView(R.id.hyeec_fl_common_state_learning);
    }


    /**
     * Handles clicks from the header's left view, which initViews binds with this as its listener,
     * by finishing the host activity.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_header_left) {
            this.getActivity().finish();
        }
    }

    private void loadExams(final boolean isLoadMore) {

        //判断网络状态，如果没有打开网络则显示相应的页面并当前的refreshLayout设置为没刷新结束状态
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            // Without a network, the failure screen replaces the list only when nothing has loaded
            // yet, so existing rows stay visible.
            if (userExamList.isEmpty()) {

                stateView.showNetWorkConnectFailed();
            }
            refreshLayout.setRefreshing(false);
            Logger.write(Log.INFO, "E-EXAM-CENTER", TAG + getString(R.string.hyeec_network_exception));
            return;
        } else {

            // Rounds up: a totalCount of 23 with pageSize 10 gives 3 pages, and 20 gives 2.
            if (totalCount % pageSize > 0) {
                totalPages = totalCount / pageSize + 1;
            } else {
                totalPages = totalCount / pageSize;
            }
            // Load-more needs a known total and a page left. Before the first success totalPages
            // is 0, so it is ignored; with 3 pages it runs for pageIndex 1 and 2 and stops at 3.
            if (isLoadMore) {
                if (totalPages > 0 && pageIndex < totalPages) {
                } else {
                    return;
                }
            } else {
                // A refresh during a running request only stops the spinner; otherwise it restarts
                // from page 0.
                if (loading) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                pageIndex = 0;
            }
        }
        // A load-more that arrives while a request is running is dropped here.
        if (!loading) {
            loading = true;
        } else {
            return;
        }

        // Kept so onDestroyView can unsubscribe. The page is fetched on Schedulers.io(), and both
        // callbacks run on the main thread, where they touch views.
        subscription = getDataLayer().getExamService().getMyExamList(pageIndex, pageSize).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<MyExamList>() {
                    @Override
                    public void call(MyExamList myExamList) {
                        onLoadSuccess(myExamList);
                    }

                    /**
                     * 正确返回时的处理方法
                     * 更新数据加载状态，更新自定义界面为数据界面
                     */
                    public void onLoadSuccess(MyExamList myExamList) {

                        Logger.write(Log.INFO, "E-EXAM-CENTER",
                                TAG + getString(R.string.hyeec_listview_loading_success));
                        loading = false;
                        // Advances only on success, so a failed load-more retries the same page
                        // next time.
                        pageIndex++;
                        //设置下拉刷新滚筒为false
                        if (refreshLayout.isRefreshing()) {

                            refreshLayout.setRefreshing(false);
                        }
                        showExams(myExamList, isLoadMore);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadFailure(throwable);
                    }

                    public void onLoadFailure(Throwable throwable) {
                        Logger.write(Log.ERROR, "E-EXAM-CENTER",
                                TAG + getString(R.string.hyeec_listview_loading_failed) +
                                        throwable.getMessage());
                        loading = false;

                        // When the helper reports load state 0, its footer is set to bottom state
                        // 1.
                        if (loadMoreUtil.getLoadState() == 0) {

                            loadMoreUtil.setBottomState(1);
                        }

                        if (refreshLayout.isRefreshing()) {

                            refreshLayout.setRefreshing(false);
                        }

                        //加载失败
                        if (!isLoadMore) {
                            // Only a first load or a refresh switches to the failure screen; a
                            // failed load-more keeps the rows already shown.
                            stateView.showLoadFail();
                        }
                        showMessage(throwable.getMessage());
                    }
                }
        );
    }

    private void showExams(MyExamList myExamList, boolean isLoadMore) {
        if (myExamList == null) {
            return;
        }
        // totalCount is updated even when the page has no items, which changes the page count used
        // by the next loadExams.
        totalCount = myExamList.getTotalCount();

        List<MyExamList.UserExam> userExams = myExamList.getItems();

        if (userExams != null && !userExams.isEmpty()) {

            stateView.showContent();
            // Load-more appends the page; a first load or a refresh clears the list and then fills
            // it.
            if (isLoadMore) {
                userExamList.addAll(userExams);
            } else {
                userExamList.clear();
                userExamList.addAll(userExams);
            }

            intermediary.setDataList(userExamList);
            adapter.notifyDataSetChanged();
            // Footer state 2 once the intermediary's item count reaches the server total,
            // otherwise 3; for example, 20 of 23 rows gives 3 and 23 of 23 gives 2.
            if (intermediary.getItemCount() >= myExamList.getTotalCount()) {

                loadMoreUtil.setBottomState(2);
            } else {

                loadMoreUtil.setBottomState(3);
            }
        } else {
            //没有数据加载
            stateView.showEmpty();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the first page.
        loadExams(false);

    }

    @Override
    public void onDestroyView() {
        // Unsubscribing keeps the callbacks from reaching views that are being destroyed, and
        // clearing loading lets a recreated view load again.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        loading = false;
        super.onDestroyView();
    }

    /**
     * Called from initListeners after initRecyclerView has created loadMoreUtil; each trigger at
     * the bottom asks for the next page.
     */
    private void setLoadMoreListener() {
        loadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadExams(true);
            }
        });
    }
}
