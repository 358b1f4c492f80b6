/*
 * Shows the exams of one training in a pull-to-refresh list. A restartable loader built by
 * EleLoaderFactory for the current user and train delivers the stored list to onUpdate, which
 * fills the adapter. loadExamInfos separately requests the list from the train service but only
 * tracks completion and errors. The empty or error view appears only after both paths have
 * reported, as tracked by dataUpdated and loadFinished. On resume the fragment reattaches the app
 * bar listener that gates pull-to-refresh, restarts the loader if the logged-in user changed,
 * refetches, and reapplies the enroll status that decides whether items are clickable.
 */
package com.nd.hy.android.elearning.view.exam.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.exam.adapter.EleExamListRVAdapter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.Action1;

/**
 * 描述 ：我的考试列表
 */
public class EleExamInfoListFragment extends BaseStudyTabFragment implements View.OnClickListener,
        IUpdateListener<List<EleExamInfo>> {

    public static final String USER_AND_TRAIN_SELECTOR = SelectionUtil.getSelectionByColumns("user_id", "targetId");

    /**
     * Filled from the hosting activity's intent extra in initArguments, not from the fragment
     * arguments.
     */
    @Restore("train_id")
    private String mTrainId;

    protected List<EleExamInfo> examInfoList = new ArrayList<>();

    protected EleExamListRVAdapter mExamInfosAdapter;

    /**
     * All instances of this class share this loader id, assigned when the class loads.
     * restartLoader with it replaces any earlier loader of this fragment.
     */
    private static int loaderId = genLoaderId();
    /**
     * Together with dataUpdated and errorCount, this decides in showEmptyTip whether the empty
     * view, the error view or neither is shown.
     */
    private boolean loadFinished = false;
    private boolean dataUpdated = false;
    private int errorCount = 0;
    private boolean initialized = false;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout appBarLayout;
    private LoadingView loadingView;
    private EmptyView emptyView;

    private String userId;
    private TrainInfo trainInfo;

    /**
     * Captures the user at construction. onResume compares it with the current login to decide
     * whether to restart the loader.
     */
    public EleExamInfoListFragment() {
        userId = BaseEleDataManager.getUserId();
    }

    private AppBarLayout.OnOffsetChangedListener offsetListener;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_my_exam_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initArguments();
        initViews();
        showLoading();
        createAdapter(getActivity());
        recyclerView.setAdapter(mExamInfosAdapter);
        setupRefresh();
        initRecyclerView();
        initLoader();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //使下拉刷新可用
        setAppBarLayout((AppBarLayout) getActivity().findViewById(R.id.ele_fg_train_intro_appbar));
        setSwipeRefreshLayout(swipeRefreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is built once and re-added on every resume, because onPause removes it.
        // Pull-to-refresh is enabled only at offset 0, when the app bar is fully expanded, so a
        // pull cannot start a refresh while the bar is partly collapsed.
        if (null == offsetListener) {
            if (appBarLayout != null && swipeRefreshLayout != null) {
                offsetListener = new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                        if (isSwipeRefreshEnabled()) {
                            if (offset == 0) {
                                swipeRefreshLayout.setEnabled(true);
                            } else {
                                swipeRefreshLayout.setEnabled(false);
                            }
                        }
                    }
                };
                appBarLayout.addOnOffsetChangedListener(offsetListener);
            }
        } else {
            appBarLayout.addOnOffsetChangedListener(offsetListener);
        }

        if (UCManagerUtil.isUserLogin()) {
            String curUserId = BaseEleDataManager.getUserId();
            // Restarts the loader when no user was captured, or when a different non-empty user is
            // now logged in, so the list is queried for the current account.
            if (userId == null
                    || (!StringUtil.isEmpty(curUserId) && !userId.equals(curUserId))) {
                userId = curUserId;
                initLoader();
            }
        }
        refreshExamList();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != offsetListener) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
    }

    @ReceiveEvents(name = "event_train_info_update")
    private void onTrainInfoChanged(TrainInfo trainInfo) {
        this.trainInfo = trainInfo;
        if (mExamInfosAdapter != null) {
            if (this.trainInfo.getEnrollStatus().intValue() != -1 && this.trainInfo.getEnrollStatus().intValue() != 0 && this.trainInfo.getEnrollStatus().intValue() != 1) {
                mExamInfosAdapter.setClickable(true, "");
            } else {
                mExamInfosAdapter.setClickable(false, getString(R.string.ele_train_enroll_hint_choice_enroll));
            }
        }
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    protected void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    protected boolean isSwipeRefreshEnabled() {
        return true;
    }

    private void initArguments() {
        mTrainId = getActivity().getIntent().getStringExtra("train_id");
        trainInfo = (TrainInfo) getArguments().getSerializable("train_info");
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_exam_list);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_exam_list);
        emptyView = (EmptyView) mRootView.findViewById(R.id.ele_exam_list_empty);
        loadingView = (LoadingView) mRootView.findViewById(R.id.ele_exam_list_loading);
        loadingView.setLayoutGravity(10);
        loadingView.setLayoutMargin(0, 70, 0, 0);
        emptyView.setLayoutGravity(14);
        emptyView.setLayoutMargin(0, 70, 0, 0);
    }


    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    public void initLoader() {
        // Clearing the flag makes showEmptyTip wait until the new loader has delivered before
        // showing an empty or error state.
        dataUpdated = false;
        getLoaderManager().restartLoader(loaderId, null, EleLoaderFactory.createExamInfoListLoader(userId, mTrainId, this));
    }

    private void refreshExamList() {
        try {
            // Without a train id, no request is made and the empty view is shown directly.
            // Exceptions, such as one from a missing "train_info" argument, are printed rather
            // than thrown.
            if (!TextUtils.isEmpty(mTrainId)) {
                loadExamInfos(mTrainId);
                if (mExamInfosAdapter != null) {
                    if (this.trainInfo.getEnrollStatus().intValue() != -1 && this.trainInfo.getEnrollStatus().intValue() != 0 && this.trainInfo.getEnrollStatus().intValue() != 1) {
                        mExamInfosAdapter.setClickable(true, "");
                    } else {
                        mExamInfosAdapter.setClickable(false, getString(R.string.ele_train_enroll_hint_choice_enroll));
                    }
                }
            } else {
                showEmptyState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(List<EleExamInfo> list) {
        try {
            dataUpdated = true;

            examInfoList = list;

            if (examInfoList == null || examInfoList.size() == 0) {
                showEmptyTip(false);
            } else {
                loadDataFinish(examInfoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createAdapter(FragmentActivity activity) {
        mExamInfosAdapter = new EleExamListRVAdapter(activity);
    }

    private void setupRefresh() {
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                loadingView.setTvHint(R.string.ele_loading_wait);
                loadingView.startLoading();
                loadExamInfos(mTrainId);
            }
        });
    }

    /**
     * Resets completion and the error count, then fetches the train's exams bound to the
     * fragment's lifecycle. The success handler does not touch the adapter, because the list on
     * screen arrives through onUpdate. Both handlers stop the refresh spinner and set
     * loadFinished.
     */
    private void loadExamInfos(final String mTrainId) {
        loadFinished = false;
        errorCount = 0;
        bindLifecycle(getDataLayer().getTrainService().getExamInfoList(ElearningDataModule.PLATFORM.getProjectId(), mTrainId)).subscribe(
                new Action1<List<EleExamInfo>>() {
                    @Override
                    public void call(List<EleExamInfo> examInfos) {
                        onExamsLoaded(examInfos);
                    }

                    private void onExamsLoaded(List<EleExamInfo> examInfos) {
                        swipeRefreshLayout.setRefreshing(false);
                        loadFinished = true;
                        if (examInfos == null || examInfos.size() <= 0) {
                            showEmptyTip(false);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onExamsError(throwable);
                    }

                    private void onExamsError(Throwable throwable) {
                        swipeRefreshLayout.setRefreshing(false);
                        showSnackBar(throwable);
                        loadFinished = true;
                        errorCount++;
                        showEmptyTip(true);
                    }
                });
    }

    /**
     * Acts only after both the loader and the request have reported, and only when the list is
     * empty. Example: the loader delivers an empty list while the request is still running, so
     * nothing changes; when the request then fails, errorCount becomes 1 and the error view
     * appears. If the request fails first, the later onUpdate call with netError false still shows
     * the error view, because errorCount is above 0.
     */
    protected void showEmptyTip(boolean netError) {
        if (dataUpdated&&loadFinished) {
            if ((examInfoList == null || examInfoList.size() == 0)) {
                if (netError || errorCount > 0) {
                    showErrorState();
                } else {
                    showEmptyState();
                }
            }
        }
    }

    /**
     * The error view reuses loadingView. It stays visible with its animation stopped and shows the
     * failure text followed by a smaller refresh prompt. It also becomes clickable, so a tap
     * reaches onClick and retries.
     */
    private void showErrorState() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.finishLoading();
        emptyView.setVisibility(View.GONE);
        SpannableStringBuilder sbHint = new SpannableStringBuilder(
                getActivity().getResources().getString(R.string.my_exam_info_list_failed));
        SpannableString spanRefresh = new SpannableString(
                getActivity().getResources().getString(R.string.trains_list_refresh));
        spanRefresh.setSpan(new RelativeSizeSpan(0.8f), 0, spanRefresh.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbHint.append(spanRefresh);
        loadingView.getTvHint().setText(sbHint);
        loadingView.setOnClickListener(this);
        loadingView.getTvHint().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
    }


    /**
     * The first part of the hint is drawn in black and the second at 0.8 size, with any icon left
     * by the error view cleared.
     */
    private void showEmptyState() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        SpannableStringBuilder sbHint = new SpannableStringBuilder();
        SpannableString spanHint1 = new SpannableString(
                getActivity().getResources().getString(R.string.exam_no_info_1));
        SpannableString spanHint2 = new SpannableString(
                getActivity().getResources().getString(R.string.exam_no_info_2));
        spanHint1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, spanHint1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanHint2.setSpan(new RelativeSizeSpan(0.8f), 0, spanHint2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbHint.append(spanHint1);
        sbHint.append(spanHint2);
        emptyView.getTvHint().setText(sbHint);
        emptyView.getTvHint().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setTvHint(R.string.wait_for_loading);
        loadingView.startLoading();
        loadingView.getTvHint().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }


    /**
     * Only showErrorState registers this listener, on the loading view, so tapping that view
     * refetches.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ele_exam_list_loading) {
            loadExamInfos(mTrainId);
        }
    }

    /**
     * Sorts in place by end time, latest first. End times 100 and 200 come out as 200, 100, and
     * equal times keep their order because Collections.sort is stable.
     */
    protected void sortListData(List<EleExamInfo> list) {
        if (list != null && list.size() > 1) {
            Collections.sort(list, new Comparator<EleExamInfo>() {

                @Override
                public int compare(EleExamInfo lhs, EleExamInfo rhs) {
                    return compareEndTime(lhs, rhs);
                }

                private int compareEndTime(EleExamInfo lhs, EleExamInfo rhs) {

                    long lExamTime = lhs.getEndTime().getTime();
                    long rExamTime = rhs.getEndTime().getTime();

                    if (lExamTime > rExamTime) {
                        return -1;
                    } else if (lExamTime < rExamTime) {
                        return 1;
                    } else {
                        return 0;
                    }

                }

            });
        }
    }

    /**
     * Hands the list to the adapter as given and hides both the loading and empty views.
     */
    protected void loadDataFinish(List<EleExamInfo> results) {
        if (mExamInfosAdapter != null) {
            mExamInfosAdapter.setExamInfos(results);
            mExamInfosAdapter.notifyDataSetChanged();
        }
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_exam;
    }


}
