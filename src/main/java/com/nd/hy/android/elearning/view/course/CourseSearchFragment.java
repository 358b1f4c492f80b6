/*
 * Shows a paged course search list in a ListView, with a header of filter condition groups, a sort
 * header and a floating bar that repeats the current choices once the list scrolls. initView runs
 * a fixed sequence: read arguments and create the lists, bind views, attach listeners, set up the
 * header and adapters, start two loaders, then request the first page. Every page request goes
 * through requestCourses and SearchResultObserver into showSearchResult. showSearchResult rebuilds
 * mSearchListItems, the offset and the footer state from the shared fields filterCondition,
 * orderby, itemsFromWeb and itemsFromDB. onTagChannelChanged applies a channel's catalog and sort
 * type to these fields and then reloads.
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

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.loader.CourseLoaderFactory;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.CourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.util.AnalyticsHelper;
import com.nd.hy.android.elearning.util.ListFooterController;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.recommend.model.TagChannelData;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.widget.GrideViewForScrollView;
import com.nd.hy.android.elearning.widget.popup.OrderPopupWindow;
import com.nd.hy.android.hermes.frame.loader.DataUpdateListener;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.functions.Action1;

/**
 * 搜索结果列表
 */
public class CourseSearchFragment extends BaseStudyTabFragment {

    public static final String TAG = CourseSearchFragment.class.getSimpleName();

    /**
     * Key for the condition loader in initLoaders; SEARCH_LIST_LOADER_ID below keys the search
     * list loader.
     */
    private static final int CONDITION_LOADER_ID = generateLoaderId();

    private static final int SEARCH_LIST_LOADER_ID = generateLoaderId();

    /** loader取回的列表数据 */
    @Restore
    private List<CourseSearchItem> itemsFromDB;

    /** 通过HTTP直接拿到的列表数据 */
    @Restore
    private List<CourseSearchItem> itemsFromWeb;

    /**
     * Filled from the "user_id" argument; it is passed to both loader factories.
     */
    @Restore("user_id")
    private String mUserId;

    /**
     * Filled from the "project_id" argument; it is sent with getSearchConditions and searchCourses
     * and when a course is launched.
     */
    @Restore("project_id")
    private String mProjectId;

    /**
     * The list courseAdapter displays; showSearchResult rebuilds it from itemsFromWeb when that
     * holds items, otherwise from itemsFromDB.
     */
    @Restore
    private List<CourseSearchItem> mSearchListItems;

    /**
     * Condition groups, each with a catalog list and a selected position; buildFilterParams and
     * updateConditionText read the selection from here.
     */
    @Restore
    private List<CourseSearchConditionItem> mSearchConditionItems;

    /**
     * Hidden while the first list row is at the top and shown once it scrolls away; tapping it
     * opens the filter popup.
     */
    private LinearLayout floatConditionLayout;

    private CourseSearchAdapter courseAdapter;

    private CourseConditionAdapter conditionAdapter;

    private SimpleHeader header;

    // 添加在列表中的搜索条件列表头部
    private View conditionHeadView;

    private GrideViewForScrollView conditionGridView;

    /**
     * getMoreSpaceView and getMoreText are visible only while conditionAdapter.hasMore() is true;
     * tapping the text expands the grid.
     */
    private View getMoreSpaceView;

    private TextView getMoreText;

    /**
     * Hidden when there are no condition groups at all.
     */
    private View bottomView;

    // 添加在列表中的排序列表头部
    private View sortHeadView;

    private RadioGroup sortRadioGroup;

    /**
     * The three sort buttons map to orderby values: synthetical to null, new to "last", hot to
     * "pop".
     */
    private RadioButton syntheticalRadio;
    
    private RadioButton newRadio;
    private RadioButton hotRadio;

    // 数据加载后提示
    private TextView toastView;

    // 无数据显示
    private EmptyView emptyView;

    private ListView listView;

    /**
     * Its spinner is started by reloadList and stopped by results, errors, onPause and the
     * pre-draw hook in showSearchResult; it is enabled only when the list is at its very top.
     */
    private SwipeRefreshLayout refreshLayout;

    // 列表自动翻页FooterView
    private ListFooterController listFooterController;

    //搜索条件浮动区域
    private TextView floatConditionText;

    /**
     * Kept as a field so the popup's condition listener can dismiss it after a selection.
     */
    private OrderPopupWindow orderPopup;

    /**
     * Condition groups from the service call in loadConditions; they are applied only by
     * onTagChannelChanged, and only while the loader has not yet delivered conditions.
     */
    private List<CourseSearchConditionItem> pendingConditionItems;

    // 当前列表数据总数
    @Restore
    private int mDataTotalCount;

    // 当前分页偏移量
    @Restore
    private int offest = 0;

    //排序类型
    @Restore
    private String orderby = null;

    //推荐ID,来自栏目数据
    @Restore
    private String mRecommendId;

    //Catalog ID,来自栏目数据
    @Restore
    private String mCatalogId;

    //LinkSortType,来自栏目数据
    @Restore
    private int mLinkSortType;

    /**
     * Maps a condition group code to the selected catalog id and is sent with every search. It is
     * empty when every group is on its "all" entry. Besides filtering, a non-empty map is what
     * allows focusListTop after a load.
     */
    @Restore
    private Map<String, String> filterCondition;

    /**
     * Ensures the condition and sort headers are added to the list only once; setupHeader resets
     * it for a freshly bound list.
     */
    @Restore
    private boolean isAddHeader = false;

    /**
     * Set after the service returns a non-empty condition list, which stops later loadConditions
     * calls. An empty result leaves it false, so the next successful search asks again.
     */
    @Restore
    private boolean isConditionLoaded = false;

    // loader 是否已返回筛选条件
    private boolean conditionsLoaded = false;

    public static CourseSearchFragment newInstance(final String userId, final String projectId) {
        // Stores the ids under the same keys that initArguments reads and that the @Restore fields
        // use.
        final Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        final CourseSearchFragment fragment = new CourseSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_course_search;
    }

    /**
     *
     * @return title 标题
     */
    @Override
    public int getTitleResId() {
        return R.string.ele_public_course;
    }

    @Override
    public void onPause() {
        // Stops the spinner so it is not still running when the fragment comes back.
        super.onPause();
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The order matters: the collections from initArguments must exist before loader callbacks
        // or reloadList touch them, and bindViews creates listFooterController, which setListeners
        // and setupHeader use. refreshData comes last so the first request sees the default sort
        // and an empty filter.
        initArguments();
        bindViews();
        setListeners();
        setupHeader();
        initLoaders();
        refreshData();
    }

    private void resetConditionSelection() {
        // Position 0 is the "all" entry that prepareCatalogs inserts, so this returns every group
        // to no filter; clearing the map keeps the request in step.
        for (CourseSearchConditionItem conditionItem : mSearchConditionItems) {
            conditionItem.setSelectPos(0);
        }
        if (filterCondition != null) {
            filterCondition.clear();
        }
    }

    /**
     * 设置栏目数据
     */
    public void onTagChannelChanged(TagChannelData tagChannelData) {
        // Takes the recommend id, catalog id and sort type from the channel.
        mRecommendId = tagChannelData.getRecommendId();
        mCatalogId =tagChannelData.getCatalogId();
        mLinkSortType =tagChannelData.getLinkSortType();
        // If the loader has not supplied conditions, falls back to the groups from the service
        // call. applyConditions ignores null, so nothing happens if neither source has arrived.
        if(!conditionsLoaded){
            applyConditions(pendingConditionItems);
            filterCondition = buildFilterParams();
            updateConditionText();
        }
        //挑出栏目指定的那个Catalog
        if (mSearchConditionItems != null) {
            // Clears every selection, then selects the channel's catalog. selectMatchingCatalog
            // rebuilds filterCondition only on a match, so with no match the filter stays empty.
            resetConditionSelection();
            selectMatchingCatalog(mSearchConditionItems);
            conditionAdapter.setItems(mSearchConditionItems);
            conditionAdapter.notifyDataSetChanged();
            // Returns at once if the service conditions were already loaded.
            loadConditions();
        }
        // Link sort type 0 selects synthetical (null), 1 selects hot ("pop") and 2 selects new
        // ("last"); any other value keeps the current order. orderby is assigned before
        // setChecked, so the radio listener finds no change and does not start a second reload.
        switch (mLinkSortType){
            case 0:
                if(orderby != null){
                    orderby = null;
                    syntheticalRadio.setChecked(true);
                }
                break;
            case 1:
                if(orderby != "pop"){
                    orderby = "pop";
                    hotRadio.setChecked(true);
                }
                break;
            case 2:
                if(orderby != "last"){
                    orderby = "last";
                    newRadio.setChecked(true);
                }
                break;
            default:
                break;
        }
        // Passing true lets the result handler scroll to the top when a filter is active.
        reloadList(true);
    }



    /**
     * 初始化参数信息
     */
    private void initArguments() {
        // Arguments are optional; without them both ids stay as they were.
        Bundle argumentBundle = this.getArguments();
        if (argumentBundle != null) {
            mProjectId = argumentBundle.getString("project_id");
            mUserId = argumentBundle.getString("user_id");
        }
        // Fresh collections let later clear, addAll and size calls run without null checks.
        filterCondition = new HashMap<String, String>();
        mSearchConditionItems = new ArrayList<CourseSearchConditionItem>();
        mSearchListItems = new ArrayList<CourseSearchItem>();
        itemsFromDB = new ArrayList<CourseSearchItem>();
        itemsFromWeb = new ArrayList<CourseSearchItem>();
    }


    /**
     * 绑定界面控件
     */
    private void bindViews() {
        // The two head views are inflated with no parent and stay detached until the condition
        // loader first returns data.
        Activity activity = getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        header = (SimpleHeader) findView(R.id.ele_common__simple_header);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.ele_srl_swipe);
        toastView = (TextView) findView(R.id.ele_tv_toast);
        emptyView = (EmptyView) findView(R.id.ele_fg_course_list_empty);
        listView = (ListView) findView(R.id.ele_lv_search_result_list);
        floatConditionLayout = (LinearLayout) findView(R.id.ele_ll_float_condition);
        floatConditionText = (TextView) findView(R.id.ele_tv_float_condition);
        // 10 is also the page size that reloadList and loadMore request.
        listFooterController = new ListFooterController(getActivity(), listView, 10);

        // 搜索条件头部
        conditionHeadView = inflater.inflate(R.layout.ele_common_condition_head, null);
        conditionGridView = (GrideViewForScrollView) conditionHeadView.findViewById(R.id.ele_gvfsv_condition);
        getMoreSpaceView = conditionHeadView.findViewById(R.id.ele_v_getmore_space);
        getMoreText = (TextView) conditionHeadView.findViewById(R.id.ele_tv_getmore);
        bottomView = conditionHeadView.findViewById(R.id.ele_v_bottom);

        // 排序头部
        sortHeadView = inflater.inflate(R.layout.ele_common_sort_head, null);
        sortRadioGroup = (RadioGroup) sortHeadView.findViewById(R.id.ele_rg_common_sort_head);
        syntheticalRadio = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_synthetical);
        newRadio = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_new);
        hotRadio = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_hot);

        courseAdapter = new CourseSearchAdapter(activity);
        conditionAdapter = new CourseConditionAdapter(activity);
    }

    /**
     * 设置界面监听器
     */
    private void setListeners() {
        // Pull-to-refresh restarts from offset 0 without scrolling to the top.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnalyticsHelper.trackCourseClick(getActivity());
                // Header rows shift positions: with the condition and sort headers added, position
                // 2 is adapter item 0.
                CourseSearchItem item = (CourseSearchItem) courseAdapter.getItem(position - listView.getHeaderViewsCount());

                if (null != item) {
                    CourseLauncher.launchCourse(getActivity(), mProjectId, "2", item.convertPlatformCourse(), 0);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh is enabled only when row 0 sits exactly at y 0, so a pull while partly
                // scrolled scrolls the list instead of refreshing.
                if (0 == firstVisibleItem) {
                    View firstView = view.getChildAt(firstVisibleItem);

                    if (null != firstView) {
                        refreshLayout.setEnabled(0 == firstView.getY());
                    }
                    floatConditionLayout.setVisibility(View.GONE);
                } else {
                    refreshLayout.setEnabled(false);
                    floatConditionLayout.setVisibility(View.VISIBLE);
                }

                // All rows count as loaded when the last visible position plus one reaches the
                // total plus header and footer rows. Example: with 25 courses, 2 headers and 1
                // footer, position 27 gives 28 >= 28 and sets state 2. Otherwise, reaching the
                // last adapter row in state 3 starts loadMore. State 0 is set first so the
                // repeated scroll callbacks do not start another request.
                if (-1 != listView.getLastVisiblePosition() && null != mSearchConditionItems) {
                    if (listView.getLastVisiblePosition() + 1 >= (mDataTotalCount + listView.getFooterViewsCount()
                            + listView.getHeaderViewsCount())) {
                        // 全部加载完成
                        listFooterController.setState(2);
                    } else if (listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1
                            && 3 == listFooterController.getState()) {
                        // 加载中
                        listFooterController.setState(0);
                        loadMore();
                    }
                }
            }
        });

        // The footer is in state 1 only after SearchResultObserver.onError; tapping it then
        // retries the same page.
        listFooterController.setOnFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加载失败时点击重试
                if (1 == listFooterController.getState()) {
                    listFooterController.setState(0);
                    loadMore();
                }
            }
        });

        // Checked before the listener is registered, so the initial choice does not log an event
        // or reload.
        syntheticalRadio.setChecked(true);
        sortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Every check logs an analytics event, but the list reloads only when orderby
                // actually changes; the footer returns to state 3 before reloading from offset 0.
                boolean isChange = false;

                if (checkedId == R.id.ele_rb_sort_synthetical) {
                    // 综合
                    if (orderby != null) {
                        orderby = null;
                        isChange = true;
                    }
                    AnalyticsHelper.trackSortEvent(getActivity(), getActivity().getString(R.string.ele_analy_sort_recommend));
                } else if (checkedId == R.id.ele_rb_sort_new) {
                    // 最新
                    if (orderby != "last") {
                        orderby = "last";
                        isChange = true;
                    }
                    AnalyticsHelper.trackSortEvent(getActivity(), getActivity().getString(R.string.ele_analy_sort_new));
                } else if (checkedId == R.id.ele_rb_sort_hot) {
                    // 最热
                    if (orderby != "pop") {
                        orderby = "pop";
                        isChange = true;
                    }
                    AnalyticsHelper.trackSortEvent(getActivity(), getActivity().getString(R.string.ele_analy_sort_hot));
                }
                if(isChange){
                    listFooterController.setState(3);
                    reloadList(false);
                }
            }
        });

        // After expanding, refreshConditionViews asks hasMore again, which decides whether the
        // link stays visible.
        getMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conditionAdapter.setExpanded(true);
                refreshConditionViews();
            }
        });
        // mCatalogId is replaced only when it already holds a value, and the filter map is rebuilt
        // from the selections before the reload.
        conditionAdapter.setOnConditionSelectListener(new CourseConditionAdapter.OnConditionSelectListener() {
            @Override
            public void onConditionSelected(String itemId) {
                if (!StringUtils.isEmpty(mCatalogId)) {
                    mCatalogId = itemId;
                }
                filterCondition = buildFilterParams();
                reloadList(false);
            }
        });
        floatConditionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup();

            }
        });
        // The back button ends the whole activity.
        header.setLeftButton(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * 初始化界面标题
     */
    private void setupHeader() {
        // The title bar appears only when the starting intent sets KEY_ISSHOWBACK to true.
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

        // State 3 means more rows can be loaded, which the scroll listener needs before it will
        // page.
        listFooterController.setState(3);
        listView.setAdapter(courseAdapter);
        conditionGridView.setAdapter(conditionAdapter);

        // Reset so the condition loader adds the headers to this list instance.
        isAddHeader = false;
        isConditionLoaded = false;

    }

    private void initLoaders() {
        // The condition loader acts only on a non-empty list. It sets conditionsLoaded so
        // onTagChannelChanged skips the pending service groups, applies the groups and adds both
        // headers once. Any exception is printed and dropped.
        getLoaderManager().initLoader(CONDITION_LOADER_ID, null, CourseLoaderFactory.createConditionLoader(mUserId,
                new DataUpdateListener<List<CourseSearchConditionItem>>() {

                    @Override
                    public void onDataUpdate(List<CourseSearchConditionItem> data) {
                        try {
                            if (null != data && !data.isEmpty()) {
                                conditionsLoaded = true;
                                showResultList();
                                applyConditions(data);

                                filterCondition = buildFilterParams();
                                updateConditionText();
                                if (!isAddHeader) {
                                    listView.addHeaderView(conditionHeadView);
                                    listView.addHeaderView(sortHeadView);
                                    isAddHeader = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        // The search list loader stores its items in itemsFromDB, which showSearchResult displays
        // only while itemsFromWeb is empty. It scrolls to the top when a channel recommend id and
        // catalog id are both set and a filter is active.
        getLoaderManager().initLoader(SEARCH_LIST_LOADER_ID, null, CourseLoaderFactory.createSearchListLoader(mUserId,
                new DataUpdateListener<CourseSearchList>() {

                    @Override
                    public void onDataUpdate(CourseSearchList data) {
                        try {
                            if (null != data && data.getCount() > 0) {
                                showResultList();
                                itemsFromDB = data.getItems();
                                showSearchResult(data);
                                filterCondition = buildFilterParams();
                                updateConditionText();
                                // 有推荐栏目且已选筛选条件时聚焦到列表顶部
                                if (!isRecommendOrCatalogMissing() && !filterCondition.isEmpty()){
                                    focusListTop();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void refreshData() {
        // The first load uses offset 0, no focus, the default sort and an empty filter.
        reloadList(false);
    }

    private void showFilterPopup() {
        View mainView  = getView();
        // The popup grid gets its own adapter over the same mSearchConditionItems list. A
        // selection there changes those shared items, so the header grid only needs
        // notifyDataSetChanged.
        orderPopup = new OrderPopupWindow(getActivity(),orderby, new OrderPopupWindow.OnConditionGridReadyListener() {
            @Override
            public void onConditionGridReady(GridView conditionGridView) {
                final CourseConditionAdapter adapter = new CourseConditionAdapter(getActivity());
                adapter.setExpanded(true);
                adapter.setItems(mSearchConditionItems);
                conditionGridView.setAdapter(adapter);

                adapter.setOnConditionSelectListener(new CourseConditionAdapter.OnConditionSelectListener() {
                    @Override
                    public void onConditionSelected(String catalogId) {
                        if (!StringUtils.isEmpty(mCatalogId)) {
                            mCatalogId = catalogId;
                        }
                        conditionAdapter.notifyDataSetChanged();
                        filterCondition = buildFilterParams();
                        reloadList(false);
                        orderPopup.dismiss();
                    }
                });
            }
        });
        orderPopup.setOnOrderChangedListener(new OrderPopupWindow.OnOrderChangedListener() {
            @Override
            public void onOrderChanged(String changeOrderby) {
                // Rather than reloading here, the matching radio button is checked, and the radio
                // group listener does the reload and the analytics; an unknown value changes
                // nothing.
                if(changeOrderby == null){
                    syntheticalRadio.setChecked(true);
                }else {
                    if(changeOrderby.equals("last")){
                        newRadio.setChecked(true);
                    }else if(changeOrderby.equals("pop")){
                        hotRadio.setChecked(true);
                    }
                }

            }
        });
        // Anchored to the fragment's root view, offset by its full width and minus its full
        // height.
        orderPopup.showAsDropDown(mainView, mainView.getWidth(), -mainView.getHeight());
    }

    private void loadConditions() {
        // The service is asked at most until one non-empty result arrives.
        if (isConditionLoaded) {
            return;
        }

        updateConditionText();
        bindObservable(getDataLayer().getCourseService().getSearchConditions(mProjectId)).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                handleConditionResult((CourseSearchCondition) o);
            }

            public void handleConditionResult(CourseSearchCondition result) {
                // The result is only stored in pendingConditionItems; applying it is left to
                // onTagChannelChanged.
                if (null != result && null != result.getItems() && result.getItems().size() > 0) {
                    showResultList();
                    pendingConditionItems = result.getItems();
                    isConditionLoaded = true;
                } else {
                    isConditionLoaded = false;
                }
            }
        }, new Action1<Object>() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) {
                // Failures go to the fragment's shared error display and leave isConditionLoaded
                // unchanged.
                CourseSearchFragment.this.showError(throwable);
            }
        });
    }

    private void applyConditions(List<CourseSearchConditionItem> conditionItems) {
        // prepareCatalogs changes the catalog lists in place before the groups are stored, so the
        // adapter always sees the "all" entry and the padding.
        if (null != conditionItems) {
            // 初始化分类
            prepareCatalogs(conditionItems);
            mSearchConditionItems = conditionItems;
            // 有推荐栏目时在条件里选中对应栏目
            if (!isRecommendOrCatalogMissing()) {
                selectMatchingCatalog(conditionItems);
            }
            conditionAdapter.setItems(mSearchConditionItems);
            refreshConditionViews();
        }
    }

    private void refreshConditionViews() {
        // The get-more controls depend on conditionAdapter.hasMore(), and the head view is laid
        // out again because its grid height may change.
        if (null != mSearchConditionItems && mSearchConditionItems.size() > 0) {
            bottomView.setVisibility(View.VISIBLE);
            if (conditionAdapter.hasMore()) {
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

    /**
     * Catalogs are padded to full rows of three. Example: 4 catalogs whose first id is not "-1"
     * get an "all" entry, making 5; 5 % 3 = 2, so 1 placeholder is added, giving 6. An empty list
     * gets the "all" entry plus 2 placeholders. Running this again on the same list changes
     * nothing, because the first id is then "-1" and the count is already a multiple of 3. Null
     * catalog lists are skipped.
     */
    private void prepareCatalogs(List<CourseSearchConditionItem> conditionItems) {
        try {
            if (null != conditionItems) {
                for (CourseSearchConditionItem conditionItem : conditionItems) {
                    List<CatalogsItem> catalogItems = conditionItem.getCatalogs();

                    if (null != catalogItems) {
                        int catalogCount = catalogItems.size();
                        if (catalogCount > 0) {
                            if (!"-1".equals(catalogItems.get(0).getId())) {
                                addAllCatalogItem(conditionItem, catalogItems);
                                ++catalogCount;
                            }

                            // 补齐空位使每行3个
                            int tempCount = catalogCount % 3;
                            if (tempCount != 0) {
                                int addSpaceCount = 3 - tempCount;
                                for (int i = 0; i < addSpaceCount; ++i) {
                                    addPlaceholderCatalog(catalogItems);
                                }
                            }
                        } else {
                            addAllCatalogItem(conditionItem, catalogItems);

                            final int addSpaceCount = 3 - 1;
                            for (int i = 0; i < addSpaceCount; ++i) {
                                addPlaceholderCatalog(catalogItems);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addAllCatalogItem(CourseSearchConditionItem conditionItem, List<CatalogsItem> catalogItems) {
        // The entry's title is the localized "all" prefix plus the group title. Id "-1" is what
        // buildFilterParams and updateConditionText skip, and inserting it at index 0 makes the
        // default selection position mean no filter.
        CatalogsItem allCatalog = new CatalogsItem();
        allCatalog.setTitle(getString(R.string.ele_course_filter_all) + conditionItem.getTitle());
        allCatalog.setId("-1");
        allCatalog.setCode("");
        catalogItems.add(0, allCatalog);
    }

    private void addPlaceholderCatalog(List<CatalogsItem> catalogItems) {
        // An empty item used only to fill grid cells.
        CatalogsItem nullCatalog = new CatalogsItem();
        catalogItems.add(nullCatalog);
    }

    private void selectMatchingCatalog(List<CourseSearchConditionItem> conditionItems) {
        // The first catalog in any group whose id equals mCatalogId is selected, and the search
        // stops there. A null mCatalogId throws inside the loop; the exception is caught and
        // nothing is selected.
        try {
            if (null != conditionItems && 0 != conditionItems.size()) {
                for (CourseSearchConditionItem conditionItem : conditionItems) {
                    for (int i = 0; i < conditionItem.getCatalogs().size(); ++i) {
                        if (mCatalogId.equals(conditionItem.getCatalogs().get(i).getId())) {
                            conditionItem.setSelectPos(i);
                            filterCondition = buildFilterParams();
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map<String, String> buildFilterParams() {
        // Each group with catalogs contributes its code mapped to the selected catalog's id,
        // except when the selection is the "-1" entry. Example: group code "x" with selectPos 2
        // pointing at id "17" adds "x" to "17". If an exception is thrown part way, the entries
        // built so far are returned.
        Map<String, String> result = new HashMap<String, String>();

        try {
            for (int i = 0; i < mSearchConditionItems.size(); ++i) {
                CourseSearchConditionItem conditionItem = mSearchConditionItems.get(i);

                if (null != conditionItem.getCatalogs() && conditionItem.getCatalogs().size() > 0) {
                    CatalogsItem catalogItem = conditionItem.getCatalogs().get(conditionItem.getSelectPos());
                    if (!"-1".equals(catalogItem.getId())) {
                        result.put(conditionItem.getCode(), catalogItem.getId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    //region Data Loading

    public void reloadList(boolean focus) {
        // A reload always starts at offset 0 and drops earlier pages, so the result replaces the
        // list rather than appending to it.
        offest = 0;
        itemsFromWeb.clear();
        refreshLayout.setRefreshing(true);
        requestCourses(10, focus);
    }

    public void loadMore() {
        // offest holds the number of rows shown. If those rows came only from the loader cache,
        // the request restarts at 0 so the cache is not counted as pages already fetched.
        if (itemsFromWeb.size() == 0) {
            offest = 0;
        }
        requestCourses(10, false);
    }

    /**
     * 按筛选条件请求课程列表
     * @param rows   列表每页记录数
     * @param isToTop
     */
    private void requestCourses(int rows, boolean isToTop) {
        // The observer captures the offset at request time, which tells it later whether the
        // answer is a first page.
        updateConditionText();
        bindObservable(getDataLayer().getCourseService().searchCourses(mProjectId, offest, rows, orderby, filterCondition))
                .subscribe(new SearchResultObserver(offest, isToTop));
    }

    /**
     * 更新浮动区域中的筛选条件文字
     */
    private void updateConditionText() {
        try {
            // Selected titles other than "all" are joined with a bullet separator and followed by
            // the sort label. Example: selections "A" and "B" with orderby "last" give "A • B • "
            // followed by the new-sort label. Any failure leaves the previous text.
            String conditionText = "";
            if (null != mSearchConditionItems) {
                int itemCount = mSearchConditionItems.size();
                for (int i = 0; i < itemCount; ++i) {
                    CourseSearchConditionItem conditionItem = mSearchConditionItems.get(i);

                    if (null != conditionItem.getCatalogs() && conditionItem.getCatalogs().size() > 0) {
                        CatalogsItem catalogItem = conditionItem.getCatalogs().get(conditionItem.getSelectPos());
                        if (!"-1".equals(catalogItem.getId())) {
                            if (!TextUtils.isEmpty(conditionText)) {
                                conditionText = conditionText + " \u2022 ";
                            }
                            conditionText = conditionText + catalogItem.getTitle();
                        }
                    }
                }
            }

            if (orderby == null) {
                if (!TextUtils.isEmpty(conditionText)) {
                    conditionText = conditionText + " \u2022 ";
                }
                conditionText = conditionText + getString(R.string.ele_learning_type_synthetical);
            } else if (orderby.equals("last")) {
                if (!TextUtils.isEmpty(conditionText)) {
                    conditionText = conditionText + " \u2022 ";
                }
                conditionText = conditionText + getString(R.string.ele_search_condition_new);
            } else if (orderby.equals("pop")) {
                if (!TextUtils.isEmpty(conditionText)) {
                    conditionText = conditionText + " \u2022 ";
                }
                conditionText = conditionText + getString(R.string.ele_search_condition_hot);
            }
            floatConditionText.setText(conditionText);
        } catch (Exception e) {
            // 条件文字更新失败时忽略
        }
    }

    // 接收请求回来的数据对象
    private class SearchResultObserver implements Observer {
        /**
         * The offset this request started from; 0 marks a first page.
         */
        private int offset;
        private boolean isToTop;

        public SearchResultObserver(int observerOffset, boolean isToTop) {
            this.offset = observerOffset;
            this.isToTop = isToTop;
        }

        @Override
        public void onNext(Object o) {
            handleSearchResult((CourseSearchList) o);
        }

        @Override
        public void onCompleted() {
            // Also called directly at the end of handleSearchResult, so the toast is hidden after
            // each handled result.
            toastView.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable e) {
            // 加载失败
            listFooterController.setState(1);
            refreshLayout.setRefreshing(false);
            if (offset == 0) {
                toastView.setText(R.string.ele_net_error);
            }
            showError(e);
        }

        public void handleSearchResult(CourseSearchList dataList) {
            // Web results take over from cached loader rows: itemsFromDB is emptied so
            // showSearchResult picks itemsFromWeb.
            itemsFromDB.clear();
            refreshLayout.setRefreshing(false);

            if (null != dataList && dataList.getCount() > 0) {
                showResultList();

                //itemsFromWeb 加上请求过来的列表数据
                if (offset == 0) {
                    itemsFromWeb.clear();
                }
                itemsFromWeb.addAll(dataList.getItems());
                // Conditions are requested only after a non-empty result, and loadConditions
                // returns at once once they are loaded.
                showSearchResult(dataList);
                //请求筛选条件数据
                loadConditions();

                if (isToTop && !filterCondition.isEmpty()) {
                    //聚焦到顶部
                    focusListTop();
                }

            } else {
                refreshLayout.setRefreshing(false);
                // An empty result still goes through showSearchResult, which sets the total count,
                // the empty view and the footer state.
                showSearchResult(dataList);
            }

            onCompleted();
        }
    }

    /**
     * 显示结果列表,隐藏提示与空视图
     */
    private void showResultList() {
        // Hides both the toast and the empty view, since data has arrived.
        toastView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

    }

    /**
     * 显示搜索结果 这个方法将搜索结果显示在界面
     * @param dataList 课程资源列表数据
     */
    private void showSearchResult(CourseSearchList dataList) {

        listView.setVisibility(View.VISIBLE);
        // The empty view appears only when there are no courses and no condition groups, so the
        // filter header stays usable when a filter matches nothing.
        mDataTotalCount = dataList.getCount();
        if (0 >= mDataTotalCount && mSearchConditionItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        mSearchListItems.clear();
        if(!itemsFromWeb.isEmpty()){
            mSearchListItems.addAll( itemsFromWeb );
        }else{
            mSearchListItems.addAll( itemsFromDB );
        }

        // The offset for the next page becomes the number of rows shown. Example: total 25 with 20
        // shown gives offset 20 and state 3; the next page brings 25 and state 2.
        offest = mSearchListItems.size();
        if (offest >= dataList.getCount()) {
            // 全部加载完成
            listFooterController.setState(2);
        } else {
            // 可继续加载
            listFooterController.setState(3);
        }

        courseAdapter.setItems(mSearchListItems);
        courseAdapter.notifyDataSetChanged();
        // The spinner is stopped after the list's next layout pass, and the listener removes
        // itself so it runs once.
        listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                listView.getViewTreeObserver().removeOnPreDrawListener(this);
                refreshLayout.setRefreshing(false);
                return true;
            }
        });
    }


    //endregion

    private boolean isRecommendOrCatalogMissing() {
        // True when either channel id is null or empty; callers negate it to mean that a channel
        // catalog is in effect.
        return StringUtils.isEmpty(mRecommendId) || StringUtils.isEmpty(mCatalogId);
    }

    // 列表聚焦到顶部
    private void focusListTop(){
        //聚焦到顶部
        listView.requestFocus();
        // Moves list row 1, the sort header once both headers are added, to one pixel above the
        // top, which scrolls the condition header out of view.
        listView.setSelectionFromTop(1, -1);
        // Shows the floating bar, because the condition header is no longer visible.
        floatConditionLayout.setVisibility(View.VISIBLE);
    }
}
