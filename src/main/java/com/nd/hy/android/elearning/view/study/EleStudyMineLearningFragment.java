/*
 * Shows a user's in-progress study items (channels "train", "job", "other" and "cloudcourse") in a
 * paged list that can be refreshed by swiping, and opens the matching screen when an item or its
 * continue action is tapped. The first page reaches the list through the loader callback onUpdate,
 * which replaces the shared items list. Later pages come from loadStudyMine with a cursor, and
 * showContent appends them. showContent records the last item's channel and id, and loadMore turns
 * those into the single cursor argument the service takes. The adapter's bottom state drives
 * paging: a full page allows loading on scroll, a short page stops it, and a failed load waits for
 * a tap to retry.
 */
package com.nd.hy.android.elearning.view.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.view.common.CommonDividerItemDecoration;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.study.adapter.EleStudyMineLearningRVAdapter;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * Acts as its own view bridge, the adapter's click listener and the loader's update listener, so
 * all three feed the same items list and state view.
 */
public class EleStudyMineLearningFragment extends BaseStudyTabFragment implements BaseViewBridge<List<EleStudyMineItem>>, EleStudyMineOnClickListener, IUpdateListener<EleStudyMine> {

    public static final String TAG = EleStudyMineLearningFragment.class.getSimpleName();
    private SimpleHeader header;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CommonStateView stateView;
    private List<StudyTypeItem> channelList;
    private EleStudyMineLearningRVAdapter adapter;
    @Restore("user_id")
    private String mUserId;
    @Restore("project_id")
    private String mProjectId;

    /**
     * Backing list shared with the adapter. onUpdate clears it and showContent appends to it, so
     * it holds every page loaded since the last loader update.
     */
    private List<EleStudyMineItem> items = new ArrayList<>();

    /**
     * Sent with each request and compared with the returned count to decide whether another page
     * may exist.
     */
    private int pageSize = 10;
    private final int startPage = 1;

    //记录最后document的id
    private int lastId = 0;
    /**
     * Channel of the last shown item; loadMore uses it to pick which cursor slot gets lastId.
     * While it is still empty, no case matches, so loadMore sends nothing.
     */
    private String lastChannel = "";
    private boolean appBarVisible;

    public static EleStudyMineLearningFragment newInstance(String userId, String projectId, String title, boolean showHeader) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        args.putString("key_title", title);
        args.putBoolean("need_show_header", showHeader);
        EleStudyMineLearningFragment fragment = new EleStudyMineLearningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_study_mine_tab_fragment;
    }

    @Override
    public void showRefresh() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void setRefreshEnable(boolean enabled) {
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
    }

    @Override
    public void dismissRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showToast(String toast) {

    }

    @Override
    public void showLoadFail() {
        stateView.showLoadFail();
    }

    @Override
    public void onUpdate(EleStudyMine eleStudyMine) {
        // A null snapshot is ignored, and whatever is already shown stays.
        if (eleStudyMine != null) {
            try {
                // Clearing first makes a loader update replace the list rather than append to it,
                // so the paging cursor restarts from the new data's last item.
                items.clear();
                updateBottomState(eleStudyMine, pageSize);
                if (eleStudyMine.getItems() == null || eleStudyMine.getItems().size() == 0) {
                    showEmpty();
                } else {
                    showContent(eleStudyMine.getItems());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showLoading() {
        stateView.showLoading();
    }

    @Override
    public void showEmpty() {
        stateView.showEmpty();
    }

    private String title;
    private boolean showHeader;

    @Override
    public void showContent(List<EleStudyMineItem> t) {
        stateView.showContent();
        // A null list adds nothing but still switches the state view to content and refreshes the
        // adapter.
        if (t != null) {
            items.addAll(t);
        }
        // The cursor comes from the last item across all loaded pages; e.g. if that item has
        // channel "job" and id 57, the next loadMore sends 57 as lastJobId.
        if (!items.isEmpty()) {
            lastChannel = items.get(items.size() - 1).getChannel();
            lastId = items.get(items.size() - 1).getId();
        }
        // Normally false, because initViews has already built the adapter.
        if (adapter == null) {
            adapter = new EleStudyMineLearningRVAdapter(getActivity(), items, channelList, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemLastCourseClick(EleStudyMineItem eleStudyMineItem) {
        toLastCourse(eleStudyMineItem);
    }

    @Override
    public void cancelEnroll(EleStudyMineItem item) {
    }

    @Override
    public void onBottomLoadMoreClick() {
        // retry loading the next page after a failed load
        if (1 == adapter.getLoadState()) {
            adapter.setBottomState(0);
            loadMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the first page (all cursors null) on every resume, so coming back from a
        // launched study screen fetches again. That response only dismisses the refresh indicator,
        // because handleResult ignores responses sent without a cursor.
        loadStudyMine(null, null, null, null, pageSize);
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_study_mine_learning;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: readArguments supplies title, showHeader and channelList to initViews;
        // initViews creates the views and adapter that initListeners and setupRecyclerView use;
        // initLoader4 needs mUserId.
        readArguments();
        initViews();
        initListeners();
        setupRecyclerView();
        initLoader4();
    }

    private void readArguments() {
        mProjectId = getArguments().getString("project_id");
        mUserId = getArguments().getString("user_id");
        title = getArguments().getString("key_title");
        showHeader = getArguments().getBoolean("need_show_header", false);
        // Queried once here and passed to every adapter this fragment builds.
        channelList = getDataLayer().getProjectService().queryChannelList(mUserId);
    }

    private void initViews() {
        header = (SimpleHeader) findViewCall(R.id.sh_study_learning);
        header.setCenterText(R.string.ele_study_mine_learning);
        header.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        header.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        header.setPadding(20,0,20,0);
        // In right-to-left layouts the back button goes on the header's right side, otherwise on
        // its left; both versions finish the host activity.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())){
            header.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }else{
            header.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        // When the header is shown, a non-empty title argument replaces the default header text;
        // otherwise the header is hidden entirely.
        if (showHeader){
            header.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)){
                header.setCenterText(title);
            }
        }else {
            header.setVisibility(View.GONE);
        }
        stateView = (CommonStateView) findViewCall(R.id.ele_fl_common_state_learning);
        refreshLayout = (SwipeRefreshLayout) findViewCall(R.id.ele_study_learning_swipe);
        recyclerView = (RecyclerView) findViewCall(R.id.ele_study_list);
        layoutManager = new LinearLayoutManager(getActivity());
        // Built with the shared items list before any data arrives, so setupRecyclerView can
        // attach it right away.
        adapter = new EleStudyMineLearningRVAdapter(getActivity(), items, channelList, this);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posts the refresh event before requesting the first page again.
                EventBus.postEvent("event_mystudy_refresh");
                refreshData();
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Cached on every scroll so the idle check below can tell whether the final
                // adapter row is visible.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling settles with the last row in view; e.g. with 10
                // adapter rows, a last visible position of 9 gives 9 + 1 == 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // Only state 3, set after a full page, allows loading. Setting 0 first stops
                    // later idle events from sending the same request again.
                    if (adapter.getLoadState() == 3) {
                        adapter.setBottomState(0);
                        loadMore();
                    }

                }
            }
        });
    }

    private void setupRecyclerView() {
        stateView.setEmptyTipString1(getString(R.string.ele_study_mine_learning_nodata));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // The divider uses the list background colour at the 15dp dimension and follows the layout
        // manager's orientation.
        CommonDividerItemDecoration decoration = new CommonDividerItemDecoration(getActivity(),
                layoutManager.getOrientation(),
                R.color.pltCourseStudyListBackground,
                (int) getResources().getDimension(R.dimen.list_divider_15dp));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    private void initLoader4() {
        // The loader queries page 1 for the user id and reports to this fragment, so its results
        // arrive in onUpdate and replace the list.
        this.getLoaderManager().initLoader(genLoaderId(), null,
                EleLoaderFactory.createEleStudyMineSearchLoader(1, mUserId, this)
        );
    }

    private int lastVisiblePosition;

    private void loadStudyMine(Integer lastSingleCourseId, Integer lastJobId, Integer lastTrainId, Integer lastCloudCourseId, int pageSize) {
        // Always asks the service for page 1. Paging works by passing the last seen id in the one
        // slot that matches its channel, with all four slots null for the first page.
        bindLifecycle(getDataLayer().getProjectService().getStudyMineSearch(mProjectId, 1, pageSize,
                lastSingleCourseId, lastJobId, lastTrainId, lastCloudCourseId))
                .subscribe(createStudyMineObserver(lastSingleCourseId, lastJobId, lastTrainId, lastCloudCourseId, pageSize));
    }

    private Observer<EleStudyMine> createStudyMineObserver(final Integer lastSingleCourseId, final Integer lastJobId, final Integer lastTrainId, final Integer lastCloudCourseId, final int pageSize) {
        return new Observer<EleStudyMine>() {
            @Override
            public void onCompleted() {
                dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                showSnackBar(e);
                // The failure view appears only when nothing has loaded yet. Otherwise the list
                // stays, and the footer goes to state 1 so a tap can retry.
                if (items.size() == 0) {
                    showLoadFail();
                }
                adapter.setBottomState(1);
                // RxJava delivers either onError or onCompleted, never both, so onError calls
                // onCompleted itself to clear the refresh indicator.
                onCompleted();
            }

            @Override
            public void onNext(EleStudyMine eleStudyMine) {
                handleResult(eleStudyMine);
            }

            public void handleResult(EleStudyMine eleStudyMine) {
                // Only load-more responses, which carry a cursor, are appended here; first-page
                // responses are left to the loader's onUpdate.
                if (lastSingleCourseId != null || lastJobId != null || lastTrainId != null || lastCloudCourseId != null) {
                    if (eleStudyMine != null && eleStudyMine.getItems() != null) {
                        // Uses the fragment's pageSize field rather than the captured argument;
                        // the two hold the same value in every call made here.
                        updateBottomState(eleStudyMine, EleStudyMineLearningFragment.this.pageSize);
                        showContent(eleStudyMine.getItems());
                    }
                }
                dismissRefresh();
            }
        };
    }

    /**
     * Example with pageSize 10: 7 items or none give state 2, so no further automatic loading;
     * exactly 10 give state 3, which lets the scroll listener fetch the next page.
     */
    private void updateBottomState(EleStudyMine eleStudyMine, int pageSize) {
        // a full page means more items may follow
        if (eleStudyMine.getItems().isEmpty() || eleStudyMine.getItems().size() < pageSize) {
            adapter.setBottomState(2);
        } else {
            adapter.setBottomState(3);
        }
    }

    private void loadMore() {
        // Each channel maps to its own cursor argument: "other" fills the single-course id and
        // "cloudcourse" the cloud-course id. There is no default case, so any other channel sends
        // no request and the footer keeps the state 0 set before the call.
        switch (lastChannel) {
            case "job":
                loadStudyMine(null, lastId, null, null, pageSize);
                break;
            case "train":
                loadStudyMine(null, null, lastId, null, pageSize);
                break;
            case "other":
                loadStudyMine(lastId, null, null, null, pageSize);
                break;
            case "cloudcourse":
                loadStudyMine(null, null, null, lastId, pageSize);
                break;
        }
    }

    private void refreshData() {
        // Same first-page request as onResume.
        loadStudyMine(null, null, null, null, pageSize);
    }

    @Override
    public void onItemClick(EleStudyMineItem item) {
        openStudyItem(item);
    }

    private void openStudyItem(final EleStudyMineItem item) {
        // The channel strings match those loadMore switches on. Train and job open intro screens
        // with the id passed as a string, and "other" launches a public course directly.
        if (item.getChannel().contentEquals("train")) {
            Intent intent = new Intent(getActivity(), EleTrainIntroActivity.class);
            intent.putExtra("train_id", "" + item.getId());
            intent.putExtra("train_name", item.getTitle());
            getActivity().startActivity(intent);
        } else if (item.getChannel().contentEquals("job")) {
            Intent intent = new Intent(getActivity(), EleJobIntroActivity.class);
            intent.putExtra("job_id", String.valueOf(item.getId()));
            intent.putExtra("job_name", item.getTitle());
            getActivity().startActivity(intent);
        } else if (item.getChannel().contentEquals("other")) {
            EleCourseStudyLauncher.goFromPublicCourse(getActivity(), mProjectId, "2", item.convertPlatformCourse(), 0);
        } else if (item.getChannel().contentEquals("cloudcourse")) {
            // Cloud courses first fetch a target id asynchronously. The course opens in onSuccess,
            // and a failure only shows the returned message as a toast.
            ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                @Override
                public void onSuccess(String targetId) {
                    EleCourseStudyLauncher.goFromCloudCourse(getActivity(), mProjectId, targetId, item.convertPlatformCourse(), 0);
                }

                @Override
                public void onFailed(String errorInfo) {
                    ToastUtil.toast(errorInfo);
                }
            });
        }
        // Logged for every tap whatever the channel, including before a cloud-course lookup
        // finishes.
        UmengAnalyticsUtils.eventMyStudyList(getActivity());
    }

    /**
     * Resumes a train or job at its last learned course when that course exists with a non-null
     * item id. Every other case, including the other channels, falls back to openStudyItem, which
     * opens the item itself; a null item does nothing.
     */
    public void toLastCourse(EleStudyMineItem eleStudyMineItem) {
        if (eleStudyMineItem != null) {
            // Logged before deciding which screen opens.
            UmengAnalyticsUtils.eventMyCourse(getActivity(), getActivity().getString(R.string.ele_analy_study_continue));
            if (eleStudyMineItem.getChannel().contentEquals("train")) {
                if (eleStudyMineItem.getLast_learn_course() != null && eleStudyMineItem.getLast_learn_course().getItemId() != null) {
                    CoursesItem course = eleStudyMineItem.getLast_learn_course().convertCourseCousrse();
                    // The train's id becomes the target id for the course launch.
                    launchMyStudyCourse((int) eleStudyMineItem.getId(), course, eleStudyMineItem.getChannel());
                    return;
                }
            } else if (eleStudyMineItem.getChannel().contentEquals("job")) {
                if (eleStudyMineItem.getLast_learn_course() != null && eleStudyMineItem.getLast_learn_course().getItemId() != null) {
                    launchMyStudyCourse((int) eleStudyMineItem.getId(), eleStudyMineItem.getLast_learn_course().convertCourseCousrse(), eleStudyMineItem.getChannel());
                    return;
                }
            }
            openStudyItem(eleStudyMineItem);
        }
    }

    private void launchMyStudyCourse(int targetId, CoursesItem cItem, String channel) {
        // Takes the project id from ElearningDataModule.PLATFORM rather than mProjectId, and
        // passes the item's channel along with the course.
        EleCourseStudyLauncher.goFromMyStudy(getActivity(),
                ElearningDataModule.PLATFORM.getProjectId(), String.valueOf(targetId), cItem.convertPlatformCourse(),
                0, channel);
    }

    /**
     * Swipe-to-refresh is enabled only while the received event flag is true, so pulling down
     * while it is false starts no refresh.
     */
    @ReceiveEvents(name = "StudyMineAppBarLayoutOffsetChanged")
    private void setAppBarAllVisible(boolean isVisible) {
        appBarVisible = isVisible;
        refreshLayout.setEnabled(appBarVisible);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
