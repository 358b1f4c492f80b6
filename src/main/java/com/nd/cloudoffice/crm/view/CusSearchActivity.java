/*
 * Searches customers by keyword and pages through the results, and keeps a local history of search
 * words. Every change to the text resets to page 1 and starts a new request; scrolling to the
 * bottom loads the next page. Each request runs on NDApp.threadPool, and dealResult applies the
 * response on the UI thread. mRequestSeq is incremented for each reset, so a response from an
 * earlier search is dropped when it arrives late. A broadcast receiver registered in initComponent
 * refreshes the list or patches single rows, and onDestroy unregisters it.
 */
package com.nd.cloudoffice.crm.view;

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
import com.erp.common.util.SoftInputUtil;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RefreshableView;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.CustomListAdapter;
import com.nd.cloudoffice.crm.adapter.CustomSearchListAdapter;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.da.BizDatabaseHelper;
import com.nd.cloudoffice.crm.entity.CusListEnt;
import com.nd.cloudoffice.crm.entity.CusListResp;
import com.nd.cloudoffice.crm.entity.response.CusCommonResponse;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.android.cloudoffice.widget.AutoNextLineLinearlayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CusSearchActivity extends Activity implements View.OnClickListener, CustomListAdapter.OnAttentionCancelListener {
    private EditText mEtSearch;
    private ImageView mIvDelete, mIvSearch;
    private ListView mLvCustomer;
    private CustomSearchListAdapter mCustomListAdapter;
    private RefreshableView refreshableView;

    private CustomerListChangeReceiver mCustomerListChangeReceiver;

    private LinearLayout llytEmpty, llyHistory, llyData;//无数据时页面
    private AutoNextLineLinearlayout alSearchWords;
    private TextView mTvClearHis;
    /**
     * Page to request next. onScroll increments it before loading, and dealResult moves it back by
     * one when the request fails.
     */
    private int mPageIndex = 1;
    /**
     * Stays true from the moment onScroll starts a page load until dealResult handles the outcome.
     * This keeps onScroll from firing repeated loads while the list stays at the bottom.
     */
    private boolean isLoadingMore = false;
    /**
     * Set by dealResult by comparing the loaded row count with the server total. It is false after
     * a reset, so no scroll load starts before the first page arrives.
     */
    private boolean hasMoreData = false;
    /**
     * Set when the "无网络" toast is shown, so that dealResult does not also show "请求异常" for the same
     * failed attempt.
     */
    private boolean hasTipNoNet = false;
    private int type = 2;
    private long lCustomHigherId = 0;
    private int lType = 5;
    /**
     * Generation counter for reset searches. A response is applied only if the counter still
     * equals the value captured when that request started.
     */
    private int mRequestSeq = 0;

    /**
     * Only non-empty text is written to the history table.
     */
    private void addSearchWord() {
        String keyword = mEtSearch.getText().toString();
        if (Utils.notEmpty(keyword)) {
            BizDatabaseHelper.getInstance(CusSearchActivity.this).insertSearchWord(keyword);
        }
    }

    private void clearSearchWord() {
        BizDatabaseHelper.getInstance(CusSearchActivity.this).clearSearchWord();
        llyHistory.setVisibility(View.GONE);
    }

    /**
     * Applies one response, or a failure when response is null, to the adapter and to the paging
     * state, then switches between the list and the empty view.
     */
    private void dealResult(boolean isReset, CusCommonResponse<CusListResp> response) {
        if(response != null) {
            hasTipNoNet = false;
            List<CusListEnt> resultList = response.getData().getCustomerLinkManList();
            if (resultList != null) {
                // The old rows are cleared only when the reset response carries a list, so a
                // failed refresh keeps the previous results on screen.
                if (isReset) {
                    refreshableView.finishRefreshing();
                    mCustomListAdapter.clear();
                }

                mCustomListAdapter.addmCustomerList(response.getData().getCustomerLinkManList());
            }
            // For example, 20 rows loaded with a total of 45 leaves hasMoreData true, and the next
            // scroll to the bottom asks for another page.
            hasMoreData = mCustomListAdapter.getCount() < response.getTotal();
            if (isReset && (resultList == null || resultList.size() == 0)) {
                hasMoreData = false;
            }
        } else {
            // Moves the page index back so the failed page is asked for again. For example, a
            // failed page 3 sets the index to 2, and the next scroll increments it to 3 again.
            // Math.max keeps it at 1 or above.
            mPageIndex = Math.max(1, mPageIndex - 1);
            // After a no-network attempt, getCustomerList has already set hasTipNoNet, so only
            // "无网络" is shown.
            if (!hasTipNoNet) {
                ToastHelper.displayToastShort(CusSearchActivity.this, "请求异常");
            }
        }
        boolean isHide = mCustomListAdapter.getCount() == 0 ;
        mLvCustomer.setVisibility(isHide ? View.GONE : View.VISIBLE);
        llytEmpty.setVisibility(isHide ? View.VISIBLE : View.GONE);
        // Both flags are cleared whatever the outcome, so the next scroll can load again and the
        // next offline attempt shows its toast again.
        isLoadingMore = false;
        hasTipNoNet = false;
    }

    /**
     * Rebuilds the history chips from the database. removeAllViews comes first so that repeated
     * calls do not duplicate chips. With an empty list, the visibility of the history area is left
     * as it is.
     */
    private void fillSearchHistory() {
        final int width = getWindowManager().getDefaultDisplay().getWidth();
        final List<String> list = BizDatabaseHelper.getInstance(CusSearchActivity.this).querySearchWords();
        alSearchWords.removeAllViews();
        if (Utils.notEmpty(list)) {
            llyHistory.setVisibility(View.VISIBLE);
            for (final String word : list) {
                LayoutInflater inflate = getLayoutInflater();
                View view = inflate.inflate(R.layout.item_search_word, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                tvName.setText(word);
                // Caps each chip at the screen width minus 18dp, so a long word cannot be wider
                // than the row.
                tvName.setMaxWidth(width - Utils.dip2px(this, 18));
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting the text fires afterTextChanged, which starts a search for the
                        // chosen word.
                        mEtSearch.setText(word);
                        mEtSearch.setSelection(word.length());
                    }
                });
                alSearchWords.addView(view);
            }
        }
    }

    private void findViews() {
        mEtSearch = (EditText) this.findViewById(R.id.et_search);
        mIvDelete = (ImageView) this.findViewById(R.id.iv_delete);
        mIvSearch = (ImageView) this.findViewById(R.id.iv_search);
        mLvCustomer = (ListView) this.findViewById(R.id.lv_result);
        refreshableView = (RefreshableView) findViewById(R.id.refreshView);
        llytEmpty = (LinearLayout) this.findViewById(R.id.llyt_empty);
        mTvClearHis = (TextView) findViewById(R.id.clear_history);
        llyHistory = (LinearLayout) findViewById(R.id.lly_history);
        llyData = (LinearLayout) findViewById(R.id.lly_data);
        alSearchWords = (AutoNextLineLinearlayout) findViewById(R.id.al_search_words);
    }

    /**
     * Reads the keyword on the UI thread before submitting the task. mPageIndex, however, is read
     * inside the task when it runs. Paging requests keep the current sequence number, so they are
     * discarded too if a reset happens before they return.
     */
    private void getCustomerList(final boolean isReset) {
        final String keyWord = mEtSearch.getText().toString();
        if (isReset) {
            mRequestSeq++;
        }
        final int requestSeq = mRequestSeq;
        // Without a connection no task is submitted, and dealResult runs at once with null so the
        // page index is rolled back.
        if (!BaseHelper.hasInternet(this)) {
            if(!hasTipNoNet) {
                hasTipNoNet = true;
                ToastHelper.displayToastShort(CusSearchActivity.this, "无网络");
            }
            dealResult(isReset, null);
        } else {
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("currPage", mPageIndex);
                    params.put("sKeyWord", keyWord);
                    params.put("ifNeedPush", 0);
                    final CusCommonResponse<CusListResp> response = CustomerBz.getCusListResp(params);
                    CusSearchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A newer reset search has started since this request was made, so
                            // this response is ignored.
                            if (requestSeq != mRequestSeq) {
                                return;
                            }
                            dealResult(isReset, response);
                        }
                    });
                }
            });
        }
    }

    private void initComponent() {
        type = getIntent().getIntExtra("type", 2);
        lType = getIntent().getIntExtra("lType", 5);
        lCustomHigherId = getIntent().getLongExtra("lCustomHigherId", 0);
        initLv();
        // Each edit to the text resets paging and starts a page-1 search. Clearing the text
        // empties the results and shows the history instead.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchKey = s.toString();
                if (!TextUtils.isEmpty(searchKey)) {
                    llyHistory.setVisibility(View.GONE);
                    llytEmpty.setVisibility(View.GONE);
                    llyData.setVisibility(View.VISIBLE);
                    mCustomListAdapter.setKeyWord(searchKey);
                    resetCustomers();
                    getCustomerList(true);
                } else {
                    resetCustomers();
                    mCustomListAdapter.clear();
                    showSearchHistory();
                }

                mIvDelete.setVisibility((TextUtils.isEmpty(searchKey) ? View.GONE
                        : View.VISIBLE));
            }
        });

        mIvDelete.setOnClickListener(this);
        mTvClearHis.setOnClickListener(this);
        this.findViewById(R.id.iv_back).setOnClickListener(this);

        // 注册客户列表变更广播接收者
        mCustomerListChangeReceiver = new CustomerListChangeReceiver();
        // Matches the action checked in onReceive. onDestroy unregisters this receiver.
        registerReceiver(mCustomerListChangeReceiver, new IntentFilter("com.crm.customerChangeAction"));

        SoftInputUtil.showSoftInput(this, mEtSearch);
    }

    private void initLv() {
        mCustomListAdapter = new CustomSearchListAdapter(this, getIntent().getIntExtra("type", 2), lCustomHigherId);
        mLvCustomer.setAdapter(mCustomListAdapter);

        // Pull-to-refresh repeats the current keyword search from page 1.
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                resetCustomers();
                getCustomerList(true);
            }

        }, 0);

        mLvCustomer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is on screen. For example, firstVisibleItem 12 plus 8
                // visible rows equals a total of 20.
                if (firstVisibleItem + visibleItemCount == totalItemCount && hasMoreData && !isLoadingMore) {
                    isLoadingMore = true;
                    mPageIndex++;
                    getCustomerList(false);
                }
            }
        });
    }

    /**
     * Only resets the paging state. The adapter rows are cleared later, in dealResult, when the
     * reset response brings a list.
     */
    private void resetCustomers() {
        hasMoreData = false;
        mPageIndex = 1;
    }

    /**
     * Hides the results area and shows the history area only when stored words exist.
     */
    private void showSearchHistory() {
        List<String> list = BizDatabaseHelper.getInstance(CusSearchActivity.this).querySearchWords();
        if (Utils.notEmpty(list)) {
            llyHistory.setVisibility(View.VISIBLE);
        } else {
            llyHistory.setVisibility(View.GONE);
        }
        llyData.setVisibility(View.GONE);
    }

    /**
     * Only the key code is checked, so addSearchWord runs for both the down and the up event of
     * one back press.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            addSearchWord();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAttentionCanceled(long customerId) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Saves the current word and redraws the history before clearing the text. Clearing the
        // text then switches the screen back to history through afterTextChanged.
        if (id == R.id.iv_delete) {
            addSearchWord();
            fillSearchHistory();
            mEtSearch.setText("");
        } else if (id == R.id.iv_back) {
            finish();
            addSearchWord();
        } else if (id == R.id.clear_history) {
            clearSearchWord();
            fillSearchHistory();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_search);
        findViews();
        initComponent();
        fillSearchHistory();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mCustomerListChangeReceiver);
        super.onDestroy();
    }

    /**
     * 客户列表数据变更广播接收者
     */
    class CustomerListChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.crm.customerChangeAction")) {
                // The type extra defaults to 1 when it is absent: 1 reloads from page 1, 2 removes
                // one customer row, and 3 updates that row's attention state. The customer id
                // defaults to 0.
                switch (intent.getIntExtra("type", 1)) {
                    case 1: // 刷新列表
                        resetCustomers();
                        getCustomerList(true);
                        break;
                    case 2: // 删除某一信息
                        long customerId = intent.getLongExtra("customerId", 0);
                        mCustomListAdapter.delCustomer(customerId);
                        break;
                    case 3: // 关注操作
                        long attenCustomerId = intent.getLongExtra("customerId", 0);
                        boolean isAttention = intent.getBooleanExtra("isAttention", true);
                        mCustomListAdapter.changeAttentionState(attenCustomerId, isAttention);
                        break;
                }
            }
        }
    }
}
