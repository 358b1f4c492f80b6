/*
 * Shows a recommendation channel built from three data sets: recommended items, banner entries and
 * tags. afterCreate reads the ids, builds the list and its header (banner pager plus tag grid),
 * then starts remote requests and three loaders. Loader callbacks refill shared lists and set one
 * loaded flag per data set. updateViewState refreshes the list once recommends arrive, and decides
 * between the empty view and the tips line only after all three flags are set. requestData clears
 * the flags, so pull-to-refresh and the home-tab refresh event start that wait over.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleRecommenTagItem;
import com.nd.hy.android.elearning.data.model.EleRecommendTag;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.EleRecommendsBanner;
import com.nd.hy.android.elearning.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.data.model.RecommendsItem;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.DimensUtils;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadFailView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.recommend.model.EleRecommendItem;
import com.nd.hy.android.elearning.view.recommend.presenter.EleRecommendPresenter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.elearning.view.webview.EleWebViewActivity;
import com.nd.hy.android.elearning.widget.PinnedHeaderExpandableListView;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.elearning.widget.viewpager.CycleViewPager;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 推荐频道
 */
public class EleRecommendFragment extends BaseStudyTabFragment implements SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnGroupClickListener, RecommendViewBridge {
    public static final String TAG = "EleRecommendFragment";
    /**
     * Filled from the "project_id" argument in afterCreate; the key must match the one newInstance
     * writes.
     */
    @Restore("project_id")
    private String mProjectId;
    @Restore("user_id")
    private String mUserId;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EleRecommendPresenter presenter;
    private View stateView;
    private EmptyView emptyView;
    private LoadingView loadingView;
    private LoadFailView loadFailView;

    private CycleViewPager<RecommendsBannerItem> cycleViewPager;
    private RelativeLayout bannerContainer;
    private View headerView;
    private TextView headerTipsView;
    private BannerClickListener bannerClickListener;

    private RecyclerView tagRecyclerView;
    private EleRecommenTagAdapter tagAdapter;
    private ImageView greyView;

    private EleRecommendIntermediary intermediary;
    private RecyclerViewHeaderFooterAdapter adapter;
    /**
     * The intermediary holds this same list through setDatas, so it is cleared and refilled in
     * place; assigning a new list here would leave the screen showing the old one.
     */
    private List<RecommendsItem> recommendsItems=new ArrayList<>();

    private List<RecommendsBannerItem> bannerItems=new ArrayList<>();
    /**
     * Passed by reference to the tag adapter in createHeaderView, so it is likewise only cleared
     * and refilled.
     */
    private List<EleRecommenTagItem> tagItems=new ArrayList<>();
    /**
     * Each flag becomes true when its data set arrives through a loader callback, and requestData
     * sets all three back to false; empty-state decisions wait until all three are true.
     */
    private boolean bannerLoaded=false;
    private boolean recommendsLoaded=false;
    private boolean tagLoaded=false;

    /**
     * Set by the viewpager_scrolling event; while true, updateRefreshEnabled turns pull-to-refresh
     * off.
     */
    private boolean scrolling = false;

    public static EleRecommendFragment newInstance(String userId, String projectId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        EleRecommendFragment recommendFragment = new EleRecommendFragment();
        recommendFragment.setArguments(args);
        return recommendFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @ReceiveEvents(name = "viewpager_scrolling")
    private void onReceiveEvents(boolean isScrolling) {
        scrolling = isScrolling;
        updateRefreshEnabled();
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_quality_recommend;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_recommend;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Read before initViews because the presenter built there takes mProjectId, and the
        // loaders started in initData take mUserId.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mProjectId = mBundle.getString("project_id");
            mUserId = mBundle.getString("user_id");
        }
        initViews();
        // Runs after initViews because the loader callbacks write straight into views and adapters
        // created there.
        initData();
        UmengAnalyticsUtils.eventRecommend(getActivity());
    }

    private void resetLoadFlags() {
        bannerLoaded=false;
        recommendsLoaded=false;
        tagLoaded=false;
    }

    @ReceiveEvents(name = "event_fresh_home")
    private void onTabRefresh(String eventname) {
        // Only a visible fragment reacts; it jumps to the top, shows the spinner and reloads all
        // three data sets.
        if (!isHidden()) {
            if (adapter != null && adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
            showRefresh();
            onRefresh();

        }
    }

    private void setRecommendsData(List<RecommendsItem> reData) {


        // Cleared even when reData is null or empty, and the flag is still set, so an empty result
        // counts as loaded.
        recommendsItems.clear();
        if(reData!=null&&reData.size()>0){
            recommendsItems.addAll(reData);
        }

        recommendsLoaded=true;
        updateViewState();
        dismissRefresh();
    }

    private void updateViewState(){
        // Skips view work once the fragment manager is destroyed, so late callbacks do not touch a
        // torn-down screen.
        if(getFragmentManager().isDestroyed()){
            return;
        }
        // Hidden first on every call; only the banner-only case below shows it again.
        headerTipsView.setVisibility(View.GONE);




        // The list is refreshed as soon as recommends are loaded, whatever the state of banner and
        // tags.
        if(recommendsLoaded){
            refreshAdapter();
        }
        // Example: 3 banners, 0 recommends, 0 tags gives the tips line; 0, 0, 0 gives the empty
        // view; 0 banners, 0 recommends, 2 tags gives neither, and the state view stays hidden by
        // refreshAdapter.
        if(recommendsLoaded&&bannerLoaded&&tagLoaded){
            if(recommendsItems.size()==0&&bannerItems.size()==0&&tagItems.size()==0){
                showEmpty();
            }
            if(bannerItems.size()>0&&recommendsItems.size()==0&&tagItems.size()==0){
                headerTipsView.setVisibility(View.VISIBLE);
            }
        }

    }

    private void setBannerData(List<RecommendsBannerItem> reData) {
        bannerItems.clear();
        if(reData==null||reData.size()==0){
            // A null or empty list hides the banner, and it still counts as loaded below.
            hideBanner();
        }else{
            bannerItems.addAll(reData);
            setupBanner(reData);
            showBanner();
        }

        // Set on both branches, then the shared state check runs.
        bannerLoaded=true;

        updateViewState();

    }

    private void setTagData(List<EleRecommenTagItem> reData) {
        // Matches the span count 4 of the grid built in createHeaderView.
        int MAXNUMPERLINE=4;
        // Set before either branch, so even an empty tag list counts as loaded.
        tagLoaded=true;
        if(reData==null||reData.size()==0){
            // No tags: the grid is collapsed to zero height and the grey view is hidden.
            ViewGroup.LayoutParams mParams= tagRecyclerView.getLayoutParams();
            mParams.height= 0;
            tagRecyclerView.setLayoutParams(mParams);
            if(greyView.getVisibility()!= View.GONE){
                greyView.setVisibility(View.GONE);
            }
            tagItems.clear();
            tagAdapter.notifyDataSetChanged();
        }else{
            ViewGroup.LayoutParams mParams= tagRecyclerView.getLayoutParams();
            // Ceiling of size / 4. Example: 9 tags gives 9/4 = 2 plus 1 for the remainder, so 3
            // rows and a height of 3 × 85dp in pixels.
            int rows=reData.size()/MAXNUMPERLINE+(reData.size()%MAXNUMPERLINE>0?1:0);
            mParams.height= DimensUtils.dip2px(getActivity(),85.0F)*rows;
            tagRecyclerView.setLayoutParams(mParams);

            if(greyView.getVisibility()!= View.VISIBLE){
                greyView.setVisibility(View.VISIBLE);
            }

            tagItems.clear();
            tagItems.addAll(reData);
            tagAdapter.notifyDataSetChanged();
        }

        updateViewState();
    }

    private void hideBanner() {
        if(bannerContainer.getVisibility()!= View.GONE){
            bannerContainer.setVisibility(View.GONE);
        }
    }

    private void showBanner() {
        if(bannerContainer.getVisibility()!= View.VISIBLE){
            bannerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logo urls are built in item order so that each pager image lines up with the item handed to
     * the click listener.
     */
    private void setupBanner(List<RecommendsBannerItem> reData) {

        List<String> urls=new ArrayList<>();
        for(RecommendsBannerItem item:reData){
            urls.add(item.getLogoUrl());
        }
        cycleViewPager.setCycle(true);
        cycleViewPager.setWheel(true);

        cycleViewPager.setUriData(urls, reData, bannerClickListener);

    }

    /**
     * Must run after the presenter exists, because createHeaderView hands it to the tag adapter,
     * and before adapter.addHeader uses headerView.
     */
    private void initHeader() {
        headerView=createHeaderView();

        bannerClickListener = new BannerClickListener();
        headerTipsView = (TextView) headerView.findViewById(R.id.ele_reco_header_tips_tv);
        headerTipsView.setVisibility(View.GONE);

        // The banner stays hidden until setBannerData has items to show.
        hideBanner();
    }

    private View createHeaderView() {
        View head= View.inflate(getActivity(), R.layout.ele_reco_header_list,null);
        cycleViewPager = new CycleViewPager<RecommendsBannerItem>(getActivity());
        cycleViewPager.initView(head);

        // The container that hideBanner and showBanner toggle.
        bannerContainer = (RelativeLayout) head.findViewById(R.id.fl_job_list_head_vp);

        cycleViewPager.setViewPageScale(DimensUtils.getScreenWidth(getActivity()),DimensUtils.getScaleHight(5,2,DimensUtils.getScreenWidth(getActivity())));
        cycleViewPager.setDefaultPicId(R.drawable.ele_default_1);
        cycleViewPager.setIndicatorCenter();

        tagRecyclerView = (RecyclerView) head.findViewById(R.id.ele_rv_tg);

        tagAdapter = new EleRecommenTagAdapter(getActivity(),tagItems,presenter);
        tagRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        tagRecyclerView.setAdapter(tagAdapter);

        greyView = (ImageView) head.findViewById(R.id.ele_iv_greyview);

        return head;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        // Returning true consumes every group click, so groups never expand or collapse on tap.
        return true;
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    private void openUrl(String url){

        // An empty url does nothing; a url starting with "cmp" goes to AppFactory page routing,
        // and any other url opens in EleWebViewActivity.
        if(!url.isEmpty()){
            if(url.startsWith("cmp")){
                AppFactory.instance().goPage(getActivity(), url);
            }
            else{
                Intent it = new Intent(getActivity(), EleWebViewActivity.class);
                it.putExtra("url", url);
                startActivity(it);
            }
        }

    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewCall(R.id.ele_srl);
        recyclerView = (RecyclerView) findViewCall(R.id.ele_phelv_recommend);
        stateView = (View) findViewCall(R.id.ele_common_state);
        emptyView = (EmptyView) stateView.findViewById(R.id.state_empty);
        loadingView = (LoadingView) stateView.findViewById(R.id.state_loading);
        loadFailView = (LoadFailView) stateView.findViewById(R.id.state_load_fail);
        // The loading view is shown until recommends arrive or a request fails.
        showState(1);

        // Created before initHeader because the tag adapter in the header takes it.
        presenter = new EleRecommendPresenter(mProjectId, this);
        refreshLayout.setOnRefreshListener(this);

        initHeader();

        Context context = getActivity();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        intermediary=new EleRecommendIntermediary(context, presenter);
        // Shares recommendsItems with the intermediary; setRecommendsData refills that same list.
        intermediary.setDatas(recommendsItems);
        adapter=new RecyclerViewHeaderFooterAdapter(linearLayoutManager, intermediary);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Added once, so the banner and tag header always sit above the recommended items.
        adapter.addHeader(headerView);
    }


    private void updateRefreshEnabled() {
        // Only changes the enabled state when it differs from what scrolling asks for.
        if (!scrolling) {
            if (refreshLayout.isEnabled() == false) {
                refreshLayout.setEnabled(true);
            }
        } else if (refreshLayout.isEnabled() == true) {
            refreshLayout.setEnabled(false);
        }
    }

    @Override
    public void showLoading() {
        stateView.setVisibility(View.VISIBLE);
        showState(1);
    }

    @Override
    public void showEmpty() {
        stateView.setVisibility(View.VISIBLE);
        showState(2);
    }

    @Override
    public void showContent(List<EleRecommendItem> data) {
        // The passed data is ignored; this only hides the state view.
        hideStateView();
    }

    private void refreshAdapter(){
        // Both the intermediary and the wrapping adapter are notified, then the state view is
        // hidden, so any arrival of recommends clears loading, empty or fail views.
        intermediary.Notify();
        adapter.notifyDataSetChanged();
        hideStateView();
    }


    @Override
    public void showRefresh() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        // The given listener is ignored; this simply reloads all three data sets.
        requestData();
    }

    @Override
    public void dismissRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showToast(String message) {
        showSnackBar(message);
    }

    @Override
    public void showLoadFail() {
        stateView.setVisibility(View.VISIBLE);
        showState(3);
    }

    private void hideStateView() {
        stateView.setVisibility(View.GONE);
    }

    @Override
    public View getPinnedHeaderView() {
        // Inflated fresh on every call, with full width and wrapped height.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout
                .ele_exlv_item_group_recommend_channel, null);
        headerView.setLayoutParams(new ViewGroup
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeaderView(View headerView, int firstVisibleGroupPos, EleRecommendItem
            recommendItem) {
        // A null item leaves the header text unchanged.
        if (recommendItem != null) {
            TextView tvCourseName = (TextView) headerView.findViewById(R.id.ele_tv_channel_name);
            tvCourseName.setText(recommendItem.getChannelType().getChannelName(getActivity(),
                    recommendItem.getChannelType()));

            // setTextDirection exists only from API 17 on, so older devices keep the default
            // direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (LayoutDirectionUtil.isLayoutDirectionRtl(getActivity())) {
                    tvCourseName.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    tvCourseName.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }
        }
    }

    @Override
    public void setPinnedHeaderOnHeaderUpdateListener(PinnedHeaderExpandableListView.OnHeaderUpdateListener headerUpdateListener) {

    }

    @Override
    public void setOnChildClickListener(ExpandableListView.OnChildClickListener childClickListener) {

    }

    private void initData() {
        requestData();
        initLoaders();
    }

    private void initLoaders() {


        // Each loader gets its own id from genLoaderId; its callback feeds one of the handle
        // methods below.
        getLoaderManager().initLoader(genLoaderId(), null, EleLoaderFactory.createRecommendsLoader(mUserId, createRecommendsCallback()));
        getLoaderManager().initLoader(genLoaderId(), null, EleLoaderFactory.createRecommendsBannerLoader(mUserId, createBannerCallback()));
        getLoaderManager().initLoader(genLoaderId(), null, EleLoaderFactory.createRecommendTagLoader(mUserId, createTagCallback()));

    }

    //注意：包括下拉刷新也是调用这里
    public void requestData() {
        // Flags are cleared before the requests go out, so empty-state decisions wait for all
        // three data sets again.
        resetLoadFlags();

        bindLifecycle(getDataLayer().getProjectService().getRecommends(mProjectId)).subscribe(createRecommendsObserver());
        bindLifecycle(getDataLayer().getProjectService().getRecommendsBanner(mProjectId)).subscribe(createBannerObserver());
        bindLifecycle(getDataLayer().getProjectService().getRecommendsTag(mProjectId)).subscribe(createTagObserver());
    }

    // 1: 加载中, 2: 空数据, 3: 加载失败
    public void showState(int state) {
        // All three views are hidden first, so at most one is visible; codes other than 1, 2 and 3
        // leave all three hidden.
        setStateVisibility(emptyView, View.GONE);
        setStateVisibility(loadingView, View.GONE);
        setStateVisibility(loadFailView, View.GONE);
        switch (state) {
            case 1:
                setStateVisibility(loadingView, View.VISIBLE);
                break;

            case 2:
                setStateVisibility(emptyView, View.VISIBLE);
                break;

            case 3:
                setStateVisibility(loadFailView, View.VISIBLE);
                break;

            default:
                break;
        }
    }

    private void setStateVisibility(View view, int visibility) {
        // Skips views the layout did not provide.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    // region Loader事件

    private IUpdateListener<EleRecommends> createRecommendsCallback() {
        return new IUpdateListener<EleRecommends>() {
            @Override
            public void onUpdate(EleRecommends recommends) {
                handleRecommends(recommends);
            }
        };
    }

    private IUpdateListener<EleRecommendsBanner> createBannerCallback() {
        return new IUpdateListener<EleRecommendsBanner>() {
            @Override
            public void onUpdate(EleRecommendsBanner recommends) {
                handleBannerNext(recommends);
            }
        };
    }

    private IUpdateListener<EleRecommendTag> createTagCallback() {
        return new IUpdateListener<EleRecommendTag>() {
            @Override
            public void onUpdate(EleRecommendTag recommends) {
                handleTag(recommends);
            }
        };
    }
    // endregion

    // region Loader事件处理

    private void handleRecommends(EleRecommends recommends) {
        try {

            // A null result or null item list is ignored and leaves the flag unset, so the
            // empty-state decision keeps waiting.
            if (recommends == null || recommends.getItems() == null) {
                return;
            }

            // The flag is set and the view updated here, and setRecommendsData sets and updates
            // again after filling the list.
            recommendsLoaded = true;
            updateViewState();
            setRecommendsData(recommends.getItems());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleBannerNext(EleRecommendsBanner recommend) {
        try {
            if(recommend!=null){
                // Only an empty non-null list sets the flag here; setBannerData sets it in every
                // case that reaches it, and a null item list hides the banner there.
                if(recommend.getItems()!=null&&recommend.getItems().size()==0){
                    bannerLoaded=true;
                }
                setBannerData(recommend.getItems());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleTag(EleRecommendTag recommend) {
        try {
            // A null result is ignored and leaves tagLoaded unset.
            if(recommend!=null){
                setTagData(recommend.getItems());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    // endregion

    // region Observe事件

    private Observer<EleRecommends> createRecommendsObserver() {
        return new Observer<EleRecommends>() {
            @Override
            public void onCompleted() {
                dismissRefresh();
            }

            @Override
            public void onError(Throwable throwable) {
                //如果数据为空，请求出错，展示加载失败的界面；无论如何都要结束刷新状态
                if (recommendsItems == null || recommendsItems.size() == 0) {
                    showLoadFail();
                }
                // Ends the refresh spinner on error as well.
                onCompleted();
            }

            @Override
            public void onNext(EleRecommends recommend) {
                handleRecommendsNext(recommend);
            }
        };
    }

    private Observer<EleRecommendsBanner> createBannerObserver() {
        return new Observer<EleRecommendsBanner>() {
            @Override
            public void onCompleted() {
                // Each of the three observers stops the spinner on completion, so whichever
                // request finishes first ends it.
                dismissRefresh();
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(EleRecommendsBanner recommend) {
            }
        };
    }

    private Observer<EleRecommendTag> createTagObserver() {
        return new Observer<EleRecommendTag>() {
            @Override
            public void onCompleted() {
                dismissRefresh();
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(EleRecommendTag recommend) {
            }
        };
    }

    private void handleRecommendsNext(EleRecommends recommend) {
    }
    // endregion

    // region 生命周期
    @Override
    public void onPause() {
        super.onPause();
        // Stops a running spinner when the fragment pauses.
        refreshLayout.setRefreshing(false);
    }
    // endregion

    // region Banner事件监听

    class BannerClickListener implements CycleViewPager.ImageCycleViewListener<RecommendsBannerItem> {
        @Override
        public void onImageClick(final RecommendsBannerItem info, int position, View imageView) {
            UmengAnalyticsUtils.eventRecommendBanner(getActivity());

            // Dispatches on the channel string; a channel matching none of the five values only
            // records the analytics event.
            if (info.getChannel().contentEquals("train")) {
                Intent intent = new Intent(getActivity(), EleTrainIntroActivity.class);
                // The link id is turned into a string here with "" + and with String.valueOf for
                // jobs; both give the same text.
                intent.putExtra("train_id", "" + info.getLinkId());
                intent.putExtra("train_name", info.getTitle());
                getActivity().startActivity(intent);
            } else if (info.getChannel().contentEquals("job")) {
                Intent intent = new Intent(getActivity(), EleJobIntroActivity.class);
                intent.putExtra("job_id", String.valueOf(info.getLinkId()));
                intent.putExtra("job_name", info.getTitle());
                getActivity().startActivity(intent);
            } else if (info.getChannel().contentEquals("other")) {
                EleCourseStudyLauncher.goFromPublicCourse(getActivity(), mProjectId, "2", info.convertPlatformCourse(), 0);
            } else if (info.getChannel().contentEquals("url")) {
                // Goes through openUrl, so "cmp" urls are routed by AppFactory and other urls open
                // in the web view.
                openUrl(info.getAppUrl());
            } else if (info.getChannel().contentEquals("cloudcourse")) {
                // The target id is fetched through a callback; on success the cloud course opens
                // with it, on failure the message is shown as a toast.
                ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                    @Override
                    public void onSuccess(String targetId) {
                        EleCourseStudyLauncher.goFromCloudCourse(getActivity(), mProjectId, targetId, info.convertPlatformCourse(), 0);
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.toast(msg);
                    }
                });
            }
        }
    }
    // endregion
}
