/*
 * Shows a paged list of exams in a RecyclerView whose two header rows are a tag filter view and a
 * sort radio bar, plus a floating condition bar that appears once those headers scroll off.
 * Filters come from the tag view, a popup, the sort radios or a bus event, and each path resets
 * paging and calls loadData. loadData requests ten exams per page on an IO thread and hands the
 * result on the main thread to showExamList. The fields page, totalCount, loading, tagIds and
 * mOrderBy are shared by all these paths. afterCreate must build the lists, views and listeners
 * before the first load.
 */
package com.nd.hy.android.e.exam.center.main.view.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.config.ConditionConfig;
import com.nd.hy.android.e.exam.center.main.utils.DataAnalysisUtil;
import com.nd.hy.android.e.exam.center.main.utils.NetWorkUtil;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.CommonStateView;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.problem.patterns.view.base.FragmentBuilder;
import com.nd.hy.android.search.tag.view.adapter.EleSearchCategoryAdapter;
import com.nd.hy.android.search.tag.view.widget.SearchTagView;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *
 * 试卷列表
 */
public class ExamCenterListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        SearchTagView.OnLoadTagListener {

    private static final String TAG = ExamCenterListFragment.class.getSimpleName();

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout searchConditionLayout;
    private TextView searchConditionText;
    private CommonStateView stateView;
    private RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    private RecyclerViewLoadMoreUtil loadMoreUtil;
    private ExamCenterListIntermediary intermediary;
    private List<ExamList.Exam> exams;
    private LinearLayoutManager layoutManager;
    private SearchTagView searchTagView;
    private EleSearchCategoryAdapter tagAdapter;
    private ExamCenterSearchConditionPpw searchConditionPpw;
    /**
     * Sort code sent with each request; 0, 1 and 2 match the comprehensive, latest and hottest
     * radios.
     */
    @Restore("SORT_TYPE")
    private int mOrderBy;
    private RadioGroup sortRadioGroup;
    private RadioButton comprehensiveRadio;
    private RadioButton newRadio;
    private RadioButton hotRadio;
    /**
     * Zero-based index of the next page to request; it advances only after a successful response.
     */
    private int page;
    /**
     * Total reported by the last response; it drives pageCount and the end-of-list check.
     */
    private int totalCount;
    private int pageCount;
    /**
     * Tag ids sent with each request; tag-view callbacks replace the whole list, while doJump
     * clears and refills it.
     */
    private List<String> tagIds;
    private String sortTitle;
    private String selectedTitles;
    /**
     * Set by doJump so that the next non-empty result scrolls the list past the headers.
     */
    private boolean needScrollToFilter;
    /**
     * Read under the same key that newInstance writes; an empty value means no recommended tag.
     */
    @Restore("TAG_ID_FROM_RECOMMEND")
    private String mTagIdFromRecommend = "";
    /**
     * Blocks overlapping requests. It is cleared on success, on failure, in resetAndReload and on a
     * sort change.
     */
    private boolean loading;
    /**
     * Kept so that a sort change or onDestroy can unsubscribe the pending request.
     */
    private Subscription listSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_exam_center_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Ln.d("start");

        initLists();
        initViews();
        initListeners();
        // The recommended tag joins the filter before the first request, so the initial page is
        // already narrowed by it.
        if(!TextUtils.isEmpty(mTagIdFromRecommend)){
            tagIds.add(mTagIdFromRecommend);
        }
        loadData(false);

        Ln.d("end");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not only when the fragment is created.
        DataAnalysisUtil.onAnalyticsEvent(getContext(), "ele2_exam_list");
    }

    public static ExamCenterListFragment newInstance(String tagIdFromRecommend){
        return (ExamCenterListFragment) FragmentBuilder.create(new ExamCenterListFragment())
                .putSerializable("TAG_ID_FROM_RECOMMEND", tagIdFromRecommend).build();
    }

    public static ExamCenterListFragment newInstance(){
        return (ExamCenterListFragment) FragmentBuilder.create(new ExamCenterListFragment()).build();
    }

    /**
     * 加载数据
     *
     * @param isLoadMore 是否加载更多
     */
    private void loadData(final boolean isLoadMore) {
        // With no network nothing is requested; the failure view covers the list only when no
        // exams are shown yet, otherwise the current items stay visible.
        if(!NetWorkUtil.isNetworkConnected(getActivity())){
            if (exams.isEmpty()) {
                stateView.showNetWorkConnectFailed();
            }
            refreshLayout.setRefreshing(false);
            String info = TAG + getString(R.string.hyeec_network_exception);
            Logger.write(Log.INFO, "E-EXAM-CENTER", info);
        }else {
            // Ceiling division by the page size of 10: a totalCount of 25 gives 25/10+1 = 3 pages,
            // 30 gives 3, and 0 gives 0.
            if (totalCount % 10 > 0) {
                pageCount = totalCount / 10 + 1;
            } else {
                pageCount = totalCount / 10;
            }
            if (isLoadMore) {
                // Load-more stops before any request when no total is known yet or every page has
                // been fetched; for example, page 3 with pageCount 3 returns here.
                if (pageCount <= 0 || page >= pageCount) {
                    return;
                }
            } else if (!loading) {
                // A non-load-more call that is not dropped restarts from the first page.
                page = 0;
            }
            // While a request is pending, any new call does nothing, so a refresh in that window
            // neither resets page nor sends a request.
            if (!loading) {
                loading = true;
                String info = TAG + getString(R.string.hyeec_listview_loading);
                Logger.write(Log.INFO, "E-EXAM-CENTER", info);
                // The page index, the page size of 10, the current tags and the sort code go to
                // the service; subscribeOn runs the call on the IO scheduler, and observeOn brings
                // results back to the main thread, where views are touched.
                listSubscription = getDataLayer().getExamService()
                        .getExamListByTagIds(page, 10, tagIds, mOrderBy)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ExamList>() {
                            @Override
                            public void call(ExamList examList) {
                                String info = TAG + getString(R.string.hyeec_listview_loading_success);
                                Logger.write(Log.INFO, "E-EXAM-CENTER", info);
                                loading = false;
                                // page advances only on success, so a failed load-more asks for
                                // the same page the next time.
                                page++;
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.setRefreshing(false);
                                }
                                showExamList(examList, isLoadMore);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                String error = TAG + getString(R.string.hyeec_listview_loading_failed) + throwable.getMessage();
                                Logger.write(Log.ERROR, "E-EXAM-CENTER", error);
                                loading = false;
                                // The footer is moved to state 1 only when the load-more helper
                                // reports load state 0.
                                if (loadMoreUtil.getLoadState() == 0) {
                                    loadMoreUtil.setBottomState(1);
                                }
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.setRefreshing(false);
                                }
                                showMessage(throwable.getMessage());
                            }
                        });
            }
        }
    }

    /**
     * 展示试卷列表
     *
     * @param examList 试卷列表数据
     * @param isLoadMore 是否加载更多
     */
    private void showExamList(ExamList examList, boolean isLoadMore) {
        // A null response changes nothing; loading is already cleared and the old list stays on
        // screen.
        if (examList != null) {
            // Stored first so that the next loadData computes pageCount from the fresh total.
            totalCount = examList.getTotalCount();
            List<ExamList.Exam> exams = examList.getItems();
            stateView.showContent();
            if (exams != null && !exams.isEmpty()) {
                // Load-more appends; a first-page result replaces the list, so a refresh drops the
                // pages that were scrolled in earlier.
                if (isLoadMore) {
                    this.exams.addAll(exams);
                } else {
                    this.exams.clear();
                    this.exams.addAll(exams);
                }
                intermediary.setmDataList(this.exams);
                headerFooterAdapter.notifyDataSetChanged();

                if (needScrollToFilter) {
                    scrollToFilterPosition();
                    needScrollToFilter = false;
                }

                // Once the adapter's item count reaches the server total, the footer goes to state
                // 2, otherwise to 3; for example, 20 of 25 gives 3 and 25 of 25 gives 2.
                if (intermediary.getItemCount() >= examList.getTotalCount()) {
                    loadMoreUtil.setBottomState(2);
                } else {
                    loadMoreUtil.setBottomState(3);
                }
            } else {
                // An empty page, even on load-more, clears the list and puts in one placeholder
                // exam carrying the marker id, then hides the floating bar and drops any pending
                // filter scroll.
                ExamList.Exam emptyItem = new ExamList.Exam();
                emptyItem.setExamId("ITEM_IS_EMPTY");
                this.exams.clear();
                this.exams.add(emptyItem);
                intermediary.setmDataList(this.exams);
                headerFooterAdapter.notifyDataSetChanged();

                loadMoreUtil.setBottomState(4);
                searchConditionLayout.setVisibility(View.GONE);
                needScrollToFilter =false;
            }
        }
    }

    private void initLists() {
        exams = new ArrayList<>();
        tagIds = new ArrayList<>();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findView(R.id.srl_exam_center_list);
        recyclerView = (RecyclerView) findView(R.id.rv_exam_center_paper_list);
        searchConditionLayout = (LinearLayout) findView(R.id.ll_float_search_condition);
        searchConditionText = (TextView) findView(R.id.tv_search_condition);
        stateView = (CommonStateView) findView(R.id.hyeec_fl_common_state_learning);
        // The condition text starts with only the comprehensive sort label, before any tag titles
        // are known.
        sortTitle = getString(R.string.hyeec_sort_comprehensive);
        searchConditionText.setText(sortTitle);
        layoutManager = new LinearLayoutManager(getActivity());
        intermediary = new ExamCenterListIntermediary(getContext());
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);

        searchTagView = new SearchTagView(getContext());
        tagAdapter = new EleSearchCategoryAdapter(getContext());
        searchTagView.setAdapter(tagAdapter);
        searchTagView.setOnSelectChangeListener();
        searchTagView.setOnLoadTagListener(this);
        // A tag selection replaces tagIds with the view's list and reloads from page 0; the bar
        // shows the titles and the sort joined by a bullet, or the sort alone when no title is
        // chosen.
        searchTagView.setOnSelectChangeListener(new SearchTagView.OnSelectChangeListener() {
            @Override
            public void onSelectChangeListener(List<String> tagIds, String tagTitles, String conASC) {
                ExamCenterListFragment.this.tagIds = tagIds;
                selectedTitles = tagTitles;

                resetAndReload();
                if (tagTitles == null || tagTitles.isEmpty()) {
                    searchConditionText.setText(sortTitle);
                } else {
                    searchConditionText.setText(tagTitles + " • " + sortTitle);
                }
            }
        });
        // Tags are requested at once, and the result arrives through onLoadTagSuccess or
        // onLoadTagFail.
        searchTagView.requestNetWorkData("auxo-exam-center");

        loadMoreUtil = new RecyclerViewLoadMoreUtil(getContext(), recyclerView, headerFooterAdapter);

        // Inflated without a parent because the adapter places it as a header row.
        View sortSearchView = LayoutInflater.from(getContext()).inflate(R.layout.hyeec_paper_sort_search_view, null);
        sortRadioGroup = (RadioGroup) sortSearchView.findViewById(R.id.rg_sort_search);
        comprehensiveRadio = (RadioButton) sortSearchView.findViewById(R.id.ele_rb_sort_comprehensive);
        newRadio = (RadioButton) sortSearchView.findViewById(R.id.ele_rb_sort_new);
        hotRadio = (RadioButton) sortSearchView.findViewById(R.id.ele_rb_sort_hot);

        // Header order matters: the tag view is at position 0 and the sort bar at position 1,
        // which the scroll listener and scrollToFilterPosition rely on.
        headerFooterAdapter.addHeader(searchTagView);
        headerFooterAdapter.addHeader(sortSearchView);
        headerFooterAdapter.notifyDataSetChanged();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(headerFooterAdapter);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        setupScrollListener();
        searchConditionLayout.setOnClickListener(this);
        setupLoadMore();
        setupSortListener();
    }

    private void updateSearchConditionText() {
        // The titles are read back from the tag view, so the text follows whatever that view
        // currently has selected.
        selectedTitles = searchTagView.getFilterConditionTitles();
        if (selectedTitles == null || selectedTitles.isEmpty()) {
            searchConditionText.setText(sortTitle);
        } else {
            searchConditionText.setText(selectedTitles + " • " + sortTitle);
        }
    }

    private void setupSortListener() {
        sortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Checking the radio for the order already in use sets no change, so reselecting
                // the same sort only rewrites the text.
                boolean isChange = false;
                if (checkedId == R.id.ele_rb_sort_comprehensive) {
                    if (mOrderBy != 0) {
                        mOrderBy = 0;
                        sortTitle = getString(R.string.hyeec_sort_comprehensive);
                        isChange = true;
                    }
                } else if (checkedId == R.id.ele_rb_sort_new) {
                    if (mOrderBy != 1) {
                        mOrderBy = 1;
                        sortTitle = getString(R.string.hyeec_sort_latest);
                        isChange = true;
                    }
                } else if (checkedId == R.id.ele_rb_sort_hot) {
                    if (mOrderBy != 2) {
                        mOrderBy = 2;
                        sortTitle = getString(R.string.hyeec_sort_hottest);
                        isChange = true;
                    }
                }

                if (isChange) {
                    loadMoreUtil.setBottomState(3);
                    // The pending request is cancelled and loading is cleared so that
                    // loadData(false) is not dropped and restarts at page 0 under the new order;
                    // the old items stay until the first page replaces them.
                    if (listSubscription != null) {
                        listSubscription.unsubscribe();
                    }
                    loading = false;
                    loadData(false);
                }

                updateSearchConditionText();
            }
        });
    }

    private void setupLoadMore() {
        loadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(true);
            }
        });
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = ExamCenterListFragment.this.recyclerView.getLayoutManager();
                int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // Positions 0 and 1 are the two headers, so the bar appears once the first visible
                // row is past them; the check runs only when the scroll state changes.
                if (firstVisibleItemPosition > 1) {
                    searchConditionLayout.setVisibility(View.VISIBLE);
                } else {
                    searchConditionLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The scroll listeners are removed and the request is unsubscribed so that its callbacks
        // are not delivered after destroy.
        recyclerView.clearOnScrollListeners();
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_float_search_condition) {
            showSearchConditionPopup();
        }
    }

    @Override
    public void onRefresh() {
        // Tags are fetched again only when none were loaded; the spinner is stopped here, but the
        // list reload below still runs.
        if (searchTagView.getDataList() == null || searchTagView.getDataList().isEmpty()) {
            searchTagView.requestNetWorkData("auxo-exam-center");
            refreshLayout.setRefreshing(false);
        }

        loadData(false);
    }

    private void showSearchConditionPopup() {
        View mainView = getView();
        // A new popup is built on every click with the current order; its grid gets the tag view's
        // data list through a separate adapter that shows all tags.
        searchConditionPpw = new ExamCenterSearchConditionPpw(getContext(), mOrderBy, new ExamCenterSearchConditionPpw.OnGridViewAfterCreate() {
            @Override
            public void onAfterCreate(GridView gridView) {
                EleSearchCategoryAdapter conditionAdapter = new EleSearchCategoryAdapter(getContext());
                conditionAdapter.setShowAll(true);
                conditionAdapter.setDataList(searchTagView.getDataList());
                gridView.setAdapter(conditionAdapter);
                conditionAdapter.setOnSelectChangeListener(new EleSearchCategoryAdapter.OnSelectChangeListener() {
                    @Override
                    public void OnSelectChangeListener(String tagId) {
                        // A pick in the popup rebinds the tag view's adapter and reads the filter
                        // back from the tag view, then reloads, updates the text, hides the bar
                        // and closes the popup.
                        searchTagView.setAdapter(tagAdapter);
                        searchTagView.getFilterConditions();
                        tagIds = searchTagView.getTagIdsOfFilterCondition();
                        resetAndReload();
                        updateSearchConditionText();
                        searchConditionLayout.setVisibility(View.GONE);
                        searchConditionPpw.dismiss();
                    }
                });
            }
        });
        searchConditionPpw.setOnOrderChangeListener(new ExamCenterSearchConditionPpw.OnOrderChangeListener() {
            @Override
            public void onOrderChange(int order) {
                // An order chosen in the popup is applied by checking the matching radio, so the
                // radio listener does the reload.
                updateSortStatus(order);
            }
        });
        searchConditionPpw.showAsDropDown(mainView, mainView.getWidth(), -mainView.getHeight());
    }

    /**
     * Any value other than 0, 1 or 2 falls back to the comprehensive radio.
     */
    public void updateSortStatus(int orderBy) {
        switch (orderBy) {
            case 0:
                comprehensiveRadio.setChecked(true);
                break;
            case 1:
                newRadio.setChecked(true);
                break;
            case 2:
                hotRadio.setChecked(true);
                break;
            default:
                comprehensiveRadio.setChecked(true);
                break;
        }
    }

    /**
     * Clears the paging totals, the shown list and the loading guard before reloading, so the
     * request goes out even while another is pending and starts at page 0.
     */
    private void resetAndReload() {
        page = 0;
        pageCount = 0;
        totalCount = 0;
        loading = false;
        exams.clear();
        loadData(false);
    }

    @Override
    public void onLoadTagSuccess(List<String> tagIds) {
        // Tag callbacks can arrive after the fragment is detached, when getString and view updates
        // cannot be used, so in that case they are only logged.
        if(!isAdded()){
            Ln.e("exam center fragment isAdded false.");
        }else {
            // Loaded tag ids replace the filter; with a recommended tag, only that tag is marked
            // selected in the view, and no new list request is made here.
            this.tagIds = tagIds;
            if (!TextUtils.isEmpty(mTagIdFromRecommend)) {
                searchTagView.clearSeletedTags();
                searchTagView.setTagSelectedPosition(mTagIdFromRecommend);
                updateSearchConditionText();
            }
        }
    }

    @Override
    public void onLoadTagFail(String message) {
        if(!isAdded()){
            Ln.e("exam center fragment isAdded false.");
        }else {
            String error = TAG + getString(R.string.hyeec_tag_data_loading_failed);
            Logger.write(Log.ERROR, "E-EXAM-CENTER", error);
            // The state view separates a missing connection from other tag failures.
            if(!NetWorkUtil.isNetworkConnected(getActivity())) {
                stateView.showNetWorkConnectFailed();
            }else {
                stateView.showLoadFail();
            }
        }
    }

    /**
     * Handles a bus event carrying a ConditionConfig; other payloads and null are ignored. The tag
     * selection and tagIds are reset to the given tag, or to none when it is empty, and the next
     * result is marked to scroll past the headers.
     */
    @ReceiveEvents(name = "method_tag_filter_of_exam_center")
    private void doJump(Object object) {
        if(!isAdded()){
            Ln.e("exam center fragment isAdded false.");
        }else {
            if (object != null && object instanceof ConditionConfig) {
                ConditionConfig conditionConfig = (ConditionConfig) object;
                String tagId = conditionConfig.getTagId();
                needScrollToFilter = true;
                searchTagView.clearSeletedTags();
                if (!TextUtils.isEmpty(tagId)) {
                    searchTagView.setTagSelectedPosition(tagId);
                }
                tagAdapter.notifyDataSetChanged();
                tagIds.clear();
                if (!TextUtils.isEmpty(tagId)) {
                    tagIds.add(tagId);
                }
                // With the same sort the list reloads here directly; with a different sort the
                // matching radio is checked, and its listener reloads under the new order.
                int sortType = conditionConfig.getSortType();
                if (mOrderBy == sortType) {
                    updateSearchConditionText();
                    loadData(false);
                } else {
                    updateSortStatus(sortType);
                }
            }
        }
    }

    private void scrollToFilterPosition() {
        // The flag is cleared first, so the scroll happens at most once per doJump.
        if (needScrollToFilter) {
            needScrollToFilter = false;
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            // Rows are exams plus headers; when the last row is not yet visible the list is longer
            // than the screen, so the scroll can bring the first exam to the top, otherwise the
            // list fits and the bar stays hidden.
            int itemCount = headerFooterAdapter.getIntermediaryCount() + headerFooterAdapter.getHeaderSize();
            if (lastVisiblePosition < itemCount - 1) {
                searchConditionLayout.setVisibility(View.VISIBLE);
                // 跳过两个头部视图（分类标签和排序栏）
                layoutManager.scrollToPositionWithOffset(2, 0);
            } else {
                searchConditionLayout.setVisibility(View.GONE);
            }
        }
    }
}
