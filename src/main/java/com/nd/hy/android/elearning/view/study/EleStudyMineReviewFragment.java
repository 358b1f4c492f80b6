/*
 * Shows the user's study items as a paged list with pull-to-refresh and a load-more step when the
 * list reaches its end. The first page arrives through onUpdate, the loader's update listener,
 * which clears mItems and shows the page. The network observer appends items only for next-page
 * requests that carry one of the four ids. showContent appends to the shared mItems list and
 * stores the last item's channel and id, and loadMore turns that pair into the matching id
 * argument for the next request. Tapping an item opens a screen chosen by its channel, and
 * cancelling an enrollment asks for confirmation, sends the request and then reloads.
 */
package com.nd.hy.android.elearning.view.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.view.common.CommonDividerItemDecoration;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.study.adapter.EleStudyMineReviewRVAdapter;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.elearning.widget.CommonConfirmDlg;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.functions.Action1;

/**
 * One object acts as view bridge, adapter click listener and loader update listener, so list data,
 * item clicks and loader results all reach these same fields.
 */
public class EleStudyMineReviewFragment extends BaseStudyTabFragment implements AdapterView.OnItemClickListener, BaseViewBridge<List<EleStudyMineItem>>, EleStudyMineOnClickListener,IUpdateListener<EleStudyMine> {

    public static final String TAG = EleStudyMineReviewFragment.class.getSimpleName();

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private CommonStateView mStateView;
    private EleStudyMineReviewRVAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout mListLayout;
    @Restore("project_id")
    private String mProjectId;
    @Restore("user_id")
    private String mUserId;
    /**
     * Backing list handed to the adapter by reference: bindView and showContent append to it,
     * onUpdate clears it, and the next-page values are read from its last element.
     */
    private List<EleStudyMineItem> mItems = new ArrayList<EleStudyMineItem>();
    private List<StudyTypeItem> mChannelList;
    private int mPageSize = 10;                                            // 列表单页容量
    /**
     * Fixed value passed both to the search request and to the loader, so both read from the same
     * source.
     */
    private final int mDataSource = 2;                                              // 数据来源
    /**
     * Updated on every scroll and read only when scrolling goes idle, to tell whether the last
     * adapter item is on screen.
     */
    private int mLastVisibleItem;                                                // 列表最后一个可见项的位置
    private boolean mAppBarAllVisible;                                                    // 监听是否全部盖合
    /**
     * Together with mLastChannel, the position after which loadMore asks for the next page. It is
     * overwritten by every showContent that leaves mItems non-empty.
     */
    private int mLastId = 0;                                                // 游标-最后一门课程的id
    /**
     * Stays empty until the first non-empty showContent, so an earlier loadMore matches no switch
     * case and sends no request.
     */
    private String mLastChannel = "";                                             // 游标-最后一门课程的资源类型

    /*********************
     * 监听全部展开状态
     **************************/
    @ReceiveEvents(name = "StudyMineAppBarLayoutOffsetChanged")
    private void setAppBarAllVisible(boolean visible) {
        // Pull-to-refresh is enabled only while the posted event reports true, so the refresh
        // gesture exists only in that app bar state.
        mAppBarAllVisible = visible;
        mSwipeRefreshLayout.setEnabled(mAppBarAllVisible);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.ele_study_mine_tab_fragment_review;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Must run before initViews, because initViews builds the adapter with mChannelList.
        loadChannelList();
        initViews();
        // 初始化Loader
        initLoader5();
    }

    /**
     * 加载数据
     *
     */
    private void loadChannelList() {
        // Runs synchronously on the calling thread and passes its result straight to the adapter
        // built in initViews.
        this.mChannelList = getDataLayer().getProjectService().queryChannelList(mUserId);
    }

    @Override
    public void onResume() {
        // 加载数据
        loadStudyMine(null, null, null, null, mPageSize);
        // The request issued above passes four null ids, so its observer only stops the refresh
        // spinner. Items for this case come from onUpdate.
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Appends without clearing, so calling it twice with the same list shows the items twice. A
     * null list is ignored.
     */
    public void bindView(List<EleStudyMineItem> data) {
        final List<EleStudyMineItem> mData = data;
        if (mData != null) {
            mItems.addAll(mData);
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * At most one of the four ids is non-null, and loadMore picks it from the last item's channel.
     * All null means a first-page request. The observable is wrapped by bindLifecycle before it is
     * subscribed.
     */
    private void loadStudyMine(Integer singleCourseId, Integer jobId, Integer trainId, Integer cloudcourseId, final int count) {
        bindLifecycle(getDataLayer().getProjectService().getStudyMineSearch(mProjectId, mDataSource, count, singleCourseId, jobId, trainId, cloudcourseId)
        ).subscribe(createStudyObserver(singleCourseId, jobId, trainId, cloudcourseId, count));
    }

    /**
     * 创建观察者，用来处理网络请求响应
     */
    private Observer<EleStudyMine> createStudyObserver(final Integer singleCourseId, final Integer jobId, final Integer trainId, final Integer cloudcourseId, final int count) {
        // The observer captures the request's ids, so the same callback can tell a next-page
        // response from a first-page one.
        return new Observer<EleStudyMine>() {
            @Override
            public void onNext(EleStudyMine eleStudyMine) {
                handleStudyMine(eleStudyMine);
            }

            // Appends only when some id was given and the response has items. For example,
            // loadMore with trainId 42 shows the new page, while reload's all-null call only hides
            // the spinner.
            public void handleStudyMine(EleStudyMine eleStudyMine) {
                // 只处理加载更多数据的情况，不处理首次加载进入页面
                if ((singleCourseId != null || jobId != null || trainId != null || cloudcourseId != null) && eleStudyMine != null && eleStudyMine.getItems() != null) {
                    // Sets the footer state before the items are added, based on whether a full
                    // page came back.
                    updateBottomState(eleStudyMine, mPageSize);
                    showContent(eleStudyMine.getItems());
                }
                dismissRefresh();
            }

            @Override
            public void onCompleted() {
                dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                // The fail view replaces the list only when nothing is shown yet, so a failed next
                // page keeps the earlier items visible.
                showSnackBar(e.getMessage());
                if (mItems.size() == 0) {
                    showLoadFail();
                }
                // State 1 is the only state in which onBottomLoadMoreClick retries.
                mAdapter.setBottomState(1);
                // RxJava does not call onCompleted after onError, so it is called here to hide the
                // spinner.
                onCompleted();
            }
        };
    }

    private void reload() {
        loadStudyMine(null, null, null, null, mPageSize);
    }

    private void loadMore() {
        // Maps the stored channel to the id slot the service expects. For example, channel "other"
        // with id 7 becomes singleCourseId 7. Any other channel sends nothing, and the footer
        // keeps the state 0 its callers set.
        switch (mLastChannel) {
            case "job":
                loadStudyMine(null, mLastId, null, null, mPageSize);
                break;
            case "train":
                loadStudyMine(null, null, mLastId, null, mPageSize);
                break;
            case "other":
                loadStudyMine(mLastId, null, null, null, mPageSize);
                break;
            case "cloudcourse":
                loadStudyMine(null, null, null, mLastId, mPageSize);
                break;
        }
    }

    private void initLoader5() {
        // Passes this as the update listener, so loader results reach onUpdate.
        getLoaderManager().initLoader(genLoaderId(),//
                                      null,
                                      EleLoaderFactory.createEleStudyMineSearchLoader(mDataSource, mUserId, this));
    }

    /**
     * 刷新列表底部加载状态
     */
    private void updateBottomState(EleStudyMine list, int maxPageSize) {
        // A full page means more may follow. With a page size of 10, a 10-item response sets state
        // 3, which lets scrolling trigger loadMore, and a 7-item response sets state 2, which lets
        // neither scrolling nor a footer tap load more.
        if (!list.getItems().isEmpty() && list.getItems().size() >= maxPageSize) {
            mAdapter.setBottomState(3);
        } else {
            mAdapter.setBottomState(2);
        }
    }

    private void initViews() {
        // Project and user ids come from the fragment arguments.
        mProjectId = getArguments().getString("project_id");
        mUserId = getArguments().getString("user_id");
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewCall(R.id.ele_study_learning_swipe);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posts the shared refresh event so other study screens reload too, then requests
                // this list's first page.
                EventBus.postEvent("event_mystudy_refresh");
                reload();
            }
        });

        mStateView = (CommonStateView) findViewCall(R.id.ele_fl_common_state_review);
        mRecyclerView = (RecyclerView) findViewCall(R.id.ele_study_list);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded here because onScrollStateChanged receives no positions.
                mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops, the last adapter position is visible and
                // the footer is in state 3. For example, with 11 adapter items, position 10 must
                // be on screen. Switching the footer to 0 first stops a second idle event from
                // firing another request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItem + 1 == mAdapter.getItemCount() && mAdapter.getLoadState() == 3) {
                    mAdapter.setBottomState(0);
                    loadMore();
                }
            }
        });
        // The adapter shares mItems, so appends made here show after notifyDataSetChanged.
        mAdapter = new EleStudyMineReviewRVAdapter(getActivity(), mItems, mChannelList, this);
        // 加分隔线
        CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(
                getActivity(),
                mLayoutManager.getOrientation(),
                R.color.ele_color_10,
                (int) getResources().getDimension(R.dimen.list_divider_15dp));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        mListLayout = (RelativeLayout) findViewCall(R.id.lllist);
        mListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "eeee", Toast.LENGTH_LONG).show();
            }
        });
        mRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_study_mine_review;
    }


    @Override
    public void onUpdate(EleStudyMine eleStudyMine) {

        // A null update is ignored. An empty one posts the refresh event and leaves the current
        // list in place. Any exception while showing the items is printed and swallowed.
        if(null!=eleStudyMine){
            try{
                if(eleStudyMine.getItems()==null||eleStudyMine.getItems().size()==0){
                    //当前让课程界面刷新
                    EventBus.postEvent("event_mystudy_refresh");
                }else {
                    if(eleStudyMine.getItems()!=null){
                        // Cleared first because showContent appends, and a loader update replaces
                        // the whole first page.
                        mItems.clear();
                        updateBottomState(eleStudyMine, mPageSize);
                        showContent(eleStudyMine.getItems());//下面会添加
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    @Override
    public void showEmpty() {
        mStateView.showEmpty();
    }

    @Override
    public void showContent(List<EleStudyMineItem> items) {
        // Switches to the content view even when items is null or empty.
        mStateView.showContent();
        if (items != null) {
            mItems.addAll(items);
        }
        if (!mItems.isEmpty()) {
            // Stores the last item's channel and id for loadMore. If mItems is empty, the previous
            // values stay.
            mLastChannel = mItems.get(mItems.size() - 1).getChannel();
            mLastId = mItems.get(mItems.size() - 1).getId();
        }
        // Creates the adapter only if initViews has not, and otherwise passes it the same list
        // again and redraws.
        if (null == mAdapter) {
            mAdapter = new EleStudyMineReviewRVAdapter(getActivity(), mItems, mChannelList,this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mItems);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void setRefreshEnable(boolean enable) {

    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {

    }

    @Override
    public void dismissRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadFail() {
        mStateView.showLoadFail();
    }

    @Override
    public void showToast(String msg) {
        showSnackBar(msg);
    }

    @Override
    public void onItemClick(EleStudyMineItem entity) {
        openItem(entity);
    }

    /**
     * 打开资源
     */
    private void openItem(final EleStudyMineItem entity) {
        // Picks the destination from the item's channel. An unrecognised channel does nothing.
        String channel = entity.getChannel();
        if (channel.contentEquals("train")) {
            Intent intent = new Intent(getActivity(), EleTrainIntroActivity.class);
            intent.putExtra("train_id", entity.getId() + "");
            intent.putExtra("train_name", entity.getTitle());
            getActivity().startActivity(intent);
        } else if (channel.contentEquals("job")) {
            Intent intent = new Intent(getActivity(), EleJobIntroActivity.class);
            intent.putExtra("job_id", String.valueOf(entity.getId()));
            intent.putExtra("job_name", entity.getTitle());
            getActivity().startActivity(intent);
        } else if (channel.contentEquals("other")) {
            // Launches the course study screen directly with the item converted to a platform
            // course.
            EleCourseStudyLauncher.goFromPublicCourse(
                    getActivity(),
                    mProjectId,
                    "2",
                    entity.convertPlatformCourse(),
                    0);
        } else if (channel.contentEquals("cloudcourse")) {
            // A cloud course first needs a target id fetched through a callback. The launch
            // happens in onSuccess, and a failure only shows the error text.
            ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                @Override
                public void onSuccess(String sourceId) {
                    EleCourseStudyLauncher.goFromCloudCourse(getActivity(),
                            mProjectId,
                            sourceId,
                            entity.convertPlatformCourse(),
                            0);
                }

                @Override
                public void onFailed(String errorMsg) {
                    ToastUtil.toast(errorMsg);
                }
            });
        }
    }

    @Override
    public void onItemLastCourseClick(EleStudyMineItem item) {

    }

    @Override
    public void cancelEnroll(EleStudyMineItem entity) {
        showCancelDialog(entity);
    }

    /**
     * Reloads the first page after a cancellation, so the cancelled item's state refreshes. The
     * reloaded page appears through onUpdate.
     */
    private void onEnrollCanceled(EleStudyMineItem entity) {
        if (mItems!=null) {
            reload();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes mItems directly, so it must stay in step with the list the adapter
        // shows.
        onItemClick(mItems.get(position));
    }

    /**
     * 显示取消报名dialog
     */
    private void showCancelDialog(final EleStudyMineItem item) {
        // The dialog is built lazily by the builder and shown under CommonConfirmDlg.TAG.
        ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new ViewUtil.IDialogBuilder() {
            @Override
            public DialogFragment build() {
                return buildDialog();
            }

            private CommonConfirmDlg buildDialog() {
                return buildCancelDialog(item);
            }
        }, CommonConfirmDlg.TAG);
    }

    private CommonConfirmDlg buildCancelDialog(final EleStudyMineItem item) {
        final CommonConfirmDlg cancleConfirmDlg = new CommonConfirmDlg();
        cancleConfirmDlg.setContentGravity(Gravity.CENTER_HORIZONTAL);
        cancleConfirmDlg.setContent(getString(R.string.ele_study_mine_cancele_dialog_content));
        // The left button only closes the dialog. The right button sends the cancel request, then
        // closes the dialog without waiting for the result.
        cancleConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                cancleConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                requestCancelEnroll(item);
                cancleConfirmDlg.dismiss();
            }
        });
        return cancleConfirmDlg;
    }

    /**
     * The project id comes from ElearningDataModule.PLATFORM, not mProjectId, and the item id is
     * sent as a string.
     */
    private void requestCancelEnroll(final EleStudyMineItem item) {
        // 发出请求
        bindLifecycle(getDataLayer().getProjectService().CancleEnroll(ElearningDataModule.PLATFORM.getProjectId(), item.getId() + ""))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // On success the list reloads and a success message shows. On failure the
                        // thrown message is shown.
                        handleCancelSuccess(s);

                    }

                    private void handleCancelSuccess(String s) {
                        // 取消报名成功
                        onEnrollCanceled(item);
                        Toast.makeText(getActivity(), getString(R.string.ele_study_mine_cancle_signup_success), Toast.LENGTH_LONG).show();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleCancelError(throwable);
                    }

                    private void handleCancelError(Throwable throwable) {
                        // 取消报名失败
                        ToastUtil.toast(throwable.getMessage());
                    }
                });

    }


    @Override
    public void onBottomLoadMoreClick() {
        // Retries only in state 1, which onError sets. Setting state 0 first means a second tap
        // before the response sends no duplicate request.
        int loadState = mAdapter.getLoadState();
        // 加载下一页
        if (1 == loadState) {
            mAdapter.setBottomState(0);
            loadMore();
        }

    }

}
