/*
 * Shows the user's completed study items in a paged list with swipe-to-refresh. The first page
 * arrives through a loader whose callback onUpdate replaces the shared items list. Later pages
 * come from getStudyMineSearch, with the id and channel of the last shown item as the cursor, and
 * showContent appends them. Requests with no cursor, made on resume and on swipe refresh, use the
 * same search, but their observer renders nothing and only reports errors and stops the spinner.
 * The adapter's bottom state, set after each page, decides whether reaching the list end or
 * tapping the footer fetches more, and item taps open a screen chosen by channel.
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
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.view.common.CommonDividerItemDecoration;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.study.adapter.EleStudyMineCompleteRVAdapter;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * 已完成
 */
public class EleStudyMineCompletedFragment extends BaseStudyTabFragment implements BaseViewBridge<List<EleStudyMineItem>>,
        EleStudyMineOnClickListener,IUpdateListener<EleStudyMine> {

    public static final String TAG = EleStudyMineCompletedFragment.class.getSimpleName();
    @Restore("project_id")
    private String mProjectId;

    @Restore("user_id")
    private String mUserId;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private SimpleHeader header;
    private EleStudyMineCompleteRVAdapter adapter;
    private LinearLayoutManager layoutManager;
    private CommonStateView stateView;
    /**
     * Backing list for the adapter: onUpdate clears it and showContent appends to it, so its last
     * element supplies the paging cursor.
     */
    private List<EleStudyMineItem> items = new ArrayList<>();
    /**
     * Updated on every scroll and compared with the adapter item count when scrolling stops, to
     * detect that the end of the list is visible.
     */
    private int lastVisiblePosition;
    private List<StudyTypeItem> channelList;
    private String headerTitle;
    private boolean showHeader;
    /**
     * Requested page size; a page shorter than this marks the list as fully loaded.
     */
    private int pageSize = 10;
    /**
     * The same value is passed to the loader and to every search request, so both query the same
     * list.
     */
    private final int searchType = 4;//搜索类型
    /**
     * Cursor for the next page: id and channel of the last item shown. lastChannel picks which
     * cursor parameter of the search carries lastId; while it is still empty, loadNextPage sends
     * nothing.
     */
    private int lastId = 0;
    private String lastChannel = "";
    private boolean allVisible;

    /**
     * Packs the arguments under the keys readArguments reads back; need_show_header defaults to
     * false there when absent.
     */
    public static EleStudyMineCompletedFragment newInstance(String userId, String projectId, String title, boolean showHeader) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        args.putString("key_title", title);
        args.putBoolean("need_show_header", showHeader);
        EleStudyMineCompletedFragment studyMineFragment = new EleStudyMineCompletedFragment();
        studyMineFragment.setArguments(args);
        return studyMineFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ele_study_mine_tab_fragment_completed;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        readArguments();
        initViews();
        initLoader2();
    }

    @Override
    public void onResume() {
        // Runs a search with no cursor on every resume; handleResult does not render such a
        // result, so only its errors and the spinner change are visible here.
        loadStudyMine(null,null,null,null,pageSize);
        super.onResume();
    }

    /**
     * Swipe refresh is enabled only while this event reports the app bar as fully visible.
     */
    @ReceiveEvents(name = "StudyMineAppBarLayoutOffsetChanged")
    private void setAppBarAllVisible(boolean allVisible) {
        this.allVisible = allVisible;
        refreshLayout.setEnabled(this.allVisible);
    }

    private void readArguments() {
        mProjectId = getArguments().getString("project_id");
        mUserId = getArguments().getString("user_id");
        headerTitle = getArguments().getString("key_title");
        showHeader = getArguments().getBoolean("need_show_header",false);
        // Channel list is fetched once here and handed to the adapter in initViews.
        channelList = getDataLayer().getProjectService().queryChannelList(mUserId);
    }

    private void initViews() {
        header = (SimpleHeader) findViewCall(R.id.sh_study_finished);
        header.setCenterText(R.string.ele_study_mine_complete);
        header.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        header.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        header.setPadding(20, 0, 20, 0);

        // In right-to-left layouts the back button goes on the right side, otherwise on the left;
        // both close the hosting activity.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            header.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            header.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        // A non-empty title argument replaces the default header text set above; an empty or null
        // one keeps it.
        if (showHeader) {
            header.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(headerTitle)) {
                header.setCenterText(headerTitle);
            }
        } else {
            header.setVisibility(View.GONE);
        }

        stateView = (CommonStateView) findViewCall(R.id.ele_fl_common_state_completed);
        stateView.setEmptyTipString1(getString(R.string.ele_study_mine_complete_nodata));

        mProjectId = getArguments().getString("project_id");
        mUserId = getArguments().getString("user_id");

        refreshLayout = (SwipeRefreshLayout) findViewCall(R.id.ele_study_learning_swipe);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Other listeners are notified through the event bus before this list requests the
                // first page again.
                EventBus.postEvent("event_mystudy_refresh");
                reload();
            }
        });
        recyclerView = (RecyclerView) findViewCall(R.id.ele_study_list);
        recyclerView = (RecyclerView) findViewCall(R.id.ele_study_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Automatic paging: when scrolling stops with the last adapter position visible
                // and the load state is 3, the footer is set to state 0 and the next page is
                // requested. State 3 is only set after a full page, so a short page stops
                // scroll-triggered loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (adapter.getLoadState() == 3) {
                        adapter.setBottomState(0);
                        loadNextPage();
                    }
                }
            }
        });

        // The adapter receives the same items list that showContent later appends to and passes to
        // setData.
        adapter = new EleStudyMineCompleteRVAdapter(getActivity(), items, channelList, this);
        RecyclerView.ItemDecoration itemDecoration = new CommonDividerItemDecoration(getActivity(), layoutManager.getOrientation(),
                R.color.ele_color_10,(int) getResources().getDimension(R.dimen.list_divider_15dp));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Each cursor argument is null except the one matching the last item's channel; all null asks
     * for the first page. The observer gets the same arguments so it can tell paged requests from
     * first-page ones.
     */
    private void loadStudyMine(Integer lastSingleCourseId,Integer lastJobId,Integer lastTrainId,Integer lastCloudCourseId,int count) {

        Observable<EleStudyMine> observable = getDataLayer().getProjectService().getStudyMineSearch(mProjectId,searchType,count,lastSingleCourseId,lastJobId,lastTrainId,lastCloudCourseId)
                ;
                bindLifecycle(observable).subscribe(createSearchObserver(lastSingleCourseId,lastJobId,lastTrainId,lastCloudCourseId,count));
    }
    private Observer<EleStudyMine> createSearchObserver(final Integer lastSingleCourseId, final Integer lastJobId, final Integer lastTrainId, final Integer lastCloudCourseId,int count){
        return new Observer<EleStudyMine>(){

            @Override
            public void onCompleted(){

                dismissRefresh();
            }

            @Override
            public void onError(Throwable e){
                // Errors show a snack bar and switch to the load-fail view only when nothing is
                // listed yet. Bottom state 1 lets a footer tap in onBottomLoadMoreClick retry, and
                // calling onCompleted stops the refresh spinner.
                showSnackBar(e);

                if (items.size() == 0) {
                    showLoadFail();
                }
                adapter.setBottomState(1);
                onCompleted();
            }

            @Override
            public void onNext(EleStudyMine result){
                handleResult(result);
            }

            public void handleResult(EleStudyMine result) {
                // only paged requests are handled here; the first page comes from the loader
                if ((lastSingleCourseId != null || lastJobId != null || lastTrainId != null || lastCloudCourseId != null)
                        && result != null && result.getItems() != null) {
                    // Paged results are appended rather than replacing the list, and they move the
                    // cursor to the new last item.
                    updateBottomState(result,pageSize);
                    showContent(result.getItems());
                }
                // The spinner is stopped even when the result is ignored.
                dismissRefresh();
            }
        };
    }

    private void reload() {
        loadStudyMine(null,null,null,null,pageSize);
    }
    private void loadNextPage() {

        // Example: if the last shown item is a job with id 57, the request is loadStudyMine(null,
        // 57, null, null, 10); an "other" item fills the first cursor parameter instead. An empty
        // or unrecognised channel sends no request.
        switch (lastChannel) {
            case "job":
                loadStudyMine(null,lastId,null,null,pageSize);
                break;
            case "other":
                loadStudyMine(lastId,null,null,null,pageSize);
                break;
            case "train":
                loadStudyMine(null,null,lastId,null,pageSize);
                break;
            case "cloudcourse":
                loadStudyMine(null,null,null,lastId,pageSize);
                break;
            default:
                break;
        }

    }

    private void initLoader2(){
        // The loader uses the same search type and the user id, and reports each data change to
        // onUpdate through this fragment.
        getLoaderManager().initLoader(genLoaderId(), null, EleLoaderFactory.createEleStudyMineSearchLoader(searchType, mUserId,this));
    }
    /**
     * Empty or short pages set state 2; a page of pageSize or more sets state 3. Example with
     * pageSize 10: 7 items give state 2, 10 items give state 3.
     */
    private void updateBottomState(EleStudyMine data,int pageSize) {
        if (data.getItems().isEmpty() || data.getItems().size() < pageSize) {
            adapter.setBottomState(2);
        } else {
            adapter.setBottomState(3);
        }
    }


    @Override
    public int getSubPageTitle() {
        return R.string.ele_study_mine_complete;
    }

    @Override
    public void onUpdate(EleStudyMine data) {
        // Null data leaves the current list and state view untouched; an empty item list switches
        // to the empty view without clearing items.
        if(data==null){
            return;
        }
        try {
            if (data == null || data.getItems() == null || data.getItems().size() == 0) {
                showEmpty();
            } else {
                // Loader data replaces the list rather than appending, which also resets the
                // paging cursor to the loader's last item.
                items.clear();
                updateBottomState(data,pageSize);
                showContent(data.getItems());
            }
        } catch (Exception e) {
            // Any exception while rendering is printed and swallowed, so the fragment keeps its
            // previous display.
            e.printStackTrace();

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



    @Override
    public void showContent(List<EleStudyMineItem> result) {
        stateView.showContent();

        // A null result still switches to the content view and redraws the existing items.
        if (result != null) {
            items.addAll(result);
        }
        if (!items.isEmpty()) {
            // The cursor is read after appending, so the next request continues after the newest
            // page.
            lastChannel = items.get(items.size() - 1).getChannel();
            lastId = items.get(items.size() - 1).getId();
        }
        // The adapter is normally built in initViews; this branch builds it only if it is still
        // null.
        if(adapter==null){

            adapter = new EleStudyMineCompleteRVAdapter(getActivity(), items, channelList, this);
            recyclerView.setAdapter(adapter);
        }else{
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRefresh() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * Does nothing; swipe refresh enabling is handled by setAppBarAllVisible.
     */
    @Override
    public void setRefreshEnable(boolean refreshEnable) {

    }

    /**
     * Does nothing; the refresh listener is installed in initViews.
     */
    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {

    }

    @Override
    public void dismissRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadFail() {
        stateView.showLoadFail();
    }

    @Override
    public void showToast(String msg) {
        showSnackBar(msg);
    }

    @Override
    public void onItemClick(EleStudyMineItem item) {
        openItem(item);
    }

    @Override
    public void onItemLastCourseClick(EleStudyMineItem item) {

    }

    @Override
    public void cancelEnroll(EleStudyMineItem item) {

    }

    /**
     * Retries only after an error, when bottom state is 1; the footer switches to state 0 while
     * the page loads.
     */
    @Override
    public void onBottomLoadMoreClick() {
        if (1 == adapter.getLoadState()) {
            adapter.setBottomState(0);
            loadNextPage();
        }
    }
    private void openItem(EleStudyMineItem item) {
        // Dispatch by channel: train and job open their intro screens with the id as a string,
        // other launches the course directly, and cloudcourse first resolves a target id
        // asynchronously. Any other channel does nothing.
        if (item.getChannel().contentEquals("train")) {
            Intent intent = new Intent(getActivity(), EleTrainIntroActivity.class);
            intent.putExtra("train_id",""+ item.getId());
            intent.putExtra("train_name", item.getTitle());
            getActivity().startActivity(intent);
        } else if (item.getChannel().contentEquals("job")) {
            Intent intent = new Intent(getActivity(), EleJobIntroActivity.class);
            intent.putExtra("job_id", item.getId()+"");
            intent.putExtra("job_name", item.getTitle());
            getActivity().startActivity(intent);
        } else if (item.getChannel().contentEquals("other")) {
            EleCourseStudyLauncher.goFromPublicCourse(getActivity(),mProjectId,"2", item.convertPlatformCourse(), 0);
        } else if (item.getChannel().contentEquals("cloudcourse")){
            // The course starts only after the target id arrives; on failure the returned message
            // is shown as a toast.
            ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                @Override
                public void onSuccess(String targetId) {
                    EleCourseStudyLauncher.goFromCloudCourse(getActivity(), mProjectId, targetId, item.convertPlatformCourse(), 0);
                }
                @Override
                public void onFailed(String msg) {
                    ToastUtil.toast(msg);
                }
            });
        }
    }
}
