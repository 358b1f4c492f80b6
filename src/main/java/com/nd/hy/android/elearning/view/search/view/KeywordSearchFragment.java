/*
 * Drives a keyword search screen in one of two modes picked by the restored search type: a global
 * search shown in a RecyclerView with the keyword history panel, or a single-channel search shown
 * in a paged ListView under a channel header. Channel titles are loaded once into a type-to-title
 * map, and the views are bound next. KeywordSearchPresenter is built last and receives the
 * fragment as both of its bridge interfaces. Through them it can ask for pages via requestData,
 * which routes each search type to its own lifecycle-bound service call, and it can drive the
 * loading, empty, content and history views. The presenter's onStart and onStop follow the
 * fragment's.
 */
package com.nd.hy.android.elearning.view.search.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.SoftInputUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseSearchListAdapter;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.course.EleCourseSearchListAdapter;
import com.nd.hy.android.elearning.view.job.JobSearchListAdapter;
import com.nd.hy.android.elearning.view.search.presenter.KeywordSearchPresenter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.view.train.TrainSearchListAdapter;
import com.nd.hy.android.elearning.widget.SimpleListView;
import com.nd.hy.android.elearning.widget.SimpleListViewAdapterFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;

/**
 * 关键字搜索
 */
public class KeywordSearchFragment extends BaseStudyTabFragment implements KeywordSearchDataBridge, KeywordSearchViewDataBridge {
    public static final String TAG = "KeywordSearchFragment";
    // 0 全站搜索
    public static final int SEARCH_ALL = 0;
    /**
     * Channel-specific search types: each value picks both the request helper in requestData and
     * the list adapter in createResultAdapter.
     */
    public static final int SEARCH_TYPE_COURSE = 1;
    public static final int SEARCH_TYPE_TRAIN = 2;
    public static final int SEARCH_TYPE_JOB = 3;
    public static final int SEARCH_TYPE_CLOUD_COURSE = 4;
    /**
     * The Restore keys here are the same keys that newInstance writes into the arguments and that
     * searchMore puts into the Intent extras, so the keys must stay in step.
     */
    @Restore("user_id")
    private String mUserId;
    @Restore("project_id")
    private String mProjectId;
    @Restore("search_type")
    private int mSearchType;
    @Restore("search_name")
    private String mSearchName;
    private ImageView backView;
    private TextView cancelView;
    private CustomEditText keywordInput;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout channelResultLayout;
    private TextView channelNameView;
    private ListView resultListView;
    private RecyclerView resultRecyclerView;
    /**
     * Created on the first list result and reused afterwards; it holds only the adapter that
     * matches mSearchType.
     */
    private AdapterHolder resultAdapter;
    private KeywordSearchPresenter presenter;
    private ListViewLoadMoreUtil loadMoreUtil;
    private SimpleListView keywordListView;
    private View keywordHistoryLayout;
    private KeywordSearchHistoryAdapter historyAdapter;
    private View clearHistoryView;
    private CommonStateView stateView;
    private TextView recentSearchView;
    // 频道信息
    private List<StudyTypeItem> channels;
    /**
     * Maps a channel type key to its title; buildChannelNameMap returns an empty map for a null
     * list, so this is not null once loadChannels has run.
     */
    private Map<String, String> channelNames;

    /**
     * Arguments are stored under the same keys that the Restore fields above read back.
     */
    public static KeywordSearchFragment newInstance(String userId, String projectId, int searchType, String searchName) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        args.putInt("search_type", searchType);
        args.putString("search_name", searchName);
        KeywordSearchFragment fragment = new KeywordSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_keyword_search;
    }

    /**
     * Order matters: initViews calls getChannelName, which reads channelNames, so the channels
     * must load first; the presenter is created only after every view field has been assigned.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // 加载频道
        loadChannels();
        // 初始化视图
        initViews();
        // 初始化数据
        presenter = new KeywordSearchPresenter(mSearchType, mProjectId, this, this);

    }

    private void loadChannels() {
        // The query may return null; buildChannelNameMap then gives an empty map and every channel
        // title lookup returns null.
        channels = getDataLayer().getProjectService().queryChannelList(mUserId);
        channelNames = buildChannelNameMap(channels);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only channel searches force the keyboard closed on resume; the global search leaves the
        // input as the user left it.
        if (mSearchType != SEARCH_ALL) {
            hideSoftInput();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    /**
     * Binds every view and sets up the mode-specific visibility and RTL alignment; it depends on
     * channelNames being ready.
     */
    private void initViews() {
        backView = (ImageView) findViewCall(R.id.ele_iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage(false);
            }
        });
        cancelView = (TextView) findViewCall(R.id.ele_tv_cancle);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In global mode cancel only finishes; in channel mode it first sets result code 1
                // on the activity, so a caller that used startActivityForResult, as searchMore
                // does, can react to it.
                if (mSearchType == SEARCH_ALL) {
                    exitPage(false);
                } else {
                    exitPage(true);
                }
                UmengAnalyticsUtils.eventSearchCancle(getActivity());
            }
        });
        keywordInput = (CustomEditText) findViewCall(R.id.ele_et_keyword);
        keywordInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // 单行
        keywordInput.getEditText().setMaxLines(1);
        // 最大输入
        InputFilter[] filters = {new InputFilter.LengthFilter(50)};
        keywordInput.getEditText().setFilters(filters);
        refreshLayout = (SwipeRefreshLayout) findViewCall(R.id.ele_srl);
        channelResultLayout = (LinearLayout) findViewCall(R.id.ele_ll_channel_search_result_list);
        channelNameView = (TextView) findViewCall(R.id.ele_tv_channel_name);
        resultListView = (ListView) findViewCall(R.id.ele_lv_search_result_list);
        resultRecyclerView = (RecyclerView) findViewCall(R.id.ele_rv_search_result_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        resultRecyclerView.setLayoutManager(linearLayoutManager);
        // load more
        loadMoreUtil = new ListViewLoadMoreUtil(getActivity(), resultListView, 10);
        loadMoreUtil.setBottomState(3);
        loadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1: load failed, retry on click
                if (1 == loadMoreUtil.getLoadState()) {
                    // Taps on the footer in any other load state are ignored.
                    presenter.onRetryRequest();
                }
            }
        });
        // keyword history
        keywordHistoryLayout = (View) findViewCall(R.id.cv_keyword_history);
        keywordListView = (SimpleListView) findViewCall(R.id.ele_slv_keword);
        clearHistoryView = (View) findViewCall(R.id.ele_clean_search_history);
        recentSearchView = (TextView) findViewCall(R.id.tv_recently_search);
        // 视图状态处理
        if (mSearchType == SEARCH_ALL) {
            backView.setVisibility(View.GONE);
            resultRecyclerView.setVisibility(View.VISIBLE);
            channelResultLayout.setVisibility(View.GONE);
            keywordHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            TextUtil.setTextView(getActivity(), channelNameView, getChannelName(getActivity(), mSearchType));
            hideSoftInput();
            backView.setVisibility(View.VISIBLE);
            resultRecyclerView.setVisibility(View.GONE);
            channelResultLayout.setVisibility(View.VISIBLE);
            keywordHistoryLayout.setVisibility(View.GONE);
        }
        stateView = (CommonStateView) findViewCall(R.id.ele_common_state);
        stateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        stateView.showContent();
        // rtl 处理
        if (LayoutDirectionUtil.isLayoutDirectionRtl(getContext())) {
            keywordInput.setGravity(Gravity.TOP | Gravity.RIGHT);
            // setTextDirection exists only from API 17, so older devices get gravity alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                keywordInput.setTextDirection(View.TEXT_DIRECTION_RTL);
            channelNameView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            recentSearchView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            keywordInput.setGravity(Gravity.TOP | Gravity.LEFT);
            channelNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            recentSearchView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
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
    public void showContent(Object result) {
        stateView.showContent();
        List resultList = toList(result);
        if (resultList == null)
            return;
        if (mSearchType == SEARCH_ALL) {
            showAllResults(resultList);
            resultRecyclerView.setVisibility(View.VISIBLE);
        } else {
            showChannelResults(resultList);
            resultListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first call builds the adapter and adds the divider decoration once; later calls replace
     * the data and scroll to the top. Adding the decoration in the reuse branch as well would
     * stack a further divider on every search.
     */
    private void showAllResults(List resultList) {
        if (resultAdapter == null) {
            resultAdapter = createResultAdapter(resultList);
            resultRecyclerView.setAdapter(resultAdapter.getAllAdapter());
            resultRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        } else {
            resultAdapter.getAllAdapter().setData(resultList);
            resultAdapter.getAllAdapter().notifyDataSetChanged();
            resultRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Unlike global mode, reuse replaces the data without resetting the scroll position.
     */
    private void showChannelResults(List resultList) {
        if (resultAdapter == null) {
            resultAdapter = createResultAdapter(resultList);
            resultListView.setAdapter(resultAdapter.getCommonAdapter());
        } else {
            resultAdapter.getCommonAdapter().setData(resultList);
            resultAdapter.getCommonAdapter().notifyDataSetChanged();
        }

    }

    /**
     * Only one of the holder's two slots is filled: allAdapter for SEARCH_ALL, commonAdapter for
     * the channel types. An unknown type returns a holder with both slots null.
     */
    private AdapterHolder createResultAdapter(List resultList) {
        AdapterHolder baseCommonAdapter = new AdapterHolder();
        switch (mSearchType) {
            case SEARCH_ALL:
                KeywordSearchAllAdapter allAdapter = createAllAdapter(resultList, channelNames);
                baseCommonAdapter.setAllAdapter(allAdapter);
                break;
            case SEARCH_TYPE_COURSE:
                baseCommonAdapter.setCommonAdapter(createCourseAdapter(resultList));
                break;
            case SEARCH_TYPE_TRAIN:
                baseCommonAdapter.setCommonAdapter(createTrainAdapter(resultList));
                break;
            case SEARCH_TYPE_JOB:
                baseCommonAdapter.setCommonAdapter(createJobAdapter(resultList));
                break;
            case SEARCH_TYPE_CLOUD_COURSE:
                baseCommonAdapter.setCommonAdapter(createCloudCourseAdapter(resultList));
                break;
            default:
                break;
        }
        return baseCommonAdapter;
    }

    /**
     * Any non-List value, null included, maps to null, which showContent treats as "nothing to
     * show".
     */
    private List toList(Object result) {
        return result != null && result instanceof List ? (List) result : null;
    }

    private KeywordSearchAllAdapter createAllAdapter(List resultList, Map<String, String> typeTitleMap) {
        return new KeywordSearchAllAdapter(resultList, typeTitleMap);
    }

    private AbsBaseAdapter createCourseAdapter(List resultList) {
        return new EleCourseSearchListAdapter(getActivity(), resultList);
    }

    private AbsBaseAdapter createCloudCourseAdapter(List resultList) {
        return new EleCloudCourseSearchListAdapter(getActivity(), resultList);
    }

    private AbsBaseAdapter createTrainAdapter(List resultList) {
        return new TrainSearchListAdapter(getActivity(), resultList);
    }

    private AbsBaseAdapter createJobAdapter(List resultList) {
        return new JobSearchListAdapter(getActivity(), resultList);
    }

    @Override
    public void showRefresh() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void setRefreshEnable(boolean isEnable) {
        refreshLayout.setEnabled(isEnable);
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    @Override
    public void dismissRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadFail() {
        if (stateView != null) {
            stateView.showLoadFail();
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public Subscription requestData(int pageIndex, int pageSize, String keyword, Observer observer) {
        Subscription subscription = null;
        switch (mSearchType) {
            case SEARCH_ALL:
                subscription = requestGlobalSearch(pageIndex, 5, keyword, observer);
                break;
            case SEARCH_TYPE_COURSE:
                subscription = requestCourseSearch(pageIndex, pageSize, keyword, observer);
                break;
            case SEARCH_TYPE_TRAIN:
                subscription = requestTrainSearch(pageIndex, pageSize, keyword, observer);
                break;
            case SEARCH_TYPE_JOB:
                subscription = requestJobSearch(pageIndex, pageSize, keyword, observer);
                break;
            case SEARCH_TYPE_CLOUD_COURSE:
                subscription = requestCloudCourseSearch(pageIndex, pageSize, keyword, observer);
                break;
            default:
                break;
        }
        return subscription;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    /**
     * All five request helpers share this shape: the service Observable passes through
     * bindLifecycle before the observer subscribes, and the Subscription goes back to the caller
     * of requestData.
     */
    private Subscription requestGlobalSearch(int pageIndex, int pageSize, String keyword, Observer observer) {
        return bindLifecycle(getDataLayer().getProjectService()
                .globalSearch(mProjectId, pageIndex, pageSize, null, keyword))
                .subscribe(observer);
    }

    private Subscription requestCourseSearch(int pageIndex, int pageSize, String keyword, Observer observer) {
        return bindLifecycle(getDataLayer().getCourseService()
                .getCourseSearchList(mProjectId, pageIndex, pageSize, null, keyword))
                .subscribe(observer);
    }

    private Subscription requestCloudCourseSearch(int pageIndex, int pageSize, String keyword, Observer observer) {
        return bindLifecycle(getDataLayer().getCourseService()
                .getCloudCourseSearchList(mProjectId, pageIndex, pageSize, null, keyword))
                .subscribe(observer);
    }

    private Subscription requestTrainSearch(int pageIndex, int pageSize, String keyword, Observer observer) {
        return bindLifecycle(getDataLayer().getTrainService()
                .getTrainSearchList(mProjectId, pageIndex, pageSize, null, keyword))
                .subscribe(observer);
    }

    private Subscription requestJobSearch(int pageIndex, int pageSize, String keyword, Observer observer) {
        return bindLifecycle(getDataLayer().getJobService()
                .getJobSearchList(mProjectId, pageIndex, pageSize, null, keyword))
                .subscribe(observer);
    }

    @Override
    public void setTextWatcher(TextWatcher textWatcher) {
        if (textWatcher != null) {
            keywordInput.getEditText().addTextChangedListener(textWatcher);
        }
    }

    @Override
    public int getListLastVisiblePosition() {
        // Returns 0 when the ListView is missing, so paging checks can still run without it.
        return resultListView != null ? resultListView.getLastVisiblePosition() : 0;
    }

    @Override
    public ListViewLoadMoreUtil getListViewLoadMoreUtil() {
        return loadMoreUtil;
    }

    @Override
    public int getAdapterCount() {
        // Returns 0 until the first result has created the adapter holder.
        return resultAdapter != null ? resultAdapter.getItemCount() : 0;
    }

    @Override
    public void setOnScrollerListener(AbsListView.OnScrollListener onScrollListener) {
        resultListView.setOnScrollListener(onScrollListener);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        resultListView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void setKeywordItemClickListener(SimpleListView.OnItemClickListener onItemClickListener) {
        // This does nothing until showKeywordHistoryList has created the adapter, so a listener
        // set before the first non-empty history is silently dropped.
        if (historyAdapter != null)
            historyAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void setSearchActionListener(TextView.OnEditorActionListener searchActionListener) {
        if (keywordInput != null)
            keywordInput.getEditText().setOnEditorActionListener(searchActionListener);
    }

    @Override
    public void setCleanKeywordHistoryListener(View.OnClickListener onClickListener) {
        if (clearHistoryView != null)
            clearHistoryView.setOnClickListener(onClickListener);
    }

    @Override
    public void showBlank() {
        // Clears the state view and hides the channel ListView; the global RecyclerView's
        // visibility is not changed.
        stateView.showContent();
        resultListView.setVisibility(View.GONE);
    }

    @Override
    public void showKeywordHistoryList(List<SearchKeywordHistory> keywordHistories) {
        if (keywordHistories == null || keywordHistories.size() == 0 || keywordListView == null) {
            keywordHistoryLayout.setVisibility(View.GONE);
            return;
        }
        if (historyAdapter == null) {
            historyAdapter = new KeywordSearchHistoryAdapter(keywordHistories);
        } else {
            historyAdapter.setData(keywordHistories);
        }
        keywordListView.setAdapter(new SimpleListViewAdapterFactory(historyAdapter));
        keywordHistoryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showKeyword(String keyword) {
        if (TextUtil.isNullOrEmpty(keywordInput.getEditText(), keyword)) {
            return;
        }
        TextUtil.setTextView(getActivity(), keywordInput.getEditText(), keyword);
        // Places the cursor after the filled-in text.
        keywordInput.getEditText().setSelection(keyword.length());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any spinner still showing when the screen pauses.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hideKeywordHistoryList() {
        if (keywordHistoryLayout != null) {
            keywordHistoryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSoftInput() {
        SoftInputUtil.hideSoftInput(getActivity(), keywordInput);
    }

    /**
     * Handles the "event_search_more" bus event: it opens the channel search page for the given
     * type with the same user and project, passing the text now in the input as search_name. It
     * starts through the activity with request code 0, so the result arrives at the activity.
     */
    @ReceiveEvents(name = "event_search_more")
    private void searchMore(int searchType) {
        Intent intent = new Intent(getActivity(), KeywordSearchChannelActivity.class);
        intent.putExtra("user_id", mUserId);
        intent.putExtra("project_id", mProjectId);
        intent.putExtra("search_type", searchType);
        intent.putExtra("search_name", keywordInput.getEditText().getText().toString());
        getActivity().startActivityForResult(intent, 0);
    }

    @Override
    public int getSearchType() {
        return mSearchType;
    }

    @Override
    public String getSearchName() {
        return mSearchName;
    }

    /**
     * Maps a search type to a channel key, e.g. SEARCH_TYPE_COURSE reads the "other" entry and
     * SEARCH_TYPE_CLOUD_COURSE reads "cloudcourse". SEARCH_ALL and unknown types return "", and a
     * key missing from the map returns null.
     */
    public String getChannelName(Context context, int mSearchType) {
        String channelName = "";
        switch (mSearchType) {
            case KeywordSearchFragment.SEARCH_TYPE_COURSE:
                channelName = channelNames.get("other");
                break;
            case KeywordSearchFragment.SEARCH_TYPE_TRAIN:
                channelName = channelNames.get("train");
                break;
            case KeywordSearchFragment.SEARCH_TYPE_JOB:
                channelName = channelNames.get("job");
                break;
            case KeywordSearchFragment.SEARCH_TYPE_CLOUD_COURSE:
                channelName = channelNames.get("cloudcourse");
                break;
            default:
                break;
        }
        return channelName;
    }

    /**
     * true sets result code 1 before finishing; false finishes without setting a result.
     */
    private void exitPage(boolean allSearchPage) {
        if (!allSearchPage) {
            getActivity().finish();
        } else {
            getActivity().setResult(1);
            getActivity().finish();
        }
    }

    /**
     * Builds a type-to-title map; if two channels share a type, the later one's title wins.
     */
    private Map<String, String> buildChannelNameMap(List<StudyTypeItem> channels) {
        Map<String, String> map = new HashMap<>();
        if (channels != null) {
            for (StudyTypeItem channel : channels) {
                String type = channel.getType();
                String title = channel.getTitle();
                map.put(type, title);
            }
        }
        return map;
    }

    /**
     * Holds whichever adapter the search type needs, so the paging and display code can use one
     * field for both modes.
     */
    class AdapterHolder {
        private KeywordSearchAllAdapter allAdapter;
        private AbsBaseAdapter commonAdapter;

        public void setCommonAdapter(AbsBaseAdapter commonAdapter) {
            this.commonAdapter = commonAdapter;
        }

        public void setAllAdapter(KeywordSearchAllAdapter allAdapter) {
            this.allAdapter = allAdapter;
        }

        public AbsBaseAdapter getCommonAdapter() {
            return commonAdapter;
        }

        public KeywordSearchAllAdapter getAllAdapter() {
            return allAdapter;
        }

        public int getItemCount() {
            // commonAdapter takes priority: in channel mode this is the ListView adapter's count,
            // in global mode the RecyclerView adapter's count, and 0 when neither is set.
            return commonAdapter != null ? commonAdapter.getCount() : (allAdapter != null ? allAdapter.getItemCount() : 0);
        }
    }
}
