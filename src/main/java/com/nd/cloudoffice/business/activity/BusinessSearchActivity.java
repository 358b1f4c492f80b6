/*
 * Runs a keyword search over business records, with a history of past keywords and paged results.
 * Typing drives everything: a non-empty keyword hides the history, resets paging and requests page
 * 1 on the shared thread pool, while clearing the text shows the history again. Each request takes
 * a sequence number, and dealResult is only given the latest response on the UI thread. dealResult
 * then updates the adapter, the more-data flag, the page index and the empty view. Scrolling to
 * the bottom loads the next page, and a broadcast receiver reloads the list or updates one row
 * when records change elsewhere.
 */
package com.nd.cloudoffice.business.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.PubFunction;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RefreshableView;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.adapter.BusinessSearchListAdapter;
import com.nd.cloudoffice.business.bz.BzBusiness;
import com.nd.cloudoffice.business.common.IntentHelp;
import com.nd.cloudoffice.business.db.BizDatabaseHelper;
import com.nd.cloudoffice.business.entity.BusinessListEnt;
import com.nd.cloudoffice.business.entity.BusinessListResp;
import com.nd.cloudoffice.business.entity.TCommBusinessResp;
import com.nd.cloudoffice.business.utils.Utils;
import com.nd.cloudoffice.business.widget.AutoChangeTagLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessSearchActivity extends Activity implements View.OnClickListener {

    /**
     * Tag layout that holds one view per saved keyword; fillSearchHistory rebuilds its children.
     */
    private AutoChangeTagLayout alSearchWords;
    private LinearLayout llyHistory;
    private LinearLayout llyData;

    /**
     * Holds the rows from every page loaded so far; its count is compared with the server total to
     * decide whether more pages exist.
     */
    private BusinessSearchListAdapter mBusinessListAdapter;

    // businesslist 变更 receiver
    private CustomerListChangeReceiver mCustomerListChangeReceiver;

    private RefreshableView refreshableView;

    private LinearLayout llytEmpty;
    private ListView mLvCustomer;
    private EditText mEtSearch;
    private ImageView mIvDelete;
    private ImageView mIvSearch;
    private TextView mTvClearHis;
    private TextView mTvYellowSearch;

    /**
     * One-based page of the next request; it is raised before a load-more request and stepped back
     * in dealResult if that request fails.
     */
    private int mPageIndex = 1;
    /**
     * Set by the scroll listener and cleared in dealResult, so only one load-more request is
     * started at a time.
     */
    private boolean isLoadingMore = false;
    private boolean hasMoreData = false;

    /**
     * Set once the no-network toast has been shown, so dealResult skips its generic error toast
     * for the same failure.
     */
    private boolean hasTipNoNet = false;

    // Incremented per request; only the response of the latest request is applied.
    private int mRequestSeq = 0;


    /**
     * 添加搜索关键词
     */
    private void addSearchWord() {
        String keyWord = mEtSearch.getText().toString();
        if (Utils.notEmpty(keyWord)) {
            // Spaces are removed before saving, so "a b" is stored as "ab", the same form the
            // search itself sends.
            keyWord = keyWord.replaceAll(" ", "");
            BizDatabaseHelper.getInstance(this).insertSearchWord(keyWord);
        }
    }

    /**
     * 清除本地数据库关键词
     */
    private void clearSearchWord() {
        BizDatabaseHelper.getInstance(this).clearSearchWord();
        llyHistory.setVisibility(View.GONE);
    }

    /**
     * 服务端搜索结果
     *
     * @param isRefresh
     * @param customerListResp
     */
    private void dealResult(boolean isRefresh, BusinessListResp customerListResp) {
        // A null response stands for either no network or a failed request; both take the else
        // branch.
        if (customerListResp != null) {
            hasTipNoNet = false;
            TCommBusinessResp<List<BusinessListEnt>> listData = customerListResp.getListData();
            List<BusinessListEnt> businessList = listData == null ? null : listData.getData();
            if (businessList != null) {
                // A refresh replaces the rows, while a load-more appends to them.
                if (isRefresh) {

                    mBusinessListAdapter.clear();

                }
                mBusinessListAdapter.addBusinessList(businessList);
            }
            // More pages exist while fewer rows are loaded than the server reports in total, e.g.
            // 20 loaded of 45 gives true; a missing listData gives false.
            hasMoreData = listData != null && mBusinessListAdapter.getCount() < listData.getTotalRecord();
            // A refresh that returns no rows ends paging, whatever total the server reports.
            if (isRefresh && (businessList == null || businessList.size() == 0)) {
                hasMoreData = false;
            }
        } else {
            // 还原页面号
            mPageIndex = Math.max(1, mPageIndex - 1);
            if (!hasTipNoNet) {
                ToastHelper.displayToastShort(this, "请求异常");
            }
        }

        // 更新空背景是否显示
        boolean isEmptyList = mBusinessListAdapter.getCount() == 0;
        mLvCustomer.setVisibility(isEmptyList ? View.GONE : View.VISIBLE);
        llytEmpty.setVisibility(isEmptyList ? View.VISIBLE : View.GONE);

        isLoadingMore = false;
        // Cleared after every result, so the next offline attempt shows its toast again.
        hasTipNoNet = false;
        // Only a refresh started the pull-to-refresh animation, so only a refresh stops it.
        if (isRefresh) {
            refreshableView.finishRefreshing();
        }
    }

    /**
     * 搜索历史
     */
    private void fillSearchHistory() {
        getWindowManager().getDefaultDisplay().getWidth();
        List<String> keyWords = BizDatabaseHelper.getInstance(this).querySearchWords();
        if (Utils.notEmpty(keyWords)) {
            llyHistory.setVisibility(View.VISIBLE);
            Object[] array = keyWords.toArray();
            alSearchWords.mFlowLayout.removeAllViews();
            // Each keyword becomes a clickable tag; the old tags are removed first, so repeated
            // calls do not pile up duplicates.
            if (null != array) {
                LayoutInflater mInflater = LayoutInflater.from(this);
                for (int i = 0; i < array.length; i++) {
                    TextView itemWord = (TextView) mInflater.inflate(
                            R.layout.item_bus_search_word, null, false);
                    final String val = array[i] == null ? "" : array[i].toString();
                    int maxNum = 4;
                    // Longer keywords show only their first four characters, e.g. "abcdefg" is
                    // shown as "abcd...", while the click still uses the full text.
                    String realText = val.length() > maxNum ? (val.substring(0, maxNum) + "...") : val;
                    itemWord.setText(realText);

                    LinearLayout.LayoutParams autoBtn = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    autoBtn.rightMargin = (int) BaseHelper.dip2px(this, 6);
                    autoBtn.topMargin = (int) BaseHelper.dip2px(this, 6);

                    itemWord.setLayoutParams(autoBtn);

                    itemWord.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Setting the text fires afterTextChanged, which starts the search;
                            // the cursor is then put at the end.
                            mEtSearch.setText(val);
                            mEtSearch.setSelection(val.length());
                        }
                    });
                    alSearchWords.mFlowLayout.addView(itemWord);
                }
                // Called once after all tags are added so the layout arranges them together.
                alSearchWords.refreshViewAfterSetData();
            }
        }

    }


    private void findViews() {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mLvCustomer = (ListView) findViewById(R.id.lv_result);
        refreshableView = (RefreshableView) findViewById(R.id.refreshView);
        llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
        mTvClearHis = (TextView) findViewById(R.id.clear_history);
        mTvYellowSearch = (TextView) findViewById(R.id.tv_yellow_search);

        llyHistory = (LinearLayout) findViewById(R.id.lly_history);
        llyData = (LinearLayout) findViewById(R.id.lly_data);
        alSearchWords = (AutoChangeTagLayout) findViewById(R.id.al_search_words);

    }

    /**
     * 客户列表
     */
    private void getCustomerList(final boolean isRefresh) {
        String keyWord = mEtSearch.getText().toString();
        // The keyword sent to the server has all spaces removed, like the keyword saved to
        // history.
        if (Utils.notEmpty(keyWord)) {
            keyWord = keyWord.replaceAll(" ", "");
        }
        // Taken before the network check, so any response still in flight from an older request is
        // dropped.
        final int requestSeq = ++mRequestSeq;

        if (!BaseHelper.hasInternet(this)) {
            if (!hasTipNoNet) {
                hasTipNoNet = true;
                ToastHelper.displayToastShort(this, "无网络");
            }
            // With no network, the call is treated like a failed request, so the page index and
            // loading flag are restored.
            dealResult(isRefresh, null);
        } else {

            final String finalKeyWord = keyWord;
            NDApp.threadPool.submit(new Runnable() {

                @Override
                public void run() {

                    Map<String, Object> map = new HashMap<>();
                    // mPageIndex is read when the task runs on the pool thread, not when it is
                    // queued.
                    map.put("pageIndex", mPageIndex);
                    map.put("keyWords", finalKeyWord);
                    map.put("ifNeedPush", 0);
                    final BusinessListResp busListResp = BzBusiness.getBusList(map);

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // A newer request was started while this one was running, so this
                            // result is dropped.
                            if (requestSeq != mRequestSeq) {
                                return;
                            }
                            dealResult(isRefresh, busListResp);
                        }
                    });

                }
            });

        }
    }


    private void initComponent() {
        initLv();
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable keyWordEditable) {
                // A keyword that is empty clears the results and shows the history; otherwise
                // every change restarts the search from page 1.
                String keyWord = keyWordEditable.toString();
                if (Utils.notEmpty(keyWord)) {
                    keyWord = keyWord.replaceAll(" ", "");

                    // The history and the empty view are hidden first, so they do not show while
                    // the first page loads.
                    llyHistory.setVisibility(View.GONE);

                    llytEmpty.setVisibility(View.GONE);
                    llyData.setVisibility(View.VISIBLE);

                    // The adapter gets the space-free keyword.
                    mBusinessListAdapter.setKeyWord(keyWord);
                    resetCustomers();
                    getCustomerList(true);
                } else {
                    resetCustomers();
                    mBusinessListAdapter.clear();
                    showSearchHistory();

                }

                // 更新界面删除按钮是否显示
                mIvDelete.setVisibility(TextUtils.isEmpty(keyWord) ? View.GONE : View.VISIBLE);
            }
        });
        mIvDelete.setOnClickListener(this);

        mTvClearHis.setOnClickListener(this);
        mTvYellowSearch.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mCustomerListChangeReceiver = new CustomerListChangeReceiver();
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mCustomerListChangeReceiver, new IntentFilter(
                "com.business.busListChangeAction"));

        PubFunction.showKeyboard(this, mEtSearch);
    }

    /**
     * 初始化结果列表
     */
    private void initLv() {
        mBusinessListAdapter = new BusinessSearchListAdapter(this);
        mLvCustomer.setAdapter(mBusinessListAdapter);

        // Pull-to-refresh reloads the current keyword from page 1.
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                resetCustomers();
                getCustomerList(true);
            }
        }, 0);

        // 滚动监听
        mLvCustomer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The last row is visible when first plus visible equals total, e.g. 5 + 10 = 15;
                // a request starts only if more data exists and none is loading.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && hasMoreData && !isLoadingMore) {
                    isLoadingMore = true;
                    mPageIndex++;
                    getCustomerList(false);
                }
            }
        });
    }

    /**
     * 重置客户列表信息
     */
    private void resetCustomers() {
        hasMoreData = false;
        mPageIndex = 1;
    }

    /**
     * 显示搜索历史
     */
    private void showSearchHistory() {
        List<String> searchList = BizDatabaseHelper.getInstance(this).querySearchWords();
        // History shows only if keywords are saved; the result area is hidden either way.
        llyHistory.setVisibility(Utils.notEmpty(searchList) ? View.VISIBLE : View.GONE);
        llyData.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event that reaches the activity saves the current keyword before the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            addSearchWord();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Saves the keyword and rebuilds the tags first, because setText("") then runs
        // afterTextChanged, which shows the history.
        if (id == R.id.iv_delete) {
            // 保存关键词
            addSearchWord();
            // 刷新搜索历史
            fillSearchHistory();

            // 清空文字
            mEtSearch.setText("");

        } else if (id == R.id.iv_back) {
            // finish() only asks the activity to close, so the keyword is still saved in this same
            // call.
            finish();
            addSearchWord();
        } else if (id == R.id.clear_history) {
            // 清空搜索历史
            clearSearchWord();
            // Clearing the database first leaves fillSearchHistory nothing to add, so the tag
            // views from before stay until the next rebuild.
            fillSearchHistory();
        } else if (id == R.id.tv_yellow_search) {
            IntentHelp.toYellowPageList(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_search);
        findViews();
        initComponent();
        // Runs after initComponent, so the history and its tags are in place before any typing.
        fillSearchHistory();

    }

    @Override
    protected void onDestroy() {
        // The receiver registered in initComponent must be unregistered, or the activity leaks it.
        unregisterReceiver(mCustomerListChangeReceiver);
        super.onDestroy();
    }

    /**
     * businesslist 的变化接收
     */
    class CustomerListChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // customerlist发生变化
            if (intent.getAction().equals("com.business.busListChangeAction")) {
                // 10001添加customerlist 10002删除customerlist 10003修改customerlist关注信息
                int changeType = intent.getIntExtra("type", 10001);
                // Additions and deletions reload from page 1; a change of attention state updates
                // the one row in the adapter with no request.
                switch (changeType) {
                    case 10001:
                        resetCustomers();
                        getCustomerList(true);
                        break;
                    case 10002:
                        resetCustomers();
                        getCustomerList(true);
                        break;
                    case 10003: {
                        // A missing customerId reads as 0 and a missing isAttention reads as true.
                        long customerId = intent.getLongExtra("customerId", 0);
                        boolean isAttention = intent.getBooleanExtra("isAttention", true);
                        mBusinessListAdapter.changeAttentionState(customerId, isAttention);
                    }
                    break;
                    default:
                        break;
                }
            }

        }
    }
}
