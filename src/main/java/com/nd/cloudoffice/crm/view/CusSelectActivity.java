/*
 * Shows a searchable, paged list of customers fetched from the server, and either returns the
 * tapped customer to the caller or opens that customer's detail page. The intent extra "type"
 * picks the mode. In type 1 the list loads at once and reloads on every edit. In other modes a
 * search runs only while the field has text. Each request runs on NDApp.threadPool and returns on
 * the UI thread to dealResult. dealResult updates the adapter, the paging flags, the empty view
 * and the refresh widget. mPageIndex, hasMoreData and isLoadingMore are shared by pull-to-refresh,
 * scroll-to-end paging and broadcast-driven reloads.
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
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RefreshableView;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.CustomListAdapter;
import com.nd.cloudoffice.crm.adapter.CustomSelectListAdapter;
import com.nd.cloudoffice.crm.bz.CustomerPostBz;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.entity.response.CustomerResponse;

import http.HTTPException;

public class CusSelectActivity extends Activity implements View.OnClickListener, CustomListAdapter.OnAttentionCancelListener, CustomSelectListAdapter.OnCustomerSelListener
{
    private GridView mGvHis;
    private TextView mTvHis;
    private EditText mEtSearch;
    private ListView mLvCustomer;
    private TextView mTvEmpty;

    private ImageView mIvDelete;
    private ImageView mIvSearch;

    /**
     * One-based page number: resetCustomers sets it back to 1, scroll paging raises it, and a
     * failed response lowers it again but never below 1.
     */
    private int mPageIndex = 1;
    /**
     * Set when a scroll starts loading the next page and cleared in dealResult, so repeated
     * onScroll callbacks at the list end do not queue several requests for the same page.
     */
    private boolean isLoadingMore = false;
    /**
     * True only while the adapter holds fewer rows than the server's total; while false, scrolling
     * to the end loads nothing.
     */
    private boolean hasMoreData = false;
    /**
     * Set by the offline path just before it calls dealResult with null, so dealResult skips its
     * request-error toast and the user sees one toast, not two; dealResult then clears it.
     */
    private boolean hasTipNoNet = false;
    private CustomerListChangeReceiver mCustomerListChangeReceiver;

    private CustomSelectListAdapter mCustomListAdapter;
    /**
     * Filled from the "type" extra (default 2); 1 means pick a customer and hand it back as the
     * activity result.
     */
    private int type = 2;
    private long lCustomHigherId = 0;
    /**
     * Sent to the list request as a string; the default is 5.
     */
    private int lType = 5;
    private RefreshableView refreshableView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_select);
        findViews();
        initComponent();
    }

    private void findViews()
    {
        mGvHis = (GridView) findViewById(R.id.gv_his);
        mTvHis = (TextView) findViewById(R.id.tv_history);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mLvCustomer = (ListView) findViewById(R.id.lv_result);
        refreshableView = (RefreshableView) findViewById(R.id.refreshView);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
    }

    private void initComponent()
    {
        // These extras are read before initLv because the adapter is built with lCustomHigherId.
        type = this.getIntent().getIntExtra("type", 2);
        lType = this.getIntent().getIntExtra("lType", 5);
        lCustomHigherId = this.getIntent().getLongExtra("lCustomHigherId", 0);
        initLv();
        mEtSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}

            @Override
            public void afterTextChanged(Editable s)
            {
                // In type 1 an emptied field still triggers a fetch, which reloads the unfiltered
                // list from page 1.
                if (type == 1)
                {

                    mCustomListAdapter.setKeyWord(s.toString());
                    resetCustomers();
                    getCustomerList(true);

                }
                else
                {
                    if (!TextUtils.isEmpty(s.toString()))
                    {

                        mCustomListAdapter.setKeyWord(s.toString());
                        resetCustomers();
                        getCustomerList(true);
                    }
                    else
                    {
                        // In other modes an emptied field clears the list without a request, and
                        // resetCustomers leaves hasMoreData false so scrolling cannot page an
                        // empty search.
                        resetCustomers();
                        mCustomListAdapter.clear();
                    }
                }
            }

        });
        mIvDelete.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mCustomerListChangeReceiver = new CustomerListChangeReceiver();
        // Registered here and unregistered in onDestroy; the receiver reloads or edits the list
        // when this action is broadcast.
        registerReceiver(mCustomerListChangeReceiver, new IntentFilter("com.crm.customerChangeAction"));
        if (type == 1)
        {
            // Type 1 shows the first page straight away with an empty keyword.
            getCustomerList(true);
        }
    }

    private void initLv()
    {
        mCustomListAdapter = new CustomSelectListAdapter(this, this.getIntent().getIntExtra("type", 2), lCustomHigherId);
        mCustomListAdapter.setOnCustomerSelListener(this);
        mLvCustomer.setAdapter(mCustomListAdapter);
        mLvCustomer.setEmptyView(mTvEmpty);
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener()
        {
            @Override
            public void onRefresh()
            {

                resetCustomers();
                getCustomerList(true);
            }
        }, 0);
        mLvCustomer.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // True when the last visible row is the last row: with first 5, visible 6 and
                // total 11, page 2 is requested.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && hasMoreData && !isLoadingMore)
                {
                    isLoadingMore = true;
                    // Raised before the request because getCustomerList captures mPageIndex when
                    // it is called.
                    mPageIndex++;

                    getCustomerList(false);
                }
            }
        });
    }

    private void getCustomerList(final boolean isRefresh)
    {
        // The keyword and mPageIndex are both read on the UI thread before the task is queued.
        final String keyWord = mEtSearch.getText().toString();
        final int pageIndex = mPageIndex;
        // Offline, no request is made; dealResult with null still finishes the refresh spinner and
        // clears isLoadingMore.
        if (!BaseHelper.hasInternet(this))
        {
            if (!hasTipNoNet)
            {
                hasTipNoNet = true;
                ToastHelper.displayToastShort(this, "无网络");
            }
            dealResult(isRefresh, null);
            return;
        }
        NDApp.threadPool.submit(new Runnable()
        {

            @Override
            public void run()
            {
                CustomerResponse finalCustomerResponse = null;
                try
                {
                    // Requests pages of 10 rows; the remaining filter arguments are passed as
                    // empty strings.
                    finalCustomerResponse = CustomerPostBz.MGetcrm_customerList(pageIndex, 10, keyWord, lType + "", "", "", "", "", "", "", "");
                }
                catch (HTTPException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // On failure the response stays null and is still handed to the UI thread
                    final CustomerResponse customerResponse = finalCustomerResponse;
                    runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            dealResult(isRefresh, customerResponse);
                        }
                    });
                }
            }

        });
    }

    /**
     * Runs on the UI thread. A non-null response replaces (refresh) or extends (load more) the
     * adapter rows and recomputes hasMoreData. A null response rolls back the page number.
     */
    private void dealResult(boolean isRefresh, CustomerResponse customerResponse)
    {
        if (customerResponse != null)
        {
            hasTipNoNet = false;
            if (null != customerResponse.getCustomers())
            {
                if (isRefresh)
                {
                    mCustomListAdapter.clear();
                }
                mCustomListAdapter.addmCustomerList(customerResponse.getCustomers());
            }

            // Example: with total 25, after page 2 the count is 20 so more pages remain; after
            // page 3 the count is 25 so paging stops.
            hasMoreData = mCustomListAdapter.getCount() >= customerResponse.getTotal() ? false : true;
            if (isRefresh)
            {
                // An empty first page forces paging off even if the reported total is larger.
                if (null == customerResponse.getCustomers() || customerResponse.getCustomers().size() == 0)
                {
                    hasMoreData = false;
                }
            }
        }
        else
        {
            // Undoes the increment made by scroll paging so the next scroll asks for the same page
            // again: a failed page 3 leaves 2, and a failed page 1 stays at 1.
            mPageIndex = Math.max(1, mPageIndex - 1);
            if (!hasTipNoNet)
            {
                ToastHelper.displayToastShort(this, "请求异常");
            }
        }
        // The same view is also the ListView's empty view, so it also shows whenever the adapter
        // is empty.
        if (mCustomListAdapter.getCount() == 0)
        {
            mTvEmpty.setVisibility(View.VISIBLE);
        }
        if (isRefresh)
        {
            refreshableView.finishRefreshing();
        }
        // Both flags are cleared on every outcome so the next scroll or offline toast is allowed.
        isLoadingMore = false;
        hasTipNoNet = false;
    }

    class CustomerListChangeReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("com.crm.customerChangeAction"))
            {
                // The "type" extra defaults to 1: 1 reloads from page 1, 2 removes one customer by
                // id, 3 updates its attention state, and any other value is ignored.
                switch (intent.getIntExtra("type", 1))
                {
                    case 1:
                        resetCustomers();
                        getCustomerList(true);
                        break;
                    case 2:
                        long customerId = intent.getLongExtra("customerId", 0);
                        mCustomListAdapter.delCustomer(customerId);
                        break;
                    case 3:
                        customerId = intent.getLongExtra("customerId", 0);
                        boolean isAttention = intent.getBooleanExtra("isAttention", true);
                        mCustomListAdapter.changeAttentionState(customerId, isAttention);
                        break;
                }
            }
        }
    }

    private void resetCustomers()
    {
        hasMoreData = false;
        mPageIndex = 1;
    }

    @Override
    public void onAttentionCanceled(long customerId)
    {}

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.iv_delete)
        {
            mEtSearch.setText("");
        }
        else if (id == R.id.iv_back)
        {
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(mCustomerListChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onCustomerSel(Customer customer)
    {
        // Type 1 returns the customer under the "customer" extra with RESULT_OK; other modes open
        // its detail page; both then close this screen.
        if (type == 1)
        {
            Intent intent = new Intent();
            intent.putExtra("customer", customer);
            CusSelectActivity.this.setResult(RESULT_OK, intent);
        }
        else
        {

            IntentHelp.toDetailCompanyActivity(this, (int) customer.getCustomId(), customer);
        }
        finish();
    }

}
