/*
 * Shows a paged, filterable and sortable list of cloud courses for one project, with the filter
 * grid and the sort buttons placed as list headers. On creation, two loaders deliver stored
 * condition items and a stored result list. Network pages then replace the stored results through
 * SearchResultObserver. Filters are kept as a selected position in each condition item;
 * buildFilterParams turns those positions into a code-to-catalog-id map, and orderby holds the
 * chosen sort. Each refresh resets the offset and bumps searchRequestSeq so that late pages from
 * older queries are dropped; load-more continues from the number of rows already shown.
 */
package com.nd.hy.android.elearning.view.cloudcourse;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.recommend.presenter.TagChannelData;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.widget.GrideViewForScrollView;
import com.nd.hy.android.elearning.widget.PopWindow.EleConditionPopupWindow;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.functions.Action1;

/**
 * Description: 课程搜索
 */

public class EleCloudCourseSearchFragment extends BaseStudyTabFragment {
    /**
     * Display name of this fragment class, taken from its simple class name.
     */
    public static final String TAG = EleCloudCourseSearchFragment.class.getSimpleName();
    /**
     * Values sent as the orderby argument of the search request; a null orderby means the default
     * order tied to the synthesized radio button.
     */
    public static final String ORDERBY_LAST = "last";
    public static final String ORDERBY_POP = "pop";

    /**
     * Total result count from the most recently shown list; the scroll listener compares the last
     * visible position with it to decide whether more pages remain.
     */
    @Restore
    private int mDataTotalCount;
    /**
     * Sort type from the selected tag channel: 0 clears orderby, 1 selects ORDERBY_POP, 2 selects
     * ORDERBY_LAST, and any other value keeps the current order.
     */
    @Restore
    private int mLinkSortType;
    /**
     * The restore keys match the argument keys written by newInstance and read by initArguments.
     */
    @Restore("project_id")
    private String mProjectId;
    @Restore("user_id")
    private String mUserId;

    /**
     * Channel ids set by changeTagChannel; when either one is empty, isChannelMissing is true and
     * catalog preselection is skipped.
     */
    @Restore
    private String mRecommendId;
    @Restore
    private String mCatalogId;
    /**
     * Offset of the next page to request; showSearchResults sets it to the number of rows now
     * shown, and requestSearchRefresh resets it to 0.
     */
    @Restore
    private int offest = 0;

    @Restore
    private String orderby = null;

    /**
     * Maps each condition item's code to its selected catalog id. Selections of the "all" entry
     * are left out, so an empty map means no filter is active.
     */
    @Restore
    private Map<String, String> filterCondition;

    /**
     * Guards addHeaderView so the condition and sort heads are added to the list only once.
     */
    @Restore
    private boolean isAddHeader = false;
    /**
     * Becomes true once the network condition request returns items; after that,
     * loadSearchCondition returns without fetching.
     */
    @Restore
    private boolean isConditionLoaded = false;
    /**
     * True once the condition loader has delivered a non-empty list; while false, changeTagChannel
     * applies pendingConditionItems itself.
     */
    private boolean conditionsReady = false;
    /**
     * Static, so the ids are generated once per class and the condition loader and list loader
     * keep distinct ids.
     */
    private static final int conditionLoaderId = genLoaderId();
    private static final int listLoaderId = genLoaderId();

    private SimpleHeader header;
    private SwipeRefreshLayout refreshLayout;
    private ListView resultListView;
    private TextView toastView;
    private GrideViewForScrollView conditionGridView;

    private View conditionHeadView;
    private View sortHeadView;

    private ListViewLoadMoreUtil loadMoreUtil;
    private EleCloudCourseSearchListAdapter listAdapter;
    private EleCloudCourseConditionAdapter conditionAdapter;

    /**
     * mSearchListItems is the list handed to the adapter. It is rebuilt from itemsFromWeb when
     * that holds rows, otherwise from itemsFromDB, the loader's stored results.
     */
    @Restore
    private List<CloudCourseSearchConditionItem> mSearchConditionItems;
    @Restore
    private List<CloudCourseSearchItem> mSearchListItems;
    @Restore
    private List<CloudCourseSearchItem> itemsFromDB;
    @Restore
    private List<CloudCourseSearchItem> itemsFromWeb;
    /**
     * Conditions fetched from the network are kept here rather than applied; changeTagChannel
     * applies them only if the loader never supplied conditions.
     */
    private List<CloudCourseSearchConditionItem> pendingConditionItems;
    /**
     * Incremented by every refresh; each SearchResultObserver records it so a later page belonging
     * to an older query can be ignored.
     */
    private int searchRequestSeq = 0;

    private EmptyView emptyView;

    private LinearLayout floatConditionLayout;
    private TextView floatConditionText;
    private TextView moreConditionText;
    private View conditionMoreSpaceView;
    private EleConditionPopupWindow conditionPopup;
    private View bottomView;
    private RadioGroup sortRadioGroup;
    private RadioButton synthesizedRadio;
    private RadioButton newRadio;
    private RadioButton hotRadio;

    /**
     * Stores both ids under the same keys that initArguments and the restore annotations read
     * back.
     */
    public static EleCloudCourseSearchFragment newInstance(String userId, String projectId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        EleCloudCourseSearchFragment fragment = new EleCloudCourseSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_course_search;
    }


    @Override
    public int getSubPageTitle() {
        return R.string.ele_public_course;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clears the pull-to-refresh indicator on every pause, regardless of any request still in
        // flight.
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initArguments();
        initViews();
        bindListeners();
        initHeader();
        initLoaders();
        startInitialLoad();
    }

    /**
     * Moves every condition item back to position 0, which is the "all" entry once padCatalogs has
     * run, and empties the filter map.
     */
    private void resetSelectPositions() {
        for (CloudCourseSearchConditionItem item : mSearchConditionItems) {
            item.setSelectPos(0);
        }
        if (filterCondition != null) {
            filterCondition.clear();
        }
    }

    /**
     * 分类频道选中之后回调,同时处理搜索内容
     *
     * @param tagChannelData 频道数据
     */
    public void changeTagChannel(TagChannelData tagChannelData) {
        // The channel's catalog id drives preselection in selectPositionsFromCatalogId, and its
        // sort type drives the switch below.
        mRecommendId = tagChannelData.getRecommendId();
        mCatalogId = tagChannelData.getRecommendCatalogId();
        mLinkSortType = tagChannelData.getLinkSortType();

        // If the condition loader has not produced items yet, the network conditions are applied
        // now and the filter and label are rebuilt; when pendingConditionItems is null,
        // applyConditionItems does nothing.
        if (!conditionsReady) {
            applyConditionItems(pendingConditionItems);
            filterCondition = buildFilterParams();
            updateConditionLabel();
        }

        // Clears earlier selections and then selects the catalog matching the channel's catalog
        // id. loadSearchCondition returns at once if conditions are already loaded.
        if (mSearchConditionItems != null) {
            resetSelectPositions();
            selectPositionsFromCatalogId(mSearchConditionItems);
            conditionAdapter.setDatas(mSearchConditionItems);
            conditionAdapter.notifyDataSetChanged();
            loadSearchCondition();
        }
        // orderby is assigned before setChecked. When the radio group listener fires, it therefore
        // sees no change and does not refresh, and the single refresh below covers both the new
        // order and the new filter.
        switch (mLinkSortType) {
            case 0:
                if (orderby != null) {
                    orderby = null;
                    synthesizedRadio.setChecked(true);
                }
                break;
            case 1:
                if (orderby != ORDERBY_POP) {
                    orderby = ORDERBY_POP;
                    hotRadio.setChecked(true);
                }
                break;
            case 2:
                if (orderby != ORDERBY_LAST) {
                    orderby = ORDERBY_LAST;
                    newRadio.setChecked(true);
                }
                break;
            default:
                break;
        }

        // Passing true asks the observer to scroll past the headers to the first result once the
        // page arrives, but only while a filter is active.
        requestSearchRefresh(true);
    }

    /**
     * 首页 - 刷新事件接收
     *
     * @param eventname 事件名称
     */
    @ReceiveEvents(name = "event_fresh_home")
    private void onTabRefresh(String eventname) {
        // Only the visible fragment reacts; it scrolls to the top only when the adapter has rows,
        // then reloads from offset 0.
        if (!this.isHidden()) {
            if (listAdapter != null && listAdapter.getCount() > 0) {
                resultListView.smoothScrollToPosition(0);
            }
            requestSearchRefresh(true);
        }
    }

    private void initArguments() {
        Bundle argumentBundle = this.getArguments();
        if (argumentBundle != null) {
            mProjectId = argumentBundle.getString("project_id");
            mUserId = argumentBundle.getString("user_id");
        }

        // Fresh empty collections are created on every creation, replacing any restored values.
        filterCondition = new HashMap<String, String>();
        mSearchConditionItems = new ArrayList<CloudCourseSearchConditionItem>();
        mSearchListItems = new ArrayList<CloudCourseSearchItem>();
        itemsFromDB = new ArrayList<CloudCourseSearchItem>();//用于实现先展示数据库数据，再请求网络数据
        itemsFromWeb = new ArrayList<CloudCourseSearchItem>();
    }

    private void initViews() {
        Activity activity = getActivity();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        header = (SimpleHeader) findViewCall(R.id.ele_common__simple_header);
        refreshLayout = (SwipeRefreshLayout) findViewCall(R.id.ele_srl_swipe);
        toastView = (TextView) findViewCall(R.id.ele_tv_toast);
        emptyView = (EmptyView) findViewCall(R.id.ele_fg_course_list_empty);
        resultListView = (ListView) findViewCall(R.id.ele_lv_search_result_list);
        floatConditionLayout = (LinearLayout) findViewCall(R.id.ele_ll_float_condition);
        floatConditionText = (TextView) findViewCall(R.id.ele_tv_float_condition);

        loadMoreUtil = new ListViewLoadMoreUtil(getActivity(), resultListView, 10);

        // Inflated without a parent; both heads are added to the list only when the condition
        // loader first delivers items.
        conditionHeadView = layoutInflater.inflate(R.layout.ele_common_condition_head, null);
        conditionGridView = (GrideViewForScrollView) conditionHeadView.findViewById(R.id.ele_gvfsv_condition);
        conditionMoreSpaceView = conditionHeadView.findViewById(R.id.ele_v_getmore_space);
        moreConditionText = (TextView) conditionHeadView.findViewById(R.id.ele_tv_getmore);
        bottomView = conditionHeadView.findViewById(R.id.ele_v_bottom);

        sortHeadView = layoutInflater.inflate(R.layout.ele_common_sort_head, null);
        sortRadioGroup = (RadioGroup) sortHeadView.findViewById(R.id.ele_rg_common_sort_head);
        synthesizedRadio = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_synthetical);
        newRadio = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_new);
        hotRadio = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_hot);

        listAdapter = new EleCloudCourseSearchListAdapter(activity);
        conditionAdapter = new EleCloudCourseConditionAdapter(activity);
    }

    private void bindListeners() {
        //下拉刷新模式
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestSearchRefresh(false);
            }
        });

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UmengAnalyticsUtils.eventPublicList(getActivity());
                // List positions include the header rows, so the header count is subtracted. With
                // both heads added, position 2 maps to adapter index 0.
                final CloudCourseSearchItem item = (CloudCourseSearchItem) listAdapter.getItem(position - resultListView.getHeaderViewsCount());
                if (item != null) {
                    //获取当前tab节点对应的targetID
                    ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                        @Override
                        public void onSuccess(String targetId) {
                            EleCourseStudyLauncher.goFromCloudCourse(getActivity(), mProjectId, targetId, item.convertPlatformCourse(), 0);
                        }

                        @Override
                        public void onFailed(String message) {
                            ToastUtil.toast(message);
                        }
                    });
                }
            }
        });
        resultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the first row is visible and its top sits
                // at y 0. The floating condition bar shows whenever the first row has scrolled out
                // of view.
                if (firstVisibleItem == 0) {
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (firstView != null) {
                        refreshLayout.setEnabled(firstView.getY() == 0);
                    }
                    floatConditionLayout.setVisibility(View.GONE);
                } else {
                    refreshLayout.setEnabled(false);
                    floatConditionLayout.setVisibility(View.VISIBLE);
                }

                //获取真实的最后条目索引
                if (resultListView.getLastVisiblePosition() == -1 || mSearchConditionItems == null) {
                    return;
                }
                // Compares the position just past the last visible row with total plus header and
                // footer rows. Example: total 25, two headers and one footer; last visible 27
                // gives 28 ≥ 28, so state 2 is set, the same state showSearchResults sets when
                // every result is shown.
                if (resultListView.getLastVisiblePosition() + 1 >= mDataTotalCount + resultListView.getFooterViewsCount() + resultListView.getHeaderViewsCount()) {
                    loadMoreUtil.setBottomState(2);
                } else if (resultListView.getLastVisiblePosition() >= resultListView.getAdapter().getCount() - 1
                        && loadMoreUtil.getLoadState() == 3) {
                    loadMoreUtil.setBottomState(0);
                    requestSearchLoadMore();
                }
            }
        });
        loadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer click retries only in state 1, the state onError sets.
                if (1 == loadMoreUtil.getLoadState()) {
                    loadMoreUtil.setBottomState(0);
                    requestSearchLoadMore();
                }
            }
        });

        //默认选中
        synthesizedRadio.setChecked(true);
        sortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A refresh happens only when orderby actually changes; the analytics event fires
                // even when the same button is chosen again.
                boolean isChange = false;
                if (checkedId == R.id.ele_rb_sort_synthetical) {
                    if (orderby != null) {
                        orderby = null;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventPublicsort(getActivity(), getActivity().getString(R.string.ele_analy_sort_recommend));
                } else if (checkedId == R.id.ele_rb_sort_new) {
                    if (orderby != ORDERBY_LAST) {
                        orderby = ORDERBY_LAST;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventPublicsort(getActivity(), getActivity().getString(R.string.ele_analy_sort_new));
                } else if (checkedId == R.id.ele_rb_sort_hot) {
                    if (orderby != ORDERBY_POP) {
                        orderby = ORDERBY_POP;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventPublicsort(getActivity(), getActivity().getString(R.string.ele_analy_sort_hot));
                }
                if (isChange) {
                    // The bottom goes back to state 3 before the list reloads from offset 0.
                    loadMoreUtil.setBottomState(3);
                    requestSearchRefresh(false);
                }
            }
        });

        moreConditionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the adapter show every catalog, then recomputes whether the more link is
                // still needed.
                conditionAdapter.setShowAll(true);
                refreshConditionView();
            }
        });

        conditionAdapter.setOnSelectChangeListener(new EleCloudCourseConditionAdapter.OnSelectChangeListener() {

            @Override
            public void OnSelectChangeListener(String id) {
                // mCatalogId takes the selected id only when it already holds a channel catalog
                // id. The filter is then rebuilt from the selected positions, and the list reloads
                // from offset 0.
                if (!StringUtils.isEmpty(mCatalogId)) {
                    mCatalogId = id;
                }
                filterCondition = buildFilterParams();
                requestSearchRefresh(false);
            }
        });
        floatConditionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConditionPopup();
            }
        });

        // In right-to-left layouts the back button is bound to the header's right side instead of
        // the left.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            header.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            header.bindLeftView(R.drawable.ele_header_btn_back_selector, null,

                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                        }
                    }
            );
        }

    }


    private void initHeader() {
        // The launching intent's extra decides whether the styled header with a back button is
        // shown.
        boolean isShowBack = getActivity().getIntent().getBooleanExtra("KEY_ISSHOWBACK", false);
        if (isShowBack) {
            header.setVisibility(View.VISIBLE);
            header.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
            header.setPadding(20, 0, 20, 0);
            header.setCenterText(getString(R.string.ele_learning_type_other));
            header.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        } else {
            header.setVisibility(View.GONE);
        }

        // These restored flags are reset on every creation, because the adapters and freshly
        // inflated heads are attached again here.
        loadMoreUtil.setBottomState(3);
        resultListView.setAdapter(listAdapter);
        conditionGridView.setAdapter(conditionAdapter);
        isAddHeader = false;
        isConditionLoaded = false;
    }

    /**
     * Each loader reports stored data through IUpdateListener; the conditions loader fills the
     * filter grid and the list loader fills rows shown until network results arrive.
     */
    private void initLoaders() {
        getLoaderManager().initLoader(conditionLoaderId, null, EleLoaderFactory.createCloudCourseSearchConditionLoader(mUserId,
                new IUpdateListener<List<CloudCourseSearchConditionItem>>() {
                    @Override
                    public void onUpdate(List<CloudCourseSearchConditionItem> result) {
                        handleConditionItems(result);
                    }

                    public void handleConditionItems(List<CloudCourseSearchConditionItem> courseSearchConditionItems) {
                        try {
                            // Null or empty results are ignored, which leaves conditionsReady
                            // false so changeTagChannel can still fall back to network conditions.
                            if (courseSearchConditionItems == null || courseSearchConditionItems.isEmpty()) {
                                return;
                            }
                            conditionsReady = true;
                            showResultView();
                            applyConditionItems(courseSearchConditionItems);
                            filterCondition = buildFilterParams();
                            updateConditionLabel();

                            // The condition head is added before the sort head, so they appear in
                            // that order above the results.
                            if (!isAddHeader) {
                                resultListView.addHeaderView(conditionHeadView);
                                resultListView.addHeaderView(sortHeadView);
                                isAddHeader = true;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }));

        getLoaderManager().initLoader(listLoaderId, null, EleLoaderFactory.createCloudCourseSearchListLoader(mUserId,
                new IUpdateListener<CloudCourseSearchList>() {
                    @Override
                    public void onUpdate(CloudCourseSearchList result) {
                        handleSearchList(result);
                    }

                    public void handleSearchList(CloudCourseSearchList courseSearchList) {
                        try {
                            // A stored list with no rows is ignored, leaving whatever is already
                            // shown.
                            if (courseSearchList == null || courseSearchList.getCount() <= 0) {
                                return;
                            }
                            showResultView();
                            // Stored rows are shown only while itemsFromWeb is empty;
                            // handleResults clears itemsFromDB when a network page arrives.
                            itemsFromDB = courseSearchList.getItems();
                            showSearchResults(courseSearchList);
                            filterCondition = buildFilterParams();
                            updateConditionLabel();

                            // Only with a channel set and an active filter does the list jump so
                            // that position 1 is at the top, with the floating condition bar
                            // shown.
                            if (isChannelMissing() || filterCondition.isEmpty()) {
                                return;
                            }
                            resultListView.requestFocus();
                            resultListView.setSelectionFromTop(1, -1);
                            floatConditionLayout.setVisibility(View.VISIBLE);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }));
    }

    private void startInitialLoad() {
        // The first load is an ordinary refresh without the scroll-to-first-result step.
        requestSearchRefresh(false);
    }

    private void showConditionPopup() {
        final View mainView = getView();

        // The popup builds its own adapter over the same mSearchConditionItems list, so a
        // selection there changes the same items; that is why the fragment's own conditionAdapter
        // is notified afterwards.
        conditionPopup = new EleConditionPopupWindow(getActivity(), orderby, new EleConditionPopupWindow.OnGridViewAfterCreat() {
            @Override
            public void OnGridViewAfterCreat(GridView gridView) {
                final EleCloudCourseConditionAdapter conditionAdapter = new EleCloudCourseConditionAdapter(getActivity());
                conditionAdapter.setShowAll(true);
                conditionAdapter.setDatas(mSearchConditionItems);
                gridView.setAdapter(conditionAdapter);

                conditionAdapter.setOnSelectChangeListener(new EleCloudCourseConditionAdapter.OnSelectChangeListener() {
                    @Override
                    public void OnSelectChangeListener(String id) {
                        if (!StringUtils.isEmpty(mCatalogId)) {
                            mCatalogId = id;
                        }
                        EleCloudCourseSearchFragment.this.conditionAdapter.notifyDataSetChanged();
                        filterCondition = buildFilterParams();
                        requestSearchRefresh(false);
                        conditionPopup.dismiss();
                    }
                });
            }
        });

        // An order chosen in the popup is applied by checking the matching radio button; the radio
        // group listener then updates orderby and refreshes.
        conditionPopup.setOnOrderChangeListener(new EleConditionPopupWindow.OnOrderChangeListener() {
            @Override
            public void OnOrderChangeListener(String changeOrderby) {
                if (changeOrderby == null) {
                    synthesizedRadio.setChecked(true);
                } else if (changeOrderby.equals(ORDERBY_LAST)) {
                    newRadio.setChecked(true);

                } else if (changeOrderby.equals(ORDERBY_POP)) {
                    hotRadio.setChecked(true);
                }
            }
        });

        // With the root view as anchor, an x offset of its width and a y offset of minus its
        // height request placement at the root's top-right corner.
        conditionPopup.showAsDropDown(mainView, mainView.getWidth(), -mainView.getHeight());
    }


    /**
     * 会话异步联网请求回调搜索结果
     */
    private class SearchResultObserver implements Observer {
        /**
         * observedOffset is the page offset at request time; an offset of 0 marks a refresh, any
         * other value a later page.
         */
        private int observedOffset;
        private boolean isToTop;
        /**
         * The initializer runs when loadSearchPage constructs the observer, so it records the
         * sequence number of the refresh in effect at that moment.
         */
        private final int requestSeq = searchRequestSeq;

        @Override
        public void onNext(Object result) {
            handleResults((CloudCourseSearchList) result);
        }

        public SearchResultObserver(int observerOffest, boolean isToTop) {
            observedOffset = observerOffest;
            this.isToTop = isToTop;
        }


        @Override
        public void onCompleted() {
            //隐藏提示文字
            toastView.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable e) {
            // State 1 makes the footer tappable for a retry. The error text is set only when the
            // fragment's offset is 0, meaning no rows have been shown.
            loadMoreUtil.setBottomState(1);
            refreshLayout.setRefreshing(false);
            if (offest == 0) {
                toastView.setText(R.string.ele_net_error);
            }
            showSnackBar(e);
        }

        public void handleResults(CloudCourseSearchList courseSearchList) {
            // A later page requested before the latest refresh belongs to an older query.
            if (observedOffset != 0 && requestSeq != searchRequestSeq) {
                return;
            }
            // Once the network answers, stored rows are dropped so they never mix with network
            // rows.
            itemsFromDB.clear();
            refreshLayout.setRefreshing(false);
            // An empty response still goes through showSearchResults: the total becomes 0, so the
            // bottom goes to state 2, and the rows are rebuilt from itemsFromWeb, which a refresh
            // has already emptied.
            if (courseSearchList == null || courseSearchList.getCount() <= 0) {
                refreshLayout.setRefreshing(false);
                showSearchResults(courseSearchList);
                onCompleted();
                return;
            }
            showResultView();
            // A first page replaces earlier network rows instead of appending to them.
            if (observedOffset == 0) {
                itemsFromWeb.clear();
            }

            // Pages accumulate. Example: the first page adds 10 rows and showSearchResults sets
            // the offset to 10; the next request uses offset 10 and brings the offset to 20.
            itemsFromWeb.addAll(courseSearchList.getItems());
            showSearchResults(courseSearchList);
            // After every page with rows, conditions are requested again until one request
            // succeeds and sets isConditionLoaded.
            loadSearchCondition();

            //当刷新结束之后，切换Tab或更改筛选条件，滚动到第一条
            if (isToTop && !filterCondition.isEmpty()) {
                scrollToFirstResult();
            }
            onCompleted();
        }
    }


    /**
     * 加载搜索条件
     */
    private void loadSearchCondition() {
        // Returns early once a network condition list has been received.
        if (isConditionLoaded) {
            return;
        }
        updateConditionLabel();
        bindLifecycle(getDataLayer().getCourseService().getCloudCourseSearchCondition(mProjectId)).

                subscribe(new Action1<CloudCourseSearchCondition>() {
                              @Override
                              public void call(CloudCourseSearchCondition searchCondition) {
                                  handleCondition(searchCondition);
                              }

                              public void handleCondition(CloudCourseSearchCondition courseSearchCondition) {
                                  // An empty answer keeps the flag false, so the next successful
                                  // page asks again.
                                  if (courseSearchCondition == null || courseSearchCondition.getItems() == null || courseSearchCondition.getItems().size() <= 0) {
                                      isConditionLoaded = false;
                                      return;
                                  }
                                  showResultView();
                                  // The items are only kept here; they reach the grid through
                                  // changeTagChannel while conditionsReady is false.
                                  pendingConditionItems = courseSearchCondition.getItems();
                                  isConditionLoaded = true;
                              }
                          }

                        , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors only show a snack bar; isConditionLoaded stays as it was, so a
                        // later page retries.
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        showSnackBar(throwable);

                    }
                });
    }

    /**
     * 给指定条件加入数据，不满三个的把每一行填满
     */
    private void applyConditionItems(List<CloudCourseSearchConditionItem> searchConditionItems) {
        // Pads the given list in place, adopts it as mSearchConditionItems, preselects the
        // channel's catalog when a channel is set, then pushes the data to the adapter and updates
        // the more link.
        if (searchConditionItems != null) {
            padCatalogs(searchConditionItems);

            mSearchConditionItems = searchConditionItems;
            if (!isChannelMissing()) {
                selectPositionsFromCatalogId(searchConditionItems);
            }
            conditionAdapter.setDatas(mSearchConditionItems);
            refreshConditionView();
        }
    }

    /**
     * 这里要保证 conditionAdapter 中数据已经被更新才能调用这个刷新方法
     */
    private void refreshConditionView() {
        // The bottom divider shows only when conditions exist. The more link and its spacer show
        // only while the adapter reports that some catalogs are hidden.
        if (mSearchConditionItems != null && mSearchConditionItems.size() > 0) {
            bottomView.setVisibility(View.VISIBLE);
            if (conditionAdapter.isHideMore()) {
                conditionMoreSpaceView.setVisibility(View.VISIBLE);
                moreConditionText.setVisibility(View.VISIBLE);
            } else {
                conditionMoreSpaceView.setVisibility(View.GONE);
                moreConditionText.setVisibility(View.GONE);
            }
        } else {
            conditionMoreSpaceView.setVisibility(View.GONE);
            moreConditionText.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
        conditionAdapter.notifyDataSetChanged();
        conditionHeadView.requestLayout();
    }

    /**
     * 给指定条件加入数据，不满三个的把每一行填满
     */
    private void padCatalogs(List<CloudCourseSearchConditionItem> searchConditionItems) {
        if (searchConditionItems != null) {
            try {
                for (CloudCourseSearchConditionItem conditionItem : searchConditionItems) {
                    List<CatalogsItem> catalogs = conditionItem.getCatalogs();
                    if (catalogs == null) {
                        continue;
                    }
                    int size = catalogs.size();
                    if (size > 0) {

                        // The "all" entry is detected by id "-1" at index 0. Because of this,
                        // padding the same list again adds nothing: the entry is already present
                        // and the size is already a multiple of three.
                        if (!"-1".equals(catalogs.get(0).getId())) {
                            //没有全部选项，添加全部
                            addAllCatalogItem(conditionItem, catalogs);
                            size++;
                        }
                        // The size is bumped by one when the "all" entry is inserted above, and then
                        // the list is padded to a multiple of three so the grid's rows fill up.
                        // Example: 4 catalogs, "all" is added, making 5; 5 % 3 = 2, so one
                        // placeholder brings the list to 6.
                        int extraCount = size % 3;
                        if (extraCount != 0) {
                            extraCount = 3 - extraCount;
                            for (int i = 0; i < extraCount; ++i) {
                                addPlaceholderCatalog(catalogs);
                            }
                        }

                    } else {
                        // An empty catalog list becomes the "all" entry plus two placeholders,
                        // which makes one full row of three.
                        addAllCatalogItem(conditionItem, catalogs);
                        for (int i = 0; i < 2; ++i) {
                            addPlaceholderCatalog(catalogs);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 给指定条件项添加全部项
     */
    private void addAllCatalogItem(CloudCourseSearchConditionItem conditionItem, List<CatalogsItem> catalogs) {
        // Id "-1" is the marker that buildFilterParams and updateConditionLabel skip, so selecting
        // this entry removes the item from the filter.
        CatalogsItem catalogssItem = new CatalogsItem();
        catalogssItem.setTitle(getString(R.string.ele_course_filter_all) + conditionItem.getTitle());
        catalogssItem.setId("-1");
        catalogssItem.setCode("");
        catalogs.add(0, catalogssItem);
    }

    /**
     * 添加空白catalogs
     */
    private void addPlaceholderCatalog(List<CatalogsItem> catalogs) {
        // A CatalogsItem with default fields, used only to fill out a grid row.
        catalogs.add(new CatalogsItem());
    }

    private void selectPositionsFromCatalogId(List<CloudCourseSearchConditionItem> searchConditionItems) {
        try {
            if (searchConditionItems == null || searchConditionItems.size() == 0) {
                return;
            }
            // The first catalog whose id equals mCatalogId, searched across all items, becomes
            // that item's selection, and the search stops there; any exception is caught and ends
            // the search.
            for (CloudCourseSearchConditionItem conditionItem : searchConditionItems) {
                for (int i = 0; i < conditionItem.getCatalogs().size(); ++i) {
                    if (mCatalogId.equals(conditionItem.getCatalogs().get(i).getId())) {
                        conditionItem.setSelectPos(i);
                        filterCondition = buildFilterParams();
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The local map shadows the field; callers assign the result. Example: an item with code
     * "level" selected on catalog "12" and another on "all" yield {level=12}. On an exception, the
     * entries built so far are returned.
     */
    private Map<String, String> buildFilterParams() {
        Map<String, String> filterCondition = new HashMap<String, String>();
        try {
            for (int i = 0; i < mSearchConditionItems.size(); ++i) {
                CloudCourseSearchConditionItem item = mSearchConditionItems.get(i);
                if (item.getCatalogs() == null || item.getCatalogs().size() <= 0) {
                    continue;
                }
                CatalogsItem catalogsItem = item.getCatalogs().get(item.getSelectPos());
                if (!"-1".equals(catalogsItem.getId())) {
                    filterCondition.put(item.getCode(), catalogsItem.getId());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return filterCondition;
    }


    /**
     * 刷新搜索列表
     */
    public void requestSearchRefresh(boolean isToTop) {
        // Bumping the sequence makes any in-flight later page for the old query be ignored, and
        // clearing itemsFromWeb lets the response replace the rows.
        offest = 0;
        searchRequestSeq++;
        itemsFromWeb.clear();
        refreshLayout.setRefreshing(true);
        loadSearchPage(10, isToTop);
    }

    /**
     * 加载更多数据
     */
    public void requestSearchLoadMore() {
        // When no network rows exist yet, the offset may count stored rows only, so paging
        // restarts at 0.
        if (itemsFromWeb.size() == 0) {
            offest = 0;
        }
        loadSearchPage(10, false);
    }

    private void loadSearchPage(int count, boolean isToTop) {
        // The label is updated before each request, and the observer captures the offset this
        // request uses.
        updateConditionLabel();
        bindLifecycle(getDataLayer().getCourseService().getCloudCourseSearchList(
                mProjectId,
                offest,
                count,
                orderby,
                filterCondition)).

                subscribe(new SearchResultObserver(offest, isToTop));
    }

    /**
     * Joins the titles of all selections other than "all" with " • ", then appends the name of the
     * current order. Example: catalog "Java" with hot order gives "Java • " followed by the hot
     * label. Exceptions leave the label unchanged.
     */
    private void updateConditionLabel() {
        try {
            String conditionStr = "";
            if (mSearchConditionItems != null) {
                for (int i = 0, size = mSearchConditionItems.size(); i < size; ++i) {
                    CloudCourseSearchConditionItem item = mSearchConditionItems.get(i);
                    if (item.getCatalogs() == null || item.getCatalogs().size() <= 0) {
                        continue;
                    }
                    CatalogsItem catalogsItem = item.getCatalogs().get(item.getSelectPos());
                    if (!"-1".equals(catalogsItem.getId())) {
                        if (!TextUtils.isEmpty(conditionStr)) {
                            conditionStr += " • ";
                        }
                        conditionStr += catalogsItem.getTitle();
                    }
                }
            }
            if (orderby == null) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr += " • ";
                }
                conditionStr += getString(R.string.ele_learning_type_synthetical);
            } else if (orderby.equals(ORDERBY_LAST)) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr += " • ";
                }
                conditionStr += getString(R.string.ele_search_condition_new);
            } else if (orderby.equals(ORDERBY_POP)) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr += " • ";
                }
                conditionStr += getString(R.string.ele_search_condition_hot);
            }
            floatConditionText.setText(conditionStr);
        } catch (Exception ex) {

        }
    }

    private void showResultView() {
        // Hides the toast text and the empty view and shows the result list.
        toastView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        resultListView.setVisibility(View.VISIBLE);
    }

    private void showSearchResults(CloudCourseSearchList courseSearchList) {
        resultListView.setVisibility(View.VISIBLE);
        // The empty view shows only when there are no results and no conditions, so the filter
        // headers stay reachable after a filter returns nothing.
        mDataTotalCount = courseSearchList == null ? 0 : courseSearchList.getCount();
        if (mDataTotalCount <= 0 && mSearchConditionItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        mSearchListItems.clear();
        if (!itemsFromWeb.isEmpty()) {
            mSearchListItems.addAll(itemsFromWeb);
        } else {
            mSearchListItems.addAll(itemsFromDB);
        }
        // Example: with a total of 25 and 20 rows shown, the offset becomes 20 and the bottom goes
        // to state 3; with 25 rows shown it goes to state 2.
        offest = mSearchListItems.size();

        if (offest >= mDataTotalCount) {
            loadMoreUtil.setBottomState(2);
        } else {
            loadMoreUtil.setBottomState(3);
        }
        listAdapter.setData(mSearchListItems);
        listAdapter.notifyDataSetChanged();

        // A one-shot pre-draw listener removes itself and stops the refresh indicator the next
        // time the list draws.
        resultListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                resultListView.getViewTreeObserver().removeOnPreDrawListener(this);
                refreshLayout.setRefreshing(false);
                return true;
            }

        });
    }


    private boolean isChannelMissing() {
        // True when either channel id is null or empty.
        return StringUtils.isEmpty(mRecommendId) || StringUtils.isEmpty(mCatalogId);
    }

    private void scrollToFirstResult() {
        // Brings position 1 to the top and shows the floating condition bar, the same steps the
        // list loader performs after stored results.
        resultListView.requestFocus();
        resultListView.setSelectionFromTop(1, -1);
        floatConditionLayout.setVisibility(View.VISIBLE);
    }

}
