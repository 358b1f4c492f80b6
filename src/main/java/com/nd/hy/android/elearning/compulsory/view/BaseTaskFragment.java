package com.nd.hy.android.elearning.compulsory.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.BadgetHelper;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.excption.BizException;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.detail.TaskDetailActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.AnalyticsUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.FastClickUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.TaskListTotalCache;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskCache;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskIsDragCache;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.elearning.compulsory.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

import retrofit.RetrofitError;

import rx.functions.Action1;

/**
 * One list screen per TaskType. Rows come from the local database through localDataListener, while
 * remoteData asks the server for pages of 50 and receives the total count.
 */
public class BaseTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
{

    public static enum TaskType {
        TODAYTASK,
        WEEKYTASK,
        LEARNINGTASK,
        ENDTASK
    }

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout emptyContainer;
    TextView emptyText;
    ProgressBar emptyLoader;
    TextView findCourseText;
    ImageView taskSrcImage;
    TextView retryText;
    List<StudyTaskInfo> taskInfos;
    boolean isNetworkError;

    boolean isLearningOrEndTask;


    @Restore("task_type")
    TaskType type;

    /**
     * Numeric form of type: 1 today, 2 weekly, 3 learning, 4 ended. It filters the local query,
     * keys the total cache and is sent to the API, so it stays 0 until intData runs.
     */
    int taskTypeValue = 0;

    protected RecyclerViewHeaderFooterAdapter mTaskListAdapter;
    protected View mFooterView;
    protected TextView mTvFooter;
    protected ProgressBar mPbFooter;
    protected RelativeLayout mRlFooter;
    protected boolean isLoadingMore = false;
    protected TaskListInterMediary mInterMediary;

    static BaseTaskFragment newInstance(TaskType type)
    {
        BaseTaskFragment fragment = new BaseTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("task_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.ele_f_frg_task_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        // Order matters: taskTypeValue must be set before the local and remote loads use it, and
        // the views must exist before listeners are bound or the loading state is shown.
        intData();
        initView();
        bindListener();
        showLoadingView();
        initLocalData();
        remoteData();
    }


    protected void intData()
    {
        // A null type makes this switch throw NullPointerException, so the "task_type" argument is
        // required.
        switch (type) {
            case TODAYTASK:
                taskTypeValue = 1;
                isLearningOrEndTask = false;
                break;
            case WEEKYTASK:
                taskTypeValue = 2;
                isLearningOrEndTask = false;
                break;
            case LEARNINGTASK:
                taskTypeValue = 3;
                isLearningOrEndTask = true;
                break;
            case ENDTASK:
                taskTypeValue = 4;
                isLearningOrEndTask = true;
                break;
        }

    }

    protected void initView()
    {
        emptyContainer = (RelativeLayout) getViewWithoutButterKnife(R.id.vg_empty_container);
        emptyText = (TextView) getViewWithoutButterKnife(R.id.tv_empty);
        taskSrcImage = (ImageView) getViewWithoutButterKnife(R.id.iv_task_src);
        emptyLoader = (ProgressBar) getViewWithoutButterKnife(R.id.pb_empty_loader);
        findCourseText = (TextView) getViewWithoutButterKnife(R.id.tv_find_course);
        retryText = (TextView) getViewWithoutButterKnife(R.id.tv_retry);
        recyclerView = (RecyclerView) getViewWithoutButterKnife(R.id.rv_task_list);
        swipeRefreshLayout = (SwipeRefreshLayout) getViewWithoutButterKnife(R.id.swipe_refresh);
        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mInterMediary = new TaskListInterMediary(getActivity(), this);
        mTaskListAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mInterMediary);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mTaskListAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                // totalItemCount counts the header and data rows but not the footer. Reaching the
                // last data row is therefore enough to trigger paging.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount =
                        mTaskListAdapter.getIntermediaryItemCount() + mTaskListAdapter.getHeaderCount();
                // More pages are fetched only when scrolling has stopped, no fetch is pending, and
                // the server total exceeds the rows held.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem >= totalItemCount - 1 && !isLoadingMore
                        && taskInfos != null && mTotalCount > taskInfos.size()) {
                    isLoadingMore = true;
                    loadMore();
                } else if (taskInfos != null && mTotalCount == taskInfos.size()) {
                    showNoMoreView();
                }
            }
        });
        initFootView();
    }

    public void initFootView()
    {
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_f_include_footer_view, null);
        mTvFooter = (TextView) mFooterView.findViewById(R.id.tv_foot_message);
        mPbFooter = (ProgressBar) mFooterView.findViewById(R.id.pb_foot_loader);
        mRlFooter = (RelativeLayout) mFooterView.findViewById(R.id.footer_view);
        mTaskListAdapter.addFooter(mFooterView);
        // INVISIBLE rather than GONE keeps the footer's space reserved until loading or no-more
        // text is shown.
        mFooterView.setVisibility(View.INVISIBLE);
    }

    protected void bindListener()
    {
        swipeRefreshLayout.setOnRefreshListener(this);
        retryText.setOnClickListener(this);
        findCourseText.setOnClickListener(this);
    }

    public void resetData()
    {
        mInterMediary.setData(taskInfos);
        mTaskListAdapter.notifyDataSetChanged();
    }

    /**
     * 查询本地数据
     */
    protected void initLocalData()
    {
        // Local rows are limited to this list's task type and the current user.
        ProviderCriteria providerCriteria = new ProviderCriteria().addEq("TaskType", taskTypeValue);
        providerCriteria.addEq("userId", UCManagerUtil.INSTANCE.getUserId());
        DbBasicListLoader<StudyTaskInfo> loader = new DbBasicListLoader<>(StudyTaskInfo.class, localDataListener);
        loader.setSelection(providerCriteria.getWhereClause(), providerCriteria.getWhereParams());
        getLoaderManager().restartLoader(getLayoutId(), null, loader);
    }

    IUpdateListener<List<StudyTaskInfo>> localDataListener = new IUpdateListener<List<StudyTaskInfo>>()
    {
        @Override
        public void onUpdate(List<StudyTaskInfo> data)
        {
            onTaskListLoaded(data);
        }

        public void onTaskListLoaded(List<StudyTaskInfo> studyTaskInfos)
        {
            taskInfos = studyTaskInfos;
            if (studyTaskInfos != null) {
                Ln.d("studyTaskInfos size:" + studyTaskInfos.size());
            }
            // Until the server replies, the total falls back to the cached value under
            // "StudytaskList" plus the type, for example "StudytaskList1".
            if (mTotalCount == 0) {
                mTotalCount = TaskListTotalCache.getTotal("StudytaskList" + String.valueOf(taskTypeValue));
            }
            // The loader can deliver after the view or activity is gone. Nothing is touched in
            // that case.
            if (mTaskListAdapter == null || recyclerView == null || getActivity() == null) {
                return;
            }
            try {
                if (taskInfos != null && !taskInfos.isEmpty()) {
                    completeRefresh();
                    resetData();
                } else if (errorCount > 0) {
                    showErr(isNetworkError);
                }
            } catch (Exception e) {
                Ln.d("mCommonArticleListLoaderListener.resetData():", e);
            }
        }
    };

    private int pageIndex = 0;
    private int errorCount = 0;
    protected int mTotalCount = 0;

    /**
     * Badge logic runs only for today's tasks. The count is the total minus today's clicked task
     * ids: total 5 with 2 clicked gives "3" and a visible dot.
     */
    protected void setRetDot(int totalCount, StudyTaskInfo taskInfo)
    {
        if (taskTypeValue == 1) {
            String toDayValue = TimeFormat.formatToYmd(new Date().getTime());
            int countValue = 0;
            String msgValue = "";
            boolean dotIsShow = false;

            TodayTaskIsDragCache todayTaskIsDragCache = new TodayTaskIsDragCache(AppContextUtils.getContext(), UCManagerUtil.INSTANCE.getUserId() + "");
            // Once the list has been dragged today, the dot is hidden and the message stays empty.
            if (todayTaskIsDragCache.getIsDragCache(toDayValue)) {
                //被拖拽过,badget不显示
                dotIsShow = false;
            } else {
                TodayTaskCache todayTaskCache = new TodayTaskCache(AppContextUtils.getContext(), UCManagerUtil.INSTANCE.getUserId() + "");
                HashSet<String> taskList = todayTaskCache.getIdListCache(toDayValue);

                if (taskInfo != null) {
                    // Each task id is stored once per day, so repeated clicks do not lower the
                    // count again.
                    if (taskList != null && !taskList.contains(taskInfo.getTaskId())) {
                        //存放已点击的id
                        taskList.add(taskInfo.getTaskId());
                        todayTaskCache.updateIdListCache(toDayValue, taskList);
                    }
                }

                // With no cached set the count stays 0, so no dot is shown.
                if (taskList != null) {
                    countValue = totalCount - taskList.size();
                }
                if (countValue > 0) {
                    dotIsShow = true;
                } else {
                    dotIsShow = false;
                }

                msgValue = String.valueOf(countValue);
            }

            EventBus.postEvent("ele_f_set_red_dot", dotIsShow);
            // The badge goes to "forcestudy" or "main" depending on the helper's flag.
            if (BadgetHelper.INSTANCE.isUeserForEle) {
                BadgetHelper.INSTANCE.changeBadget("forcestudy", msgValue, dotIsShow, ProtocolConstant.TYPE_BADGET.HAVE_MSG);
            } else {
                BadgetHelper.INSTANCE.changeBadget("main", msgValue, dotIsShow, ProtocolConstant.TYPE_BADGET.HAVE_MSG);
            }
        }
    }


    /**
     * 加载网络数据
     */
    protected void remoteData()
    {
        // Resets per request, so only a failure of this call counts for localDataListener.
        errorCount = 0;
        // Only the total arrives here; taskInfos is filled solely by localDataListener.
        bindLifecycle(getDataLayer().getApiService().getStudyTaskList(taskTypeValue, pageIndex, 50, true)).subscribe(new Action1<Integer>()
        {
            @Override
            public void call(Integer total)
            {
                onCountLoaded(total);
            }

            public void onCountLoaded(Integer total)
            {

                mTotalCount = total;
                // A zero total switches to the empty view for this task type.
                if (mTotalCount == 0) {
                    setEmptyView();
                }
                hideSwipeRefresh();
                isLoadingMore = false;
                // The badge is recomputed from the new total with no task clicked.
                setRetDot(mTotalCount, null);
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                onLoadError(throwable);
            }

            public void onLoadError(Throwable throwable)
            {
                hideSwipeRefresh();
                isLoadingMore = false;
                showErrFooterLoading();
                errorCount++;
                // Only a BizException of kind NETWORK counts as a network error. Every other
                // failure shows the generic load-failure text.
                if (throwable instanceof BizException) {
                    BizException bizException = (BizException) throwable;
                    RetrofitError.Kind kind = bizException.getErrorKind();
                    if (kind == RetrofitError.Kind.NETWORK) {
                        isNetworkError = true;
                    } else {
                        isNetworkError = false;
                    }
                } else {
                    isNetworkError = false;
                }
                // Before the first resume the error view is skipped. errorCount still lets
                // localDataListener show it when empty local data arrives.
                if (!isResumed) {
                    return;
                }

                showErr(isNetworkError);
            }
        });
    }


    protected void showErr(final boolean isNetWoriErr)
    {
        // The runnable runs 100 ms later, so it rechecks that the fragment still has an activity
        // and views.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (getActivity() == null || emptyLoader == null) {
                    return;
                }
                // Pull-to-refresh is disabled while the empty container covers the list.
                if (emptyContainer.getVisibility() == View.VISIBLE) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
                emptyLoader.setVisibility(View.GONE);
                SpannableStringBuilder builder = null;
                if (isNetWoriErr) {
                    builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_f_net_work_err));
                    builder.append("\n");
                    SpannableString spanString = new SpannableString(getActivity().getResources().getString(R.string.ele_f_seems_to_be_in_strange_place));
                    // The second line is drawn at 86% size in color4.
                    spanString.setSpan(new RelativeSizeSpan(0.86f), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(spanString);
                    taskSrcImage.setImageResource(R.drawable.general_not_icon_network);
                } else {
                    builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_f_load_fail));
                    builder.append("\n");
                    SpannableString spanString = new SpannableString(getActivity().getResources().getString(R.string.ele_f_network_error_2));
                    spanString.setSpan(new RelativeSizeSpan(0.86f), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(spanString);

                    taskSrcImage.setImageResource(R.drawable.general_not_icon_loading);
                }
                emptyText.setText(builder);
                taskSrcImage.setVisibility(View.VISIBLE);
                retryText.setVisibility(View.VISIBLE);
                findCourseText.setVisibility(View.GONE);
            }
        }, 100);
    }

    private void showLoadingView()
    {
        if (emptyLoader != null && emptyContainer != null) {
            if (emptyContainer.getVisibility() == View.VISIBLE) {
                swipeRefreshLayout.setEnabled(false);
            } else {
                swipeRefreshLayout.setEnabled(true);
            }
            emptyLoader.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.ele_f_wait_for_loading);
            taskSrcImage.setVisibility(View.GONE);
            findCourseText.setVisibility(View.GONE);
            retryText.setVisibility(View.GONE);
        }
    }

    protected void completeRefresh()
    {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            hideEmptyView();
        }
    }


    private void hideEmptyView()
    {
        if (getActivity() == null || emptyContainer == null) {
            return;
        }
        // Re-enables pull-to-refresh because the empty views may have disabled it.
        swipeRefreshLayout.setEnabled(true);
        emptyContainer.setVisibility(View.GONE);
    }


    protected void hideSwipeRefresh()
    {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    protected void showErrFooterLoading()
    {
        if (mRlFooter != null) {
            // After a failed page load, the footer shows the "more" text without a spinner.
            mTvFooter.setText(R.string.ele_f_more);
            mPbFooter.setVisibility(View.GONE);

        }
    }

    protected void showNoMoreView()
    {
        if (mRlFooter != null) {

            if (shouldShowFooter()) {
                mRlFooter.setVisibility(View.VISIBLE);
            } else {
                mRlFooter.setVisibility(View.INVISIBLE);
            }

            mPbFooter.setVisibility(View.GONE);
            mTvFooter.setText(R.string.ele_f_no_more_data);
        }
    }

    protected void showFooterLoading()
    {
        if (mTvFooter != null) {
            if (shouldShowFooter()) {
                mRlFooter.setVisibility(View.VISIBLE);
            } else {
                mRlFooter.setVisibility(View.INVISIBLE);
            }
            mTvFooter.setText(R.string.ele_f_loading);
            mPbFooter.setVisibility(View.VISIBLE);
        }
    }

    private boolean shouldShowFooter()
    {
        boolean shouldShowFooter = false;
        if (layoutManager != null) {
            // If every item fits on screen, the footer is hidden. For example, 3 tasks, 0 headers
            // and 1 footer with positions 0 to 3 visible gives 4 == 4, so it is hidden.
            int screenVisibleCount =
                    layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition()
                            + 1;
            if (screenVisibleCount != (mTotalCount + mTaskListAdapter.getHeaderCount() + mTaskListAdapter
                    .getFooterCount())) {
                shouldShowFooter = true;
            }
        }
        return shouldShowFooter;
    }

    protected void setEmptyView()
    {
        if (emptyContainer != null) {
            swipeRefreshLayout.setEnabled(true);
            emptyContainer.setVisibility(View.VISIBLE);
            if (taskTypeValue == 1) {
                emptyText.setText(getString(R.string.ele_f_no_today_task));
            } else if (taskTypeValue == 2) {
                emptyText.setText(getString(R.string.ele_f_no_week_task));
            } else if (taskTypeValue == 3 || taskTypeValue == 4) {
                emptyText.setText(getString(R.string.ele_f_no_task));
            }
            emptyLoader.setVisibility(View.GONE);
            taskSrcImage.setImageResource(R.drawable.general_not_icon_elearning);
            taskSrcImage.setVisibility(View.VISIBLE);
            retryText.setVisibility(View.GONE);
            findCourseText.setVisibility(View.VISIBLE);

        }
    }

    protected void loadMore()
    {
        // The next page comes from rows already loaded. 50 rows give page 1, 100 give page 2, and
        // 75 give page 1 by integer division.
        pageIndex = mTaskListAdapter.getIntermediaryItemCount() / 50;
        showFooterLoading();
        remoteData();
    }

    @Override
    public void onRefresh()
    {
        // A pull starts again from the first page.
        pageIndex = 0;
        remoteData();
        //刷新任务头部
        EventBus.postEvent("ele_f_refresh_task_head");
    }

    @Override
    public void onClick(View view)
    {
        // Rapid repeat clicks are ignored so a detail screen is not opened twice.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (R.id.tv_retry == id) {
            // 重试
            showLoadingView();
            remoteData();
            //刷新任务头部
            EventBus.postEvent("ele_f_refresh_task_head");
        } else if (R.id.ll_root == id) {
            // Each list row carries its StudyTaskInfo as the view tag.
            StudyTaskInfo taskInfo = (StudyTaskInfo) view.getTag();
            if (taskInfo != null) {
                AnalyticsUtils.eventTaskSelect(getContext());
                // Type 1 opens the detail screen through CurrentTaskProvider. Type 2 opens a page
                // by URL with tabType and title parameters.
                if (taskInfo.getType() == 1) {
                    CurrentTaskProvider.INSTANCE.setCurrentTask(taskInfo);
                    Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                    startActivity(intent);
                } else if (taskInfo.getType() == 2) {
                    //志愿课跳转到原页面
                    String cmpUrl = "cmp://com.nd.hy.elearning/myStudyTab";
                    String cmpParam = String.format("?tabType=%1$s&title=%2$s", taskInfo.getElearningStudyType(),
                            getString(R.string.ele_f_volunteered_course_title));
                    AppFactory.instance().goPage(getActivity(), cmpUrl + cmpParam);
                    Ln.d(cmpUrl + cmpParam);
                }
                // Clicking a today task marks it as seen and recounts the badge.
                if (taskTypeValue == 1) {
                    setRetDot(mTotalCount, taskInfo);
                }
            }
        } else if (R.id.tv_find_course == id) {
            EventBus.postEvent("ele_f_go_to_all_courses");
        }
    }

    boolean isResumed = false;

    @Override
    public void onResume()
    {
        // Set before super.onResume so later load errors may show the error view.
        isResumed = true;
        super.onResume();
    }

    @ReceiveEvents(name = "ele_f_refresh_task_item")
    private void refreshData()
    {
        // Only today and weekly lists react to this event.
        if (this.taskTypeValue == 1 || this.taskTypeValue == 2) {
            showLoadingView();
            remoteData();
        }
    }

    @Override
    public void onPause()
    {
        try {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception payEx) {
            //强制刷新停止可能会出现异常
        }

        super.onPause();
    }


    /**
     * 点击区域刷新总列表
     *
     * @param eventname
     */
    @ReceiveEvents(name = "event_fresh_home")
    private void onTabRefresh(String eventname)
    {
        // Only the visible fragment refreshes on a home tap. The spinner is started first because
        // onRefresh does not start it.
        if (!isHidden() && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * 刷新点击过的item
     *
     * @param eventname
     */
    @ReceiveEvents(name = "ele_f_data_change_refresh_item")
    private void refreshDataChange(String eventname)
    {
        if (!isHidden() && swipeRefreshLayout != null) {
            // Reloads the first page without replacing the list with the loading view.
            pageIndex = 0;
            remoteData();
        }
    }
}
