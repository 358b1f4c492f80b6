/*
 * Shows a paged, filterable and sortable list of public courses inside a study tab. afterCreate
 * builds state, views, listeners, adapters and two loaders, then starts the first search. Filter
 * conditions come from the condition loader or from the course service. Each condition is padded
 * so its catalog count is a multiple of 3, with an "all" entry whose id is "-1". buildFilterParams
 * turns the selected catalogs into the filter map sent with each search. Search pages flow through
 * SearchResultObserver into itemsFromWeb and then showSearchList, which share offest, orderby,
 * filterCondition and mSearchConditionItems; searchRequestSeq drops later pages that belong to a
 * superseded query.
 */
package com.nd.hy.android.elearning.view.course;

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
import com.nd.hy.android.elearning.data.model.CourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.EmptyView;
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
 * Supplies its layout and sub-page title to BaseStudyTabFragment and keeps every search, filter
 * and sort state in the fields below.
 */
public class EleCourseSearchFragment extends BaseStudyTabFragment {
    public static final String TAG = EleCourseSearchFragment.class.getSimpleName();
    //排序条件
    public static final String ORDERBY_POP = "pop";
    public static final String ORDERBY_LAST = "last";
    private static final int conditionLoaderId = genLoaderId();
    private static final int listLoaderId = genLoaderId();

    /**
     * Page size used for both refreshes and load-more requests; it is also passed to
     * ListViewLoadMoreUtil.
     */
    private static final int defaultPageSize = 10;

    private SimpleHeader header;
    private SwipeRefreshLayout swipeRefresh;
    private TextView toastView;
    private EmptyView emptyView;
    private ListView resultList;
    private LinearLayout floatConditionLayout;
    private TextView floatConditionText;
    private ListViewLoadMoreUtil loadMoreUtil;
    private EleCourseSearchListAdapter searchListAdapter;
    private EleCourseConditionAdapter conditionAdapter;

    private View conditionHeadView;
    private GrideViewForScrollView conditionGridView;
    private View getMoreSpaceView;
    private TextView getMoreText;
    private View bottomView;

    private View sortHeadView;
    private RadioGroup sortRadioGroup;
    private RadioButton synthesisRadio;
    private RadioButton newRadio;
    private RadioButton hotRadio;

    /**
     * Condition list fetched by loadCondition from the course service; changeTagChannel applies it
     * only when the condition loader never delivered a non-empty list.
     */
    private List<CourseSearchConditionItem> cachedConditionItems;

    @Restore("project_id") private String mProjectId; //项目ID
    @Restore("user_id") private String mUserId; //用户ID

    /**
     * Offset sent with the next search request. Refresh sets it to 0, and showSearchList sets it
     * to the number of items currently displayed.
     */
    @Restore private int offest = 0;
    @Restore private String orderby = null;

    /**
     * The adapter's data: a copy of itemsFromWeb when that list is non-empty, otherwise of
     * itemsFromDB (the list loader's result).
     */
    @Restore private List<CourseSearchItem> mSearchListItems;
    @Restore private List<CourseSearchItem> itemsFromDB;
    @Restore private List<CourseSearchItem> itemsFromWeb;
    @Restore private List<CourseSearchConditionItem> mSearchConditionItems;

    /**
     * Total count reported by the last list result; it decides whether the bottom shows "all
     * loaded" (state 2) or more can be fetched (state 3).
     */
    @Restore private int mDataTotalCount;
    /**
     * Maps a condition code to its selected catalog id; conditions left on their "-1" entry are
     * absent, so an empty map means no filtering.
     */
    @Restore private Map<String, String> filterCondition;
    /**
     * Guards against adding the condition and sort header views to the list more than once.
     */
    @Restore private boolean isAddHeader = false;
    /**
     * Becomes true only after the service returns a non-empty condition list; until then each
     * loadCondition call fetches again.
     */
    @Restore private boolean isConditionLoaded = false;
    @Restore private String mRecommendId;  //推荐位ID
    @Restore private String mCatalogId;   //推荐目录ID
    /**
     * 0 keeps the default order, 1 selects ORDERBY_POP and 2 selects ORDERBY_LAST (see
     * changeTagChannel).
     */
    @Restore private int mLinkSortType; //关联排序方式
    /**
     * Set once the condition loader delivers a non-empty list; while false, changeTagChannel falls
     * back to cachedConditionItems.
     */
    private boolean hasWebCondition = false;

    private EleConditionPopupWindow conditionPopupWindow;
    /**
     * Incremented on every refresh. Each SearchResultObserver captures it so late later-page
     * responses from an older query can be recognised and dropped.
     */
    private int searchRequestSeq = 0;

    /**
     * The two ids are read back from these arguments in initData.
     */
    public static EleCourseSearchFragment newInstance(String userId, String projectId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        EleCourseSearchFragment fragment = new EleCourseSearchFragment();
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
        // Stops the refresh spinner so it is not left spinning while the page is paused.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order is required: initData creates the collections the callbacks use, initViews
        // creates the views that bindListeners wires, adapters are attached before the loaders can
        // deliver data, and only then is the first search issued.
        initData();
        initViews();
        bindListeners();
        setupHeaderAndAdapters();
        initLoaders();
        loadInitialData();
    }

    /**
     * Puts every condition back on position 0 and clears the filter map. After padding, position 0
     * is the "all" (-1) entry. mSearchConditionItems must be non-null here.
     */
    private void resetConditionSelection() {
        for (CourseSearchConditionItem item : mSearchConditionItems) {
            item.setSelectPos(0);
        }
        if(filterCondition != null){
            filterCondition.clear();
        }

    }

    /**
     * Switches to a recommendation channel. It adopts the channel's ids and sort type, reselects
     * the channel's catalog, syncs the sort radio and refreshes scrolled to the top. Applying the
     * cached list twice does not grow it, because padding adds nothing once the first id is "-1"
     * and the size is a multiple of 3.
     */
    public void changeTagChannel(TagChannelData tagChannelData) {
        mRecommendId = tagChannelData.getRecommendId();
        mCatalogId = tagChannelData.getRecommendCatalogId();
        mLinkSortType = tagChannelData.getLinkSortType();

        if(!hasWebCondition){
            applyConditionItems(cachedConditionItems);
            filterCondition = buildFilterParams();
            updateConditionText();
        }

        //加载条件
        if(mSearchConditionItems != null){

            // Selection is reset first so that restoreSelectedPos leaves only the channel's
            // catalog selected. loadCondition then fetches conditions if they are not loaded yet.
            resetConditionSelection();
            restoreSelectedPos(mSearchConditionItems);
            conditionAdapter.setDatas(mSearchConditionItems);
            conditionAdapter.notifyDataSetChanged();

            loadCondition();
        }

        //加载推荐位关联的排序
        switch (mLinkSortType) {
            case 0: //综合
                if (orderby != null) {
                    orderby = null;
                    synthesisRadio.setChecked(true);
                }
                break;
            case 1: //最热
                if (orderby != ORDERBY_POP) {
                    orderby = ORDERBY_POP;
                    hotRadio.setChecked(true);
                }
                break;
            case 2: //最新
                if (orderby != ORDERBY_LAST) {
                    orderby = ORDERBY_LAST;
                    newRadio.setChecked(true);
                }
                break;
            default:
                break;
        }

        requestSearchRefresh(true);
    }

    @ReceiveEvents(name = "event_fresh_home")
    private void onTabRefresh(String eventname){
        if(!isHidden()){
            if(searchListAdapter != null && searchListAdapter.getCount() > 0){
                resultList.smoothScrollToPosition(0);
            }
            requestSearchRefresh(true);
        }
    }

    private void initData() {
        Bundle argumentBundle = getArguments();
        if (argumentBundle != null) {
            mProjectId = argumentBundle.getString("project_id");
            mUserId = argumentBundle.getString("user_id");
        }

        // Collections are created here so that later callbacks never see null lists, even before
        // any data arrives.
        filterCondition = new HashMap<>();
        mSearchConditionItems = new ArrayList<>();
        mSearchListItems = new ArrayList<>();
        itemsFromDB = new ArrayList<>();
        itemsFromWeb = new ArrayList<>();
    }

    private void initViews() {
        Activity activity = getActivity();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        header = (SimpleHeader) findViewCall(R.id.ele_common__simple_header);
        swipeRefresh = (SwipeRefreshLayout) findViewCall(R.id.ele_srl_swipe);
        toastView = (TextView) findViewCall(R.id.ele_tv_toast);
        emptyView = (EmptyView) findViewCall(R.id.ele_fg_course_list_empty);
        resultList = (ListView) findViewCall(R.id.ele_lv_search_result_list);
        floatConditionLayout = (LinearLayout) findViewCall(R.id.ele_ll_float_condition);
        floatConditionText = (TextView) findViewCall(R.id.ele_tv_float_condition);
        loadMoreUtil = new ListViewLoadMoreUtil(getActivity(), resultList, defaultPageSize);

        //Condition
        conditionHeadView = layoutInflater.inflate(R.layout.ele_common_condition_head, null);
        conditionGridView = (GrideViewForScrollView) conditionHeadView.findViewById(R.id.ele_gvfsv_condition);
        getMoreSpaceView = conditionHeadView.findViewById(R.id.ele_v_getmore_space);
        getMoreText = (TextView) conditionHeadView.findViewById(R.id.ele_tv_getmore);
        bottomView = conditionHeadView.findViewById(R.id.ele_v_bottom);

        //Sort
        sortHeadView = layoutInflater.inflate(R.layout.ele_common_sort_head, null);
        sortRadioGroup = (RadioGroup) sortHeadView.findViewById(R.id.ele_rg_common_sort_head);
        synthesisRadio = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_synthetical);
        newRadio = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_new);
        hotRadio = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_hot);

        // 设置ListViewAdapter
        searchListAdapter = new EleCourseSearchListAdapter(activity);

        conditionAdapter = new EleCourseConditionAdapter(activity);
    }

    private void bindListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the first page without forcing focus onto the results.
                EleCourseSearchFragment.this.requestSearchRefresh(false);
            }
        });

        // 列表点击事件
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                UmengAnalyticsUtils.eventPublicList(getActivity());
                // List positions include the header views, so the header count is subtracted to
                // get the adapter index.
                CourseSearchItem item = (CourseSearchItem) searchListAdapter.getItem(position -  resultList.getHeaderViewsCount());
                if (item != null) {
                    EleCourseStudyLauncher.goFromPublicCourse(getActivity(), mProjectId, "2", item.convertPlatformCourse(), 0);
                }
            }
        });

        // 列表滑动事件
        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    View firsetView = view.getChildAt(firstVisibleItem);
                    if (null != firsetView) {
                        swipeRefresh.setEnabled(firsetView.getY() == 0);
                    }
                    floatConditionLayout.setVisibility(View.GONE);
                } else {
                    swipeRefresh.setEnabled(false);
                    floatConditionLayout.setVisibility(View.VISIBLE);
                }

                // Example: with 25 results, 2 headers and 1 footer, a last visible position of 27
                // gives 28 >= 28, so state 2 (all loaded) is set. Otherwise, reaching the
                // adapter's last row while in state 3 switches to 0 (loading) and fetches the next
                // page.
                if (resultList.getLastVisiblePosition() != -1 &&  mSearchConditionItems != null) {
                    if ( resultList.getLastVisiblePosition() + 1 >=  mDataTotalCount +  resultList.getFooterViewsCount() +  resultList.getHeaderViewsCount()) {
                        loadMoreUtil.setBottomState(2);
                    }
                    else if ( resultList.getLastVisiblePosition() >= resultList.getAdapter().getCount() - 1) {
                        if (loadMoreUtil.getLoadState() == 3) {//去后去分页
                            loadMoreUtil.setBottomState(0);
                            requestSearchLoadMore();
                        }
                    }
                }
            }
        });

        // 加载更多点击
        loadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only state 1, which onError sets, turns the footer into a retry button.
                if (1 == loadMoreUtil.getLoadState()) {
                    loadMoreUtil.setBottomState(0);//设置为加载中
                    requestSearchLoadMore();
                }
            }
        });

        //sort
        //默认类型综合
        synthesisRadio.setChecked(true);
        sortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Analytics are logged on every check. A search is started only when orderby
                // actually changes, and the footer is reset to state 3 first.
                boolean isChange = false;
                if (checkedId == R.id.ele_rb_sort_synthetical) {
                    if (orderby != null) {
                        orderby = null;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventPublicsort(getActivity(),getActivity().getString(R.string.ele_analy_sort_recommend));
                } else if (checkedId == R.id.ele_rb_sort_new) {
                    if (orderby != ORDERBY_LAST) {
                        orderby = ORDERBY_LAST;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventPublicsort(getActivity(),getActivity().getString(R.string.ele_analy_sort_new));
                } else if (checkedId == R.id.ele_rb_sort_hot) {
                    if (orderby != ORDERBY_POP) {
                        orderby = ORDERBY_POP;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventPublicsort(getActivity(),getActivity().getString(R.string.ele_analy_sort_hot));
                }
                if (isChange) {
                    loadMoreUtil.setBottomState(3);
                    requestSearchRefresh(false);
                }
            }
        });

        //展开更多
        getMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows every condition row; refreshConditionView then hides the "more" control if
                // the adapter reports nothing hidden.
                conditionAdapter.setShowAll(true);
                refreshConditionView();
            }
        });

        //搜索条件选择
        conditionAdapter.setOnSelectChangeListener(new EleCourseConditionAdapter.OnSelectChangeListener() {
            @Override
            public void OnSelectChangeListener(String id) {
                // The channel's catalog id follows the user's selection only while a channel
                // catalog is set. The filter map is then rebuilt from the adapter's current
                // selections.
                if(!StringUtils.isEmpty(mCatalogId)){
                    mCatalogId = id;
                }
                filterCondition = buildFilterParams();
                requestSearchRefresh(false);

            }
        });

        //浮动排序
        floatConditionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPopup();
            }
        });

        // In right-to-left layouts the back button is placed on the right side of the header.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            header.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        } else {
            header.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
    }

    private void setupHeaderAndAdapters() {
        // The header is shown only when the launching intent sets KEY_ISSHOWBACK to true.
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
        //列表初始为3
        loadMoreUtil.setBottomState(3);
        //挂载数据
        resultList.setAdapter(searchListAdapter);
        conditionGridView.setAdapter(conditionAdapter);
        // The list and header views were just created, so headers must be added again and
        // conditions fetched again, whatever values these flags held before.
        isAddHeader = false;
        isConditionLoaded = false;
    }

    private void initLoaders() {
        // 查询服务
        getLoaderManager().initLoader(conditionLoaderId, null, EleLoaderFactory.createCourseSearchConditionLoader(mUserId, new IUpdateListener<List<CourseSearchConditionItem>>() {
            @Override
            public void onUpdate(List<CourseSearchConditionItem> courseSearchConditionItems) {
                try {
                    if ( courseSearchConditionItems != null &&  !courseSearchConditionItems.isEmpty()) {
                        hasWebCondition = true;
                        showResultViews();
                        applyConditionItems(courseSearchConditionItems);

                        filterCondition = buildFilterParams();
                        updateConditionText();

                        if (! isAddHeader) {
                            resultList.addHeaderView(conditionHeadView);
                            resultList.addHeaderView(sortHeadView);
                            isAddHeader = true;
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        // List loader: a result with count > 0 becomes itemsFromDB and is displayed, unless web
        // items already exist, because showSearchList prefers those. The filtered list is focused
        // only when both recommendation ids are set and some filter is active.
        getLoaderManager().initLoader(listLoaderId, null, EleLoaderFactory.createPublicCourseSearchListLoader(mUserId, new IUpdateListener<CourseSearchList>() {
            @Override
            public void onUpdate(CourseSearchList courseSearchList) {
                try {
                    if (courseSearchList != null && courseSearchList.getCount() > 0) {
                        showResultViews();

                        // 缓存数据
                        EleCourseSearchFragment.this.itemsFromDB = courseSearchList.getItems();

                        showSearchList(   courseSearchList);

                        filterCondition = buildFilterParams();
                        updateConditionText();

                        if (!isRecommendMode() && !filterCondition.isEmpty()) {
                            focusResultList();
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void loadInitialData() {
        requestSearchRefresh(false);
    }

    private void showSortPopup() {
        // A new popup is built on each open with the current orderby. Its grid uses its own
        // adapter over the same mSearchConditionItems objects, so a selection there changes the
        // main adapter's data too, which is why the main adapter is notified.
        final View mainView = getView();
        conditionPopupWindow = new EleConditionPopupWindow(getActivity(), orderby, new EleConditionPopupWindow.OnGridViewAfterCreat() {
            @Override
            public void OnGridViewAfterCreat(GridView gridView) {
                final EleCourseConditionAdapter conditionAdapter = new EleCourseConditionAdapter(getActivity());
                conditionAdapter.setShowAll(true);
                conditionAdapter.setDatas(mSearchConditionItems);
                gridView.setAdapter(conditionAdapter);
                conditionAdapter.setOnSelectChangeListener(new EleCourseConditionAdapter.OnSelectChangeListener() {
                    @Override
                    public void OnSelectChangeListener(String id) {
                        if(!StringUtils.isEmpty(mCatalogId)){
                            mCatalogId = id;
                        }
                        EleCourseSearchFragment.this.conditionAdapter.notifyDataSetChanged();
                        filterCondition = buildFilterParams();
                        requestSearchRefresh(false);
                        conditionPopupWindow.dismiss();
                    }
                });
            }
        });

        //排序
        conditionPopupWindow.setOnOrderChangeListener(new EleConditionPopupWindow.OnOrderChangeListener() {
            @Override
            public void OnOrderChangeListener(String changeOrderby) {
                // Checking a radio goes through the sort group's listener, which updates orderby
                // and refreshes when it changed.
                if (changeOrderby == null) {
                    synthesisRadio.setChecked(true);
                } else if (changeOrderby.equals(ORDERBY_LAST)) {
                    newRadio.setChecked(true);
                } else if (changeOrderby.equals(ORDERBY_POP)) {
                    hotRadio.setChecked(true);
                }
            }
        });
        conditionPopupWindow.showAsDropDown(mainView, mainView.getWidth(), -mainView.getHeight());
    }

    private void loadCondition() {
        // Fetches conditions only while none are loaded; the condition text is updated first. A
        // null or empty response keeps the flag false so the next call tries again. The items are
        // cached but not applied here; changeTagChannel applies them.
        if (!isConditionLoaded) {
            updateConditionText();
            bindLifecycle(getDataLayer().getCourseService().getCourseSearchCondition(mProjectId)).subscribe(new Action1<CourseSearchCondition>() {
                @Override
                public void call(CourseSearchCondition courseSearchCondition) {
                    if (courseSearchCondition == null || courseSearchCondition.getItems() == null || courseSearchCondition.getItems().size() <= 0) {
                        isConditionLoaded = false;
                        return;
                    }
                    showResultViews();

                    cachedConditionItems = courseSearchCondition.getItems();
                    isConditionLoaded = true;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showSnackBar(throwable);
                }
            });
        }
    }

    /**
     * Pads the list in place and adopts it by reference. Saved selections are restored only when
     * both recommendation ids are set (isRecommendMode false). The adapter and header are then
     * updated. A null list changes nothing.
     */
    private void applyConditionItems(List<CourseSearchConditionItem> searchConditionItems) {
        if (searchConditionItems != null) {
            padCatalogs(searchConditionItems);
            mSearchConditionItems = searchConditionItems;

            if(!isRecommendMode()){
                restoreSelectedPos(searchConditionItems);
            }

            conditionAdapter.setDatas(mSearchConditionItems);
            refreshConditionView();
        }
    }

    /**
     * The "more" control is shown only when the adapter reports hidden rows. With no conditions,
     * the whole bottom area is hidden. requestLayout lets the header take on its new height.
     */
    private void refreshConditionView() {
        if (mSearchConditionItems != null && mSearchConditionItems.size() > 0) {
            bottomView.setVisibility(View.VISIBLE);
            if (conditionAdapter.isHideMore()) {
                getMoreSpaceView.setVisibility(View.VISIBLE);
                getMoreText.setVisibility(View.VISIBLE);
            } else {
                getMoreSpaceView.setVisibility(View.GONE);
                getMoreText.setVisibility(View.GONE);
            }
        } else {
            getMoreSpaceView.setVisibility(View.GONE);
            getMoreText.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
        conditionAdapter.notifyDataSetChanged();
        conditionHeadView.requestLayout();
    }

    //补齐每项子项数量为3的倍数
    private void padCatalogs(List<CourseSearchConditionItem> searchConditionItems) {
        if (searchConditionItems != null) {
            try {
                for (CourseSearchConditionItem conditionItem : searchConditionItems) {
                    List<CatalogsItem> catalogs = conditionItem.getCatalogs();
                    if (catalogs != null) {
                        int size = catalogs.size();
                        if (size > 0) {
                            if (!"-1".equals(catalogs.get(0).getId())) {
                               addAllCatalogItem(conditionItem,catalogs);
                               size++;
                            }

                            int extraCount = size % 3;
                            if (extraCount != 0) {
                                extraCount = 3 - extraCount;
                                for (int i = 0; i < extraCount; i++) {
                                   addPlaceholderCatalog(catalogs);
                                }
                            }
                        } else {
                            addAllCatalogItem(conditionItem,catalogs);
                            for (int i = 0; i < 2; i++) {
                                addPlaceholderCatalog(catalogs);
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addAllCatalogItem(CourseSearchConditionItem conditionItem,List<CatalogsItem> catalogs){
        CatalogsItem catalogsItem = new CatalogsItem();
        // The "-1" id marks "no filter": buildFilterParams and updateConditionText skip it.
        catalogsItem.setTitle(getString(R.string.ele_course_filter_all) + conditionItem.getTitle());
        catalogsItem.setId("-1");
        catalogsItem.setCode("");
        catalogs.add(0, catalogsItem);
    }

    private void addPlaceholderCatalog(List<CatalogsItem> catalogs){
        catalogs.add(new CatalogsItem());
    }

    /**
     * Selects the first catalog, across all conditions, whose id equals mCatalogId, rebuilds the
     * filters and stops. If nothing matches, selections stay as they were. A null mCatalogId or a
     * null catalog list throws inside the try; the exception is only printed.
     */
    private void restoreSelectedPos(List<CourseSearchConditionItem> searchConditionItems){
        try {
            if (searchConditionItems != null && searchConditionItems .size() != 0){
                for (CourseSearchConditionItem conditionItem : searchConditionItems) {
                    for (int i = 0; i < conditionItem.getCatalogs().size(); i++) {
                        if (mCatalogId.equals(conditionItem.getCatalogs().get(i).getId())) {
                            conditionItem.setSelectPos(i);
                            filterCondition = buildFilterParams();
                            return;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a condition with code C whose selected catalog has id 7 adds C→7, while a condition
     * left on its "all" entry adds nothing. If an exception occurs, such as a null condition list
     * or a select position out of range, the entries collected so far are returned.
     */
    private Map<String, String> buildFilterParams() {
        Map<String, String>  params = new HashMap<>();
        try {
            CourseSearchConditionItem item;
            for (int i = 0; i <  mSearchConditionItems.size(); i++) {
                item =  mSearchConditionItems.get(i);
                if (item.getCatalogs() != null && item.getCatalogs().size() > 0) {
                    CatalogsItem catalogsItem = item.getCatalogs().get(item.getSelectPos());
                    if (!"-1".equals(catalogsItem.getId())) {
                        params.put(item.getCode(), catalogsItem.getId());
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public void requestSearchRefresh(boolean isToTop) {
        // The offset resets to the first page, and the sequence bump marks any pending later-page
        // responses as stale. The web list is cleared so a failed refresh cannot mix old and new
        // pages.
        offest = 0;
        searchRequestSeq++;
        //web
        itemsFromWeb.clear();
        swipeRefresh.setRefreshing(true);
        loadSearchList(defaultPageSize, isToTop);
    }

    public void requestSearchLoadMore() {
        // While only loader items are shown, offest counts those items, so the request starts over
        // at 0 to get the first web page.
        if (itemsFromWeb.size() == 0) {
            offest = 0;
        }
        loadSearchList(defaultPageSize, false);
    }

    private void loadSearchList(int pageSize, final boolean isToTop) {
        updateConditionText();
        // The observer captures the offset used by this request and the current sequence, so the
        // response is handled against the request that produced it.
        bindLifecycle(getDataLayer().getCourseService().getCourseSearchList(mProjectId, offest, pageSize, orderby, filterCondition)).subscribe(new SearchResultObserver(offest, isToTop));
    }

    /**
     * Example: two selected titles A and B with orderby ORDERBY_LAST produce "A • B • " followed
     * by the "new" label. With nothing selected, only the sort label appears. Any exception leaves
     * the previous text unchanged.
     */
    private void updateConditionText() {
        try {
            String conditionStr = "";
            if (mSearchConditionItems != null) {
                int size = mSearchConditionItems.size();
                for (int i = 0; i < size; i++) {
                    CourseSearchConditionItem item = mSearchConditionItems.get(i);
                    if (item.getCatalogs() != null && item.getCatalogs().size() > 0) {
                        CatalogsItem catalogsItem = item.getCatalogs().get(item.getSelectPos());
                        if (!"-1".equals(catalogsItem.getId())) {
                            if (!TextUtils.isEmpty(conditionStr)) {
                                conditionStr += " • ";
                            }
                            conditionStr += catalogsItem.getTitle();
                        }
                    }
                }
            }

            if (orderby == null) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr += " • ";
                }
                conditionStr += getString(R.string.ele_learning_type_synthetical);
            } else if (orderby.equals(EleCourseSearchFragment.ORDERBY_LAST)) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr += " • ";
                }
                conditionStr += getString(R.string.ele_search_condition_new);
            } else if (orderby.equals(EleCourseSearchFragment.ORDERBY_POP)) {
                if (!TextUtils.isEmpty(conditionStr)) {
                    conditionStr += " • ";
                }
                conditionStr += getString(R.string.ele_search_condition_hot);
            }
            floatConditionText.setText(conditionStr);
        } catch (Exception e) {
        }
    }

    private void showResultViews() {
        toastView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
    }

    private void showSearchList(CourseSearchList courseSearchList) {
        resultList.setVisibility(View.VISIBLE);
        // The empty view appears only when there are no results and no conditions. When conditions
        // exist, their headers stay visible above an empty list.
        mDataTotalCount = courseSearchList == null ? 0 : courseSearchList.getCount();

        if (mDataTotalCount <= 0 && mSearchConditionItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // listView显示
        mSearchListItems.clear();

        if (!itemsFromWeb.isEmpty()) {
            mSearchListItems.addAll(itemsFromWeb);
        } else {
            mSearchListItems.addAll(itemsFromDB);
        }

        // Example: a total of 25 with 20 items shown gives offset 20 and state 3 (more to fetch).
        // Once 25 are shown, it gives state 2.
        offest = mSearchListItems.size();

        //加载更多显示新项还是点击加载更多
        if (offest >= mDataTotalCount) {
            loadMoreUtil.setBottomState(2);
        }
        else {
            loadMoreUtil.setBottomState(3);
        }

        searchListAdapter.setData(mSearchListItems);
        searchListAdapter.notifyDataSetChanged();

        // The spinner stops on the next draw, once the new rows are laid out, and the one-shot
        // listener removes itself.
        resultList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                resultList.getViewTreeObserver().removeOnPreDrawListener(this);
                swipeRefresh.setRefreshing(false);
                return true;
            }
        });
    }

    private boolean isRecommendMode(){
        // Returns true when either recommendation id is empty; callers restore selections or
        // auto-focus only when it is false.
        return StringUtils.isEmpty(mRecommendId) || StringUtils.isEmpty(mCatalogId);
    }

    private void focusResultList(){
        resultList.requestFocus();
        // Puts list position 1 (the sort header once headers are added) at the top, pushing the
        // condition header off-screen, and shows the floating bar in its place.
        resultList.setSelectionFromTop(1, -1);
        floatConditionLayout.setVisibility(View.VISIBLE);
    }

    private class SearchResultObserver implements Observer<CourseSearchList> {

        private int observerOffset;
        private boolean isToTop;
        /**
         * Taken from searchRequestSeq when the observer is created, which is when the request is
         * issued.
         */
        private final int requestSeq = searchRequestSeq;

        public SearchResultObserver(int observerOffset, boolean isToTop) {
            this.observerOffset = observerOffset;
            this.isToTop = isToTop;
        }

        @Override
        public void onCompleted() {
            // Also called directly from handleSearchResult after each result is processed.
            toastView.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable throwable) {
            // State 1 turns the footer into a retry button. The error text is set only when the
            // current offset is 0, that is, when no page is displayed.
            loadMoreUtil.setBottomState(1);
            swipeRefresh.setRefreshing(false);

            if (EleCourseSearchFragment.this.offest == 0) {
                toastView.setText(R.string.ele_net_error);
            }
            showSnackBar(throwable);
        }

        @Override
        public void onNext(CourseSearchList courseSearchList) {
            handleSearchResult( courseSearchList);
        }

        public void handleSearchResult(final CourseSearchList courseSearchList) {
            // A later page requested before the latest refresh belongs to an older query.
            if (observerOffset != 0 && requestSeq != searchRequestSeq) {
                return;
            }
            // Clearing the loader items makes web data replace them. For a null or empty result
            // the list shows the current web items, and the footer reaches state 2 because the
            // offset can never be below a total of 0.
            itemsFromDB.clear();
            swipeRefresh.setRefreshing(false);
            if (courseSearchList == null || courseSearchList.getCount() <= 0) {
                swipeRefresh.setRefreshing(false);
                showSearchList(   courseSearchList);
                onCompleted();
                return;
            }
            showResultViews();
            // A first page replaces earlier web items instead of appending to them.
            if (observerOffset == 0) {
                itemsFromWeb.clear(); //清空
            }
            itemsFromWeb.addAll(courseSearchList.getItems());
            showSearchList(   courseSearchList);
            // Conditions are fetched after each non-empty page; this does nothing once they are
            // loaded.
            loadCondition();

            //融入推荐位
            if(isToTop && !filterCondition.isEmpty()){
                focusResultList();
            }
            onCompleted();
        }
    }
}
