/*
 * Shows a pickable list of contracts that loads page by page and can be filtered by a name field.
 * Pull-to-refresh, the first post after creation and every text change load page 1 in the
 * background and replace the adapter. Scrolling to the end loads currentPage and appends it to
 * that adapter. refreshSeq makes only the newest first-page reply touch the screen, and
 * currentPage advances only when an appended page is non-empty.
 */
package com.nd.cloudoffice.contractmanagement.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.adapter.ContractSelectAdapter;
import com.nd.cloudoffice.contractmanagement.bz.ContractBz;
import com.nd.cloudoffice.contractmanagement.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractSelectActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener {

    private LoadMoreRecyclerView mRecyclerView;
    private ContractSelectAdapter contractSelectAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The next page for load-more to fetch. A first-page load sets it to 2, and each non-empty
     * appended page raises it by one.
     */
    private int currentPage = 1;
    private EditText etCusName;
    private TextView noDataHint;
    private LinearLayout llytEmptyView;
    /**
     * Read from the launching intent's "businessId" extra; it becomes null when the extra is
     * absent.
     */
    private String businessId = "";
    /**
     * Incremented for each first-page load; only the reply of the latest load is applied.
     */
    private int refreshSeq;

    public ContractSelectActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_select);
        findComponent();
        initComponent();
        getIntentData();

    }

    private void findComponent() {
        llytEmptyView = (LinearLayout) findViewById(R.id.llyt_empty);
        etCusName = (EditText) findViewById(R.id.etCusName);

        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_contract_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_contract_list_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.contract_detail_light_blue);
        // Posting defers the first load until after onCreate has finished, when initComponent has
        // set the listeners. The spinner is shown first, then onRefresh loads page 1.
        mRecyclerView.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    private void getContractList(final Map<String, Object> params) {
            // The sequence number is taken on the UI thread when the load starts; a later load
            // raises refreshSeq and makes this reply stale.
            final int seq = ++refreshSeq;
            NDApp.threadPool.submit(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    try {
                        final List contractList = ContractBz.getContractList(params);
                        ContractSelectActivity.this.runOnUiThread(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                // Ignores this reply because a newer first-page load has started
                                // since.
                                if (seq != refreshSeq) {
                                    return;
                                }
                                if (Utils.notEmpty(contractList)) {
                                    // Each non-empty first page gets a new adapter instead of an
                                    // updated one; load-more later appends to this instance.
                                    contractSelectAdapter = new ContractSelectAdapter(ContractSelectActivity.this, contractList);
                                    mRecyclerView.setAdapter(contractSelectAdapter);
                                    mRecyclerView.notifyRefreshAllDataFinish();
                                }
                                // An empty result keeps the old adapter but hides the list behind
                                // the empty view.
                                mSwipeRefreshLayout.setVisibility(Utils.notEmpty(contractList) ? View.VISIBLE : View.GONE);
                                llytEmptyView.setVisibility(!Utils.notEmpty(contractList) ? View.VISIBLE : View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }catch (Exception e){
                        // A failed request only stops the spinner, and only for the newest load;
                        // the list and empty view stay as they were.
                        e.printStackTrace();
                        ContractSelectActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (seq == refreshSeq) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        });
                    }
                }
            });
    }

    private void initComponent() {
        initLv();
        mRecyclerView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        etCusName.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {  }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {  }

            @Override
            public void afterTextChanged(Editable editable) {
                // Page 1 is loaded now, so the next load-more asks for page 2.
                currentPage = 2;
                getContractList(getParams(1));
            }
        });
    }

    private void getIntentData() {
        if (getIntent() != null) {
            businessId = getIntent().getStringExtra("businessId");
        }
    }

    private void initLv() {
    }

    /**
     * Builds the request for one page of 10 rows with the field text as typed, spaces included.
     */
    private Map<String, Object> getParams(int currentPage) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", currentPage);
        params.put("keyWords", etCusName.getText().toString());
        params.put("pageSize", 10);
        return params;
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            finish();
        }
    }
    @Override
    public void onRecyclerLoadMore() {
            // getParams runs here on the UI thread with the current field text and currentPage.
            final Map<String, Object> params = getParams(currentPage);
            // The request runs on the pool; every result is applied on the UI thread.
            NDApp.threadPool.submit(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    final List contractList;
                    try {
                        contractList = ContractBz.getContractList(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ContractSelectActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After a failure, currentPage is not advanced, so the next
                                // load-more asks for the same page again.
                                mRecyclerView.notifyRefreshAllDataFinish();
                            }
                        });
                        return;
                    }
                    ContractSelectActivity.this.runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            if (Utils.notEmpty(contractList)) {
                                // Advances only after a non-empty page: after a refresh it is 2,
                                // so this reply moves it to 3.
                                currentPage = currentPage + 1;
                                // Appends straight into mData of the adapter made by the last
                                // non-empty first-page load.
                                contractSelectAdapter.mData.addAll(contractList);
                                mRecyclerView.notifyRefreshAllDataFinish();
                            } else {
                                // An empty page leaves currentPage unchanged and tells the view
                                // there is no more data, with a toast.
                                mRecyclerView.notifyNoMoreInfo();
                                ToastHelper.displayToastShort(ContractSelectActivity.this, getResources().getString(R.string.contract_get_no_more_data));
                            }
                        }
                    });
                }
            });
    }

    @Override
    public void onRefresh() {
        // For example, a refresh loads page 1 and sets currentPage to 2 for the first load-more.
        currentPage = 2;
        getContractList(getParams(1));
    }
}
