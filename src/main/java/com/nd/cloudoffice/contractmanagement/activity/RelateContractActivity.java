/*
 * Shows a paged list of contracts linked to either a customer or a business, along with counts of
 * running and total contracts. The "type" extra decides which one is used. The first page loads
 * after layout through a posted refresh. Pull-to-refresh and the contract-list-change local
 * broadcast reload page 1 through getContractList. The list's load-more callback fetches later
 * pages and appends them. Network calls run on NDApp.threadPool, and views are touched only inside
 * runOnUiThread. currentPage is the shared paging state: it is reset to 2 whenever page 1 is
 * reloaded, and it advances only when a later page returns items.
 */
package com.nd.cloudoffice.contractmanagement.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.adapter.RelateContractAdapter;
import com.nd.cloudoffice.contractmanagement.bz.ContractBz;
import com.nd.cloudoffice.contractmanagement.entity.RelateContractEnt;
import com.nd.cloudoffice.contractmanagement.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关联合同列表UI界面
 */

public class RelateContractActivity extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener,
                                                                        View.OnClickListener,
                                                                        LoadMoreRecyclerView.OnLoadMoreListener {
    /**
     * getParams, onClick and ContractBz receive this value; only 1 selects the customer keys, so
     * the -1 default for a missing extra falls to the business keys.
     */
    public int type;    //1-->customer      其他-->business
    /**
     * Sent as customerId or bussId in every request and passed on to ContractAddActivity; it is -1
     * if the extra is absent.
     */
    public long id_2;
    public String name;
    /**
     * Starts at 2 because page 1 always comes from a refresh; for example, after a refresh the
     * first load-more asks for page 2 and, if that page has items, the value becomes 3.
     */
    public int currentPage = 2; //下一次RecyclerView加载的页码
    private RelateContractAdapter adapter;
    private LoadMoreRecyclerView mRecyclerView;
    private ContractListChangeReceiver mContractListChangeReceiver;
    private SwipeRefreshLayout mSwipeRefreshLayout; //列表的下拉刷新
    private LinearLayout llytEmptyView; //空视图
    private ImageView ivBack;
    private ImageView ivAdd;
    private TextView tvName;
    private TextView tvRunCount;
    private TextView tvTotalCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_list);

        // The extras are read before initViews, because initViews writes name into tvName and
        // posts the first load, which uses type and id_2.
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        id_2 = intent.getLongExtra("id", -1L);
        name = intent.getStringExtra("name");

        initViews();
        initEvent();

        // This is only a warning; the first load is still posted and will fail or succeed on its
        // own.
        if (!BaseHelper.hasInternet(this)) {
            ToastHelper.displayToastShort(this, "当前网络有问题");
        }

        //合同列表变化的通知接收
        mContractListChangeReceiver = new ContractListChangeReceiver();
        // The action string must match the one checked again in onReceive.
        IntentFilter intentFilter = new IntentFilter("com.contract.contractListChangeAction");
        LocalBroadcastManager.getInstance(this).registerReceiver(mContractListChangeReceiver, intentFilter);
    }

    /**
     * 接收间接修改合同列表的通知
     */
    class ContractListChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.contract.contractListChangeAction")) {
                // A broadcast without a "type" extra defaults to 10001 and still reloads the list.
                int modType = intent.getIntExtra("type", 10001);
                // Codes 10001, 10002, 10003 and 10008 all reset paging and reload page 1; any
                // other code is ignored.
                switch (modType) {
                    case 10001:
                        currentPage = 2;
                        getContractList(getParams(1));
                        break;
                    case 10002:
                        currentPage = 2;
                        getContractList(getParams(1));
                        break;
                    case 10003:
                        currentPage = 2;
                        getContractList(getParams(1));
                        break;
                    case 10008:
                        currentPage = 2;
                        getContractList(getParams(1));
                        break;
                }
            }
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvRunCount = (TextView) findViewById(R.id.tv_run_count);
        tvTotalCount = (TextView) findViewById(R.id.tv_total_count);
        llytEmptyView = (LinearLayout) findViewById(R.id.llyt_empty);

        //列表初始化
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_contract_data);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_contract_list_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.contract_detail_light_blue);
        // The call is posted so it runs once the view is attached. setRefreshing(true) shows the
        // spinner but does not call the listener, so onRefresh is called explicitly.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        tvName.setText(name);
    }

    private void initEvent() {
        ivAdd.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 获取与客户或者企业相关的合同列表
     *
     * @param map
     */
    private void getContractList(final Map<String, Object> map) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request runs on the pool thread; the result is captured as final so the
                    // UI runnable can read it.
                    final RelateContractEnt rEnt = ContractBz.getRelateContractList(map, type);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rEnt != null) {
                                tvRunCount.setText(rEnt.getRunCount() + "条");
                                tvTotalCount.setText(rEnt.getTotalCount() + "条");

                                // A new adapter replaces the old one, which discards any pages
                                // added by load-more. If the item list is empty, the old adapter
                                // stays but is hidden by the visibility swap below.
                                if (Utils.notEmpty(rEnt.getItems())) {
                                    adapter = new RelateContractAdapter(RelateContractActivity.this, rEnt.getItems());
                                    mRecyclerView.setAdapter(adapter);
                                    mRecyclerView.notifyRefreshAllDataFinish();
                                }

                                // Exactly one of the list and the empty view is visible, depending
                                // on whether the first page had items.
                                mSwipeRefreshLayout.setVisibility(Utils.notEmpty(rEnt.getItems()) ? View.VISIBLE : View.GONE);
                                llytEmptyView.setVisibility(!Utils.notEmpty(rEnt.getItems()) ? View.VISIBLE : View.GONE);
                            }

                            // The spinner stops even when the result is null; in that case the
                            // counts and list keep their previous state.
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } catch (Exception e) {
                    // On failure, only the spinner is stopped; the counts, list and currentPage
                    // are left unchanged.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // This balances the registration in onCreate, so the receiver cannot reload a finished
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mContractListChangeReceiver);    //解除BroadcastReceiver注册
        super.onDestroy();
    }

    /**
     * 获取参数
     *
     * @return Map<String,Object> 参数键值对
     */
    private Map<String, Object> getParams(int pageIndex) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The key depends on type, and the page size is fixed at 15. For example, type 1, id 42
        // and page 1 give {customerId=42, pageIndex=1, pageSize=15}.
        params.put(1 == type ? "customerId" : "bussId", id_2);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 15);

        return params;
    }

    /**
     * RecyclerView的加载更多事件
     */
    @Override
    public void onRecyclerLoadMore() {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                RelateContractEnt relateContractEnt;
                try {
                    // currentPage is read here on the pool thread, but it is only changed on the
                    // UI thread after a successful page.
                    relateContractEnt = ContractBz.getRelateContractList(getParams(currentPage), type);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.notifyRefreshAllDataFinish();
                        }
                    });
                    // Returning here skips the no-more branch, so an error only ends the loading
                    // state and leaves load-more available.
                    return;
                }

                // A null result is treated the same as an empty page.
                final List contractList = null == relateContractEnt ? null : relateContractEnt.getItems();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.notEmpty(contractList)) {
                            ++currentPage;
                            // The items are appended to the data of the adapter created by
                            // getContractList, and the page counter advances only in this branch.
                            adapter.mData.addAll(contractList);
                            mRecyclerView.notifyRefreshAllDataFinish();
                        } else {
                            // An empty or null page marks the end of the list and shows a toast.
                            mRecyclerView.notifyNoMoreInfo();
                            ToastHelper.displayToastShort(RelateContractActivity.this, getResources().getString(R.string.contract_get_no_more_data));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        // Page 1 is reloaded here, so the next load-more starts again at page 2.
        currentPage = 2;
        getContractList(getParams(1));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_add) {    //创建合同(关联合同)
            Intent intent = new Intent(RelateContractActivity.this, ContractAddActivity.class);

            // The owner id and name go under customer or business keys according to type; these
            // key names differ from the request keys built in getParams.
            intent.putExtra(1 == type ? "customerId" : "businessId", id_2);
            intent.putExtra(1 == type ? "customerName" : "businessName", name);
            intent.putExtra("KEY_ADD_TYPE", 4);

            startActivity(intent);
        } else if (id == R.id.iv_back) {
            finish();
        }
    }
}
