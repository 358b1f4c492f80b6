/*
 * Lists the trainings of a project that match a set of catalog filters and a sort order, loading
 * them ten items at a time into a list with pull-to-refresh and a load-more footer. A refresh
 * increments searchGeneration, sets offset to 0 and clears loadedItems, then loadSearchList asks
 * the train service for a page. SearchResultObserver drops any answer from an older generation,
 * appends the page to loadedItems and passes it to bindSearchList, which fills the adapter, sets
 * offset to the number of items shown and picks the footer state. Catalog rows are padded to
 * multiples of three, and buildRequestParams turns their selected positions into the filter map
 * sent with every request. The sort radio group, the condition grid header, the floating condition
 * bar and its popup all lead back into requestSearchRefresh.
 */
package com.nd.hy.android.elearning.view.train;

import android.app.Activity;
import android.content.Intent;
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
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.TrainSearchCondition;
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.recommend.presenter.TagChannelData;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.widget.GrideViewForScrollView;
import com.nd.hy.android.elearning.widget.PopWindow.EleConditionPopupWindow;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.functions.Action1;

/**
 * 培训搜索
 */
public class TrainSearchFragment extends BaseStudyTabFragment {
    /**
     * Sort keys stored in orderBy; a null orderBy stands for the order chosen by synthesizeRadio.
     */
    public static final String ORDERBY_LAST = "last";
    public static final String ORDERBY_POP = "pop";
    public static final String TAG = TrainSearchFragment.class.getSimpleName();
    /**
     * Loader ids passed to getLoaderManager().initLoader for the condition loader and the list
     * loader in initLoaders.
     */
    private static final int conditionLoaderId = genLoaderId();
    private static final int listLoaderId = genLoaderId();
    /**
     * Items gathered across pages since the last refresh; cleared by requestSearchRefresh and
     * again when a response for offset 0 arrives, so the first page never repeats.
     */
    private List<TrainSearchItem> loadedItems;
    private String orderBy;
    /**
     * Count reported by the last bound result; onScroll compares the last visible position with it
     * to decide that nothing more can be loaded.
     */
    private int totalCount;
    /**
     * Start index of the next request: 0 after a refresh, then displayItems.size() after each
     * bind, so pages start at 0, 10, 20 and so on.
     */
    private int offset;
    /**
     * Incremented on every refresh but not on load-more; each SearchResultObserver keeps the value
     * it saw at creation and ignores its result once they differ, so a slow older response cannot
     * overwrite a newer search.
     */
    private int searchGeneration;
    /**
     * Condition rows fetched by loadTrainConditions; changeTagChannel falls back on them when the
     * condition loader has not delivered any.
     */
    private List<TrainSearchConditionItem> trainConditionItems;

    private SwipeRefreshLayout refreshLayout;
    private ListView resultList;
    private LinearLayout floatConditionLayout;
    private TextView floatConditionText;
    private TextView toastText;
    private EmptyView emptyView;

    private View conditionHeadView;
    private GrideViewForScrollView conditionGrid;
    private View getMoreSpaceView;
    private TextView getMoreText;
    private View bottomView;

    /**
     * Catalog id from the recommend tag channel; selectSavedCatalog selects the catalog entry
     * whose id equals it.
     */
    @Restore("recommend_catalog_id")
    private String mCatalogId;
    @Restore("link_sort_type")
    private int mLinkSortType;
    @Restore("project_id")
    private String mProjectId;
    @Restore("recommend_id")
    private String mRecommendId;
    @Restore("user_id")
    private String mUserId;

    private View sortHeadView;
    private RadioGroup sortGroup;
    private RadioButton synthesizeRadio;
    private RadioButton newRadio;
    private RadioButton hotRadio;

    private EleConditionPopupWindow conditionPopup;
    private TrainSearchListAdapter resultAdapter;
    private EleConditionAdapter conditionAdapter;
    private ListViewLoadMoreUtil loadMoreUtil;

    /**
     * Maps each condition code to its selected catalog id and is sent with every list request;
     * entries whose id is "-1" are left out.
     */
    private Map<String, String> requestParams;
    /**
     * Condition rows shared by the header grid adapter and the popup adapter, so a selection made
     * in either changes the same selectPos values.
     */
    private List<TrainSearchConditionItem> conditionItems;
    private List<TrainSearchItem> displayItems;
    /**
     * Items delivered by the list loader; bindSearchList shows them only while loadedItems is
     * empty.
     */
    private List<TrainSearchItem> firstPageItems;
    /**
     * Guards addHeaderView so the two headers are added once even if the condition loader reports
     * several times.
     */
    private boolean headersAdded = false;
    private boolean trainConditionsLoaded = false;
    private boolean conditionsInitialized = false;

    /**
     * Stores the ids under the keys that initData reads back.
     */
    public static TrainSearchFragment newInstance(String userId, String projectId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        TrainSearchFragment fragment = new TrainSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_train_auth;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner, because a request started by requestSearchRefresh may still be
        // running when the fragment pauses.
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_search;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initViews();
        bindListeners();
        setupAdapters();
        initLoaders();
        loadInitialData();
    }

    @ReceiveEvents(name = "event_fresh_home")
    private void onTabRefresh(String eventname) {
        // Only a visible fragment reloads; isToTop true lets handleResult jump to the sort header
        // when filters are set, and the scroll to the top happens only if there are rows to
        // scroll.
        if (!isHidden()) {
            requestSearchRefresh(true);
            if(resultAdapter != null && resultAdapter.getCount()>0){
                resultList.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * After padCatalogRows every non-empty catalog row has its "-1" All entry at index 0, so
     * selectPos 0 means no filter; clearing requestParams makes the next request unfiltered until
     * the map is rebuilt.
     */
    private void resetConditionSelection() {
        for (TrainSearchConditionItem item : conditionItems) {
            item.setSelectPos(0);
        }
        if(requestParams != null){
            requestParams.clear();
        }
    }

    /**
     * Applies a new recommend tag: stores its ids and sort type, selects the matching catalog,
     * syncs the sort radio and reloads with isToTop true.
     */
    public void changeTagChannel(TagChannelData tagChannelData) {
        mRecommendId = tagChannelData.getRecommendId();
        mCatalogId = tagChannelData.getRecommendCatalogId();
        mLinkSortType = tagChannelData.getLinkSortType();
        // 如果没有分类条件数据，重复查询一次
        if(!conditionsInitialized){
            applyConditions(trainConditionItems);
            requestParams = buildRequestParams();
            updateConditionText();
        }
        if (conditionItems != null) {
            // Selections are reset first so that at most one catalog (the one matching mCatalogId)
            // stays selected; if none matches, requestParams stays empty.
            resetConditionSelection();
            selectSavedCatalog(conditionItems);
            conditionAdapter.setDatas(conditionItems);
            conditionAdapter.notifyDataSetChanged();
            // Fetches the service conditions only if an earlier fetch did not return rows.
            loadTrainConditions();
        }
        // orderBy is set before setChecked, so the radio listener sees no change and starts no
        // refresh of its own; requestSearchRefresh below is the only reload. Other sort types
        // leave orderBy as it is.
        switch (mLinkSortType) {
            case 0:
                if(orderBy != null){
                    orderBy = null;
                    synthesizeRadio.setChecked(true);
                }
                break;

            case 1:
                if (orderBy != ORDERBY_POP) {
                    orderBy = ORDERBY_POP;
                    hotRadio.setChecked(true);
                }
                break;

            case 2:

                if (orderBy != ORDERBY_LAST) {
                    orderBy = ORDERBY_LAST;
                    newRadio.setChecked(true);
                }
                break;
        }
        requestSearchRefresh(true);

    }

    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            mProjectId = args.getString("project_id");
            mUserId = args.getString("user_id");
        }
        requestParams = new HashMap<>();
        conditionItems = new ArrayList<>();
        displayItems = new ArrayList<>();
        firstPageItems = new ArrayList<>();
        loadedItems = new ArrayList<>();
    }

    private void initViews() {
        Activity activity = getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        //结果列表采用累加模式, 则分页为1-10,11-20..依次累加
        refreshLayout = (SwipeRefreshLayout) findViewCall(R.id.ele_srl_swipe);
        toastText = (TextView) findViewCall(R.id.ele_tv_toast);
        emptyView = (EmptyView) findViewCall(R.id.ele_fg_train_search_empty);

        // results
        resultList = (ListView) findViewCall(R.id.ele_lv_search_result_list);

        floatConditionLayout = (LinearLayout) findViewCall(R.id.ele_ll_float_condition);
        floatConditionText = (TextView) findViewCall(R.id.ele_tv_float_condition);

        // Ten matches the page size that requestSearchRefresh and requestSearchLoadMore pass to
        // loadSearchList.
        loadMoreUtil = new ListViewLoadMoreUtil(getActivity(), resultList, 10);

        // condition
        conditionHeadView = inflater.inflate(R.layout.ele_common_condition_head, null);
        conditionGrid = (GrideViewForScrollView) conditionHeadView.findViewById(R.id.ele_gvfsv_condition);
        getMoreSpaceView = conditionHeadView.findViewById(R.id.ele_v_getmore_space);
        getMoreText = (TextView) conditionHeadView.findViewById(R.id.ele_tv_getmore);
        bottomView = conditionHeadView.findViewById(R.id.ele_v_bottom);

        // sort
        sortHeadView = inflater.inflate(R.layout.ele_common_sort_head, null);
        sortGroup = (RadioGroup) sortHeadView.findViewById(R.id.ele_rg_common_sort_head);
        synthesizeRadio = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_synthetical);
        newRadio = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_new);
        hotRadio = (RadioButton) sortHeadView.findViewById(R.id.ele_rb_sort_hot);

        resultAdapter = new TrainSearchListAdapter(activity);
        conditionAdapter = new EleConditionAdapter(activity);
    }

    private void bindListeners() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新时不使用累加模式
                requestSearchRefresh(false);
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                UmengAnalyticsUtils.eventTrainList(getActivity());
                // Click positions include the header views, so their count is subtracted to get
                // the adapter index.
                TrainSearchItem trainSearchItem = (TrainSearchItem) resultAdapter.getItem(
                        position - resultList.getHeaderViewsCount()
                );
                if (trainSearchItem != null) {
                    final Intent intent = new Intent(getActivity(), EleTrainIntroActivity.class);
                    // 使用ItemId作为培训ID
                    intent.putExtra("train_id", trainSearchItem.getItemId());
                    intent.putExtra("train_name", trainSearchItem.getTitle());
                    getActivity().startActivity(intent);
                }

            }
        });
        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh works only while the first row sits flush at the top; once it
                // scrolls away, the floating condition bar takes the place of the scrolled-off
                // headers.
                if (firstVisibleItem == 0) {
                    //仅在列表滑动到顶部时允许下拉刷新
                    final View firstView = view.getChildAt(firstVisibleItem);
                    if (firstView != null) {
                        refreshLayout.setEnabled(firstView.getY() ==0);
                    }
                    floatConditionLayout.setVisibility(View.GONE);
                } else {
                    refreshLayout.setEnabled(false);
                    floatConditionLayout.setVisibility(View.VISIBLE);
                }

                // Example: with totalCount 25, two headers and one footer, reaching last visible
                // position 27 (27 + 1 >= 28) marks the list complete with state 2.
                if (resultList.getLastVisiblePosition() != -1 && conditionItems != null) {
                    if (resultList.getLastVisiblePosition() + 1 >=
                            totalCount +
                                    resultList.getFooterViewsCount() +
                                    resultList.getHeaderViewsCount()) {
                        loadMoreUtil.setBottomState(2);
                    } else if (resultList.getLastVisiblePosition() >= resultList.getAdapter().getCount() - 1 &&
                            loadMoreUtil.getLoadState() == 3) {
                        loadMoreUtil.setBottomState(0);
                        requestSearchLoadMore();
                    }
                }
            }

        });

        loadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State 1 is set by onError, so a footer tap retries the failed page only after an
                // error.
                if (1 == loadMoreUtil.getLoadState()) {
                    loadMoreUtil.setBottomState(0);
                    requestSearchLoadMore();
                }
            }
        });

        // Checked before the listener is attached, so this initial check starts no request.
        synthesizeRadio.setChecked(true);
        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // isChange skips the reload when the current order is checked again, as happens
                // after changeTagChannel or the popup sets the radio; the analytics event is still
                // sent.
                boolean isChange = false;
                if (checkedId == R.id.ele_rb_sort_synthetical) {
                    if (orderBy != null) {
                        orderBy = null;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventTrainSort(getActivity());
                } else if (checkedId == R.id.ele_rb_sort_new) {
                    if (orderBy != ORDERBY_LAST) {
                        orderBy = ORDERBY_LAST;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventTrainSort(getActivity());
                } else if (checkedId == R.id.ele_rb_sort_hot) {
                    if (orderBy != ORDERBY_POP) {
                        orderBy = ORDERBY_POP;
                        isChange = true;
                    }
                    UmengAnalyticsUtils.eventTrainSort(getActivity());
                }
                if (isChange) {
                    // Resets the footer to state 3 before the list reloads from offset 0.
                    loadMoreUtil.setBottomState(3);
                    requestSearchRefresh(false);
                }
            }
        });


        getMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing all rows changes what isHideMore reports, and refreshConditionView
                // recomputes the link visibility from it.
                conditionAdapter.setShowAll(true);
                refreshConditionView();
            }
        });

        conditionAdapter.setOnSelectChangeListener(new EleConditionAdapter.OnSelectChangeListener() {
            @Override
            public void OnSelectChangeListener(String id) {
                // mCatalogId is replaced only when it already holds a value; requestParams is then
                // rebuilt from the current selectPos values and the list reloads without
                // scrolling.
                if (!(StringUtils.isEmpty(mCatalogId))) {
                    mCatalogId = id;
                }
                requestParams = buildRequestParams();
                requestSearchRefresh(false);
            }
        });

        floatConditionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConditionPopup();
            }
        });

    }

    private void setupAdapters() {
        loadMoreUtil.setBottomState(3);
        // The list adapter is set before the condition loader adds the headers, so header
        // positions are counted in front of adapter positions.
        resultList.setAdapter(resultAdapter);
        conditionGrid.setAdapter(conditionAdapter);
        headersAdded = false;
        trainConditionsLoaded = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initLoaders() {

        getLoaderManager().initLoader(
                conditionLoaderId, null, EleLoaderFactory.createTrainSearchConditionLoader(mUserId, new IUpdateListener<List<TrainSearchConditionItem>>() {
                    @Override
                    public void onUpdate(List<TrainSearchConditionItem> data) {
                        onConditionsLoaded(data);
                    }

                    public void onConditionsLoaded(List<TrainSearchConditionItem> trainSearchConditionItems) {
                        try {
                            // Only a non-empty list is applied, so an empty loader result keeps
                            // the previous conditions. Any exception is printed and the view stays
                            // as it was.
                            if (trainSearchConditionItems != null && !trainSearchConditionItems.isEmpty()) {
                                showResultView();
                                conditionsInitialized = true;
                                applyConditions(trainSearchConditionItems);
                                requestParams = buildRequestParams();
                                updateConditionText();

                                // The loader may report more than once; the flag keeps the
                                // condition header before the sort header and adds each only once.
                                if(!headersAdded){
                                    resultList.addHeaderView(conditionHeadView);
                                    resultList.addHeaderView(sortHeadView);
                                    headersAdded = true;
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        getLoaderManager().initLoader(
                listLoaderId, null, EleLoaderFactory.createTrainSearchListLoader(BaseEleDataManager.getUserId(), new IUpdateListener<TrainSearchList>() {
                    @Override
                    public void onUpdate(TrainSearchList data) {
                        onListLoaded(data);
                    }

                    public void onListLoaded(TrainSearchList trainSearchList) {
                        try {
                            if (trainSearchList != null && trainSearchList.getCount() > 0) {
                                showResultView();
                                // Kept in firstPageItems, which bindSearchList shows only while no
                                // search response has filled loadedItems.
                                firstPageItems = trainSearchList.getItems();
                                bindSearchList(trainSearchList);
                                requestParams = buildRequestParams();
                                updateConditionText();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void loadInitialData() {
        requestSearchRefresh(false);
    }

    /**
     * The popup gets its own adapter over the same conditionItems, so a selection there also shows
     * in the header grid after notifyDataSetChanged.
     */
    private void showConditionPopup() {
        View mainView = getView();
        conditionPopup = new EleConditionPopupWindow(getActivity(), orderBy, new EleConditionPopupWindow.OnGridViewAfterCreat() {

            @Override
            public void OnGridViewAfterCreat(GridView grid) {
                EleConditionAdapter gridconditionAdapter = new EleConditionAdapter(getActivity());
                gridconditionAdapter.setShowAll(true);
                gridconditionAdapter.setDatas(conditionItems);
                grid.setAdapter(gridconditionAdapter);
                gridconditionAdapter.setOnSelectChangeListener(new EleConditionAdapter.OnSelectChangeListener() {
                    @Override
                    public void OnSelectChangeListener(String id) {
                        if (!(StringUtils.isEmpty(mCatalogId))) {
                            mCatalogId = id;
                        }
                        conditionAdapter.notifyDataSetChanged();
                        requestParams = buildRequestParams();
                        requestSearchRefresh(false);
                        conditionPopup.dismiss();
                    }
                });
            }
        });

        conditionPopup.setOnOrderChangeListener(new EleConditionPopupWindow.OnOrderChangeListener() {
            @Override
            public void OnOrderChangeListener(String changeOrderby) {
                // Checking a radio triggers the sort group listener, which reloads only if the
                // order changed.
                if (changeOrderby == null) {
                    synthesizeRadio.setChecked(true);
                } else if (changeOrderby.equals(ORDERBY_LAST)) {
                    newRadio.setChecked(true);
                } else if (changeOrderby.equals(ORDERBY_POP)) {
                    hotRadio.setChecked(true);
                }
            }
        });
        conditionPopup.showAsDropDown(mainView, mainView.getWidth(), -mainView.getHeight());
    }

    private void loadTrainConditions() {
        // Fetches once; the flag becomes true only for a non-empty result, so an empty result
        // leads to a new fetch on the next call. It is called after each successful page, and
        // errors are shown as a snackbar.
        if (!trainConditionsLoaded) {
            updateConditionText();
            bindLifecycle(
                    getDataLayer().getTrainService().getTrainSearchCondition(mProjectId))
                    .subscribe(new Action1<TrainSearchCondition>() {
                                   @Override
                                   public void call(
                                           TrainSearchCondition courseSearchCondition) {
                                       handleCondition(courseSearchCondition);
                                   }

                                   public void handleCondition(TrainSearchCondition courseSearchCondition) {
                                       if (courseSearchCondition != null && courseSearchCondition.getItems() != null &&
                                               courseSearchCondition.getItems().size() > 0) {
                                           showResultView();
                                           trainConditionItems = courseSearchCondition.getItems();
                                           trainConditionsLoaded = true;
                                       } else {
                                           trainConditionsLoaded = false;
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                public void handleError(Throwable throwable) {
                                    showSnackBar(throwable.getMessage());
                                }
                            }
                    );
        }
    }

    /**
     * 设置搜索条件并刷新条件布局
     */
    private void applyConditions(List<TrainSearchConditionItem> items) {

        // padCatalogRows changes the given catalog lists in place, and the saved catalog is
        // selected only when both the recommend id and the catalog id are set.
        if (items != null) {
            padCatalogRows(items);
            conditionItems = items;

            if (!isRecommendEmpty()) {
                selectSavedCatalog(conditionItems);
            }

            // 重载条件
            conditionAdapter.setDatas(conditionItems);
            // 刷新条件布局
            refreshConditionView();
        }
    }

    /**
     * 刷新条件头部布局
     */
    private void refreshConditionView() {
        // The bottom divider and the more link are hidden when there are no condition rows; the
        // more link shows only while the adapter reports rows hidden.
        if (conditionItems != null && conditionItems.size() > 0) {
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
        // 重载条件
        conditionAdapter.notifyDataSetChanged();
        // 刷新条件布局
        conditionHeadView.requestLayout();
    }

    /**
     * Ensures each catalog list starts with an All entry of id "-1" and pads its length to a
     * multiple of three with empty entries; exceptions are printed and leave the lists partly
     * padded.
     */
    private void padCatalogRows(List<TrainSearchConditionItem> items) {
        if (items != null) {
            try {
                for (TrainSearchConditionItem trainSearchConditionItem : items) {
                    List<CatalogsItem> catalogsList = trainSearchConditionItem.getCatalogs();
                    if (catalogsList != null) {
                        int changeSize = catalogsList.size();
                        if (changeSize > 0) {
                            // 是否已添加全部？
                            boolean allExists = "-1".equals(catalogsList.get(0).getId());
                            if (!allExists) {
                                addAllOption(trainSearchConditionItem, catalogsList);
                                // 把"全部"也算进去
                                changeSize += 1;
                            }
                            // 第一排比较特殊，要算上"全部"
                            changeSize = changeSize % 3;
                            // Example: four catalogs without "-1" first become five with the All
                            // entry; 5 % 3 = 2, so 3 - 2 = 1 placeholder makes six, two full rows
                            // of three.
                            if (changeSize != 0) {
                                changeSize = 3 - changeSize;
                                for (int i = 0; i < changeSize; i++) {
                                    addPlaceholderCatalog(catalogsList);
                                }
                            }
                        } else {
                            // 填充"全部"以及后续2排占位
                            addAllOption(trainSearchConditionItem, catalogsList);
                            for (int i = 0; i < 2; i++) {
                                addPlaceholderCatalog(catalogsList);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The All entry takes the shared "all" label plus the condition title, and id "-1" marks it so
     * buildRequestParams and updateConditionText skip it.
     */
    private void addAllOption(
            TrainSearchConditionItem trainSearchConditionItem, List<CatalogsItem> catalogsList) {
        CatalogsItem catalogsItem = new CatalogsItem();
        catalogsItem.setTitle(getString(R.string.ele_course_filter_all) + trainSearchConditionItem.getTitle());
        catalogsItem.setId("-1");
        catalogsItem.setCode("");
        catalogsList.add(0, catalogsItem);
    }

    /**
     * An empty CatalogsItem appended only to fill the remaining cells of the last grid row.
     */
    private void addPlaceholderCatalog(List<CatalogsItem> catalogsList) {
        catalogsList.add(new CatalogsItem());
    }

    /**
     * 匹配推荐分类，选中对应条件
     */
    private void selectSavedCatalog(List<TrainSearchConditionItem> data) {
        try {
            if (data == null || data.size() == 0) {
                return;
            }
            for (TrainSearchConditionItem item : data) {
                for (int i = 0; i < item.getCatalogs().size(); i++) {
                    if (mCatalogId.equals(item.getCatalogs().get(i).getId())) {
                        item.setSelectPos(i);
                        requestParams = buildRequestParams();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a row with code "area" whose selectPos points at a catalog with id "12" gives
     * {area: 12}, while a row left on index 0 (id "-1") adds nothing. If conditionItems is null or
     * a selectPos is out of range, the exception is printed and the entries built so far are
     * returned.
     */
    private Map<String, String> buildRequestParams() {
        Map<String, String> pars = new HashMap<>();
        try {
            int count = conditionItems.size();
            for (int i = 0; i < count; i++) {
                TrainSearchConditionItem trainSearchConditionItem = conditionItems.get(i);
                if (trainSearchConditionItem.getCatalogs() != null && trainSearchConditionItem.getCatalogs().size() > 0) {
                    CatalogsItem catalogsItem = trainSearchConditionItem.getCatalogs().get(trainSearchConditionItem.getSelectPos());
                    //全部不纳入筛选条件...
                    if (!"-1".equals(catalogsItem.getId())) {
                        pars.put(trainSearchConditionItem.getCode(), catalogsItem.getId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pars;
    }

    /**
     * 刷新搜索列表的作用都是重新加载，因此将offest设置为0
     */
    public void requestSearchRefresh(boolean isToTop) {
        offset = 0;
        searchGeneration++;
        loadedItems.clear();
        refreshLayout.setRefreshing(true);
        loadSearchList(10, isToTop);
    }

    /**
     * 加载更多时，offset为已加载的课程数目
     */
    public void requestSearchLoadMore() {
        // Uses the offset left by bindSearchList; with nothing gathered yet it starts again from
        // 0.
        if (loadedItems.size() == 0) {
            offset = 0;
        }
        loadSearchList(10, false);
    }

    /**
     * The observer records the offset at request time so handleResult can tell a first page from a
     * later one.
     */
    private void loadSearchList(final int count, final boolean isToTop) {
        updateConditionText();
        bindLifecycle(
                getDataLayer().getTrainService().getTrainSearchList(mProjectId, offset, count, orderBy, requestParams)
        ).subscribe(
                new SearchResultObserver(offset, isToTop)
        );
    }

    /**
     * Joins the titles of the selected non-All catalogs and the sort label with " • ", for example
     * "CatalogA • CatalogB • <hot label>". Any exception leaves the text unchanged.
     */
    private void updateConditionText() {
        try {
            String text = "";
            if (conditionItems != null) {
                int count = conditionItems.size();
                for (int i = 0; i < count; i++) {

                    TrainSearchConditionItem trainSearchConditionItem = conditionItems.get(i);
                    if (trainSearchConditionItem.getCatalogs() != null && trainSearchConditionItem.getCatalogs().size() > 0) {
                        CatalogsItem catalogsItem = trainSearchConditionItem.getCatalogs().get(
                                trainSearchConditionItem.getSelectPos());
                        if (!"-1".equals(catalogsItem.getId())) {
                            if (!TextUtils.isEmpty(text)) {
                                text += " \u2022 ";
                            }
                            text += catalogsItem.getTitle();
                        }
                    }
                }
            }

            if (orderBy == null) {
                if (!TextUtils.isEmpty(text)) {
                    text += " \u2022 ";
                }
                text += getString(R.string.ele_learning_type_synthetical);
            } else if (orderBy.equals(ORDERBY_LAST)) {
                if (!TextUtils.isEmpty(text)) {
                    text += " \u2022 ";
                }
                text += getString(R.string.ele_search_condition_new);
            } else if (orderBy.equals(ORDERBY_POP)) {
                if (!TextUtils.isEmpty(text)) {
                    text += " \u2022 ";
                }
                text += getString(R.string.ele_search_condition_hot);
            }
            floatConditionText.setText(text);
        } catch (Exception e) {
        }
    }


    private void showResultView() {
        toastText.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
    }

    /*
     * 加载搜索结果
     */
    private class SearchResultObserver implements Observer<TrainSearchList> {

        private int offsetValue;
        private boolean isToTop;
        /**
         * Read when the observer is constructed, i.e. at the moment loadSearchList starts the
         * request.
         */
        private final int generation = searchGeneration;

        public SearchResultObserver(int observerOffest, boolean isToTop) {
            this.offsetValue = observerOffest;
            this.isToTop = isToTop;
        }

        @Override
        public void onCompleted() {
            toastText.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable throwable) {
            // Stale failures are ignored; otherwise state 1 lets a footer tap retry, and the
            // network-error text is set only when offset is 0.
            if (generation != searchGeneration) {
                return;
            }
            loadMoreUtil.setBottomState(1);
            refreshLayout.setRefreshing(false);
            if (offset == 0) {
                toastText.setText(R.string.ele_net_error);
            }
            showSnackBar(throwable);
        }

        @Override
        public void onNext(TrainSearchList trainSearchList) {
            handleResult(trainSearchList);
        }

        public void handleResult(TrainSearchList result) {
            if (generation != searchGeneration) {
                return;
            }
            // Clearing firstPageItems stops the loader's cached page from showing once a real
            // response arrives.
            firstPageItems.clear();
            refreshLayout.setRefreshing(false);
            if (result != null && result.getCount() > 0) {
                showResultView();
                // A response for offset 0 replaces what was gathered, so a refresh never appends
                // to the old list.
                if (offsetValue == 0) {
                    loadedItems.clear();
                }
                loadedItems.addAll(result.getItems());
                bindSearchList(result);
                loadTrainConditions();

                //有筛选条件时滚动到排序栏
                if (isToTop && !requestParams.isEmpty()) {
                    scrollToSortHead();
                }
            } else {
                refreshLayout.setRefreshing(false);
                bindSearchList(result);
            }
            // Called directly so the toast is hidden even when the stream does not complete.
            onCompleted();
        }
    }

    private void bindSearchList(TrainSearchList result) {
        resultList.setVisibility(View.VISIBLE);
        totalCount = result.getCount();
        // The empty view shows only when there are no results and no condition rows, so the filter
        // headers stay usable with zero matches.
        if (totalCount > 0 || !conditionItems.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        displayItems.clear();
        if (!loadedItems.isEmpty()) {
            displayItems.addAll(loadedItems);
        } else {
            displayItems.addAll(firstPageItems);
        }

        // Example: 25 matches loaded ten at a time give offsets 10, 20 and 25; at 25 >= 25 the
        // footer moves to state 2, and before that it stays in state 3.
        offset = displayItems.size();
        if (offset >= result.getCount()) {
            // 完全加载结束
            loadMoreUtil.setBottomState(2);
        } else {
            // 允许加载更多
            loadMoreUtil.setBottomState(3);
        }

        resultAdapter.setData(displayItems);
        resultAdapter.notifyDataSetChanged();
        // The listener removes itself on the first pre-draw, so the spinner stops once the new
        // rows are about to be drawn, and it runs only once.
        resultList.getViewTreeObserver().
                addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        resultList.getViewTreeObserver().removeOnPreDrawListener(this);
                        refreshLayout.setRefreshing(false);
                        return true;
                    }
                });
    }

    private boolean isRecommendEmpty() {
        return StringUtils.isEmpty(mRecommendId) || StringUtils.isEmpty(mCatalogId);
    }

    private void scrollToSortHead(){
        resultList.requestFocus();
        // Position 1 is the sort header when both headers are added, because the condition header
        // is added first.
        resultList.setSelectionFromTop(1, -1);
        floatConditionLayout.setVisibility(View.VISIBLE);
    }
}
