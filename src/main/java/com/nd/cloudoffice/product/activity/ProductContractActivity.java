/*
 * Lists the products linked to one contract in a pull-to-refresh list that loads more pages on
 * scroll, with a header showing their count and total price. Both refresh and load-more fetch on
 * NDApp's thread pool through ProductListBz and apply the result on the UI thread. Refresh always
 * asks for page 1 and replaces the adapter's data. Load-more asks for currentPage and appends the
 * rows, advancing the counter only when rows come back.
 */
package com.nd.cloudoffice.product.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.adapter.ProductContractAdapter;
import com.nd.cloudoffice.product.bz.ProductListBz;
import com.nd.cloudoffice.product.entity.ProductContract;
import com.nd.cloudoffice.product.entity.ProductListEnt;
import com.nd.cloudoffice.product.service.ServiceHelper;
import com.nd.cloudoffice.product.utils.Utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductContractActivity extends FragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener{
    private ImageView ivBack;
    private TextView tvProductCount;
    private TextView tvTotalPrice;
    private LinearLayout llytEmpty;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mRecyclerView;

    private long contractId;
    private ProductContractAdapter adapter;
    /**
     * This is the next page for load-more to request. It starts at 2 because page 1 always comes
     * from refresh, and refresh resets it to 2.
     */
    public int currentPage = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_product);
        // A missing extra leaves contractId at 0, which is still sent with every request.
        contractId = getIntent().getLongExtra("contractId", 0);
        initView();
        initEvent();
        // Posting defers the first load until after onCreate returns and the views are attached.
        // The spinner is switched on by hand because calling onRefresh directly does not show it.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        ServiceHelper.startExtraService(this);
        if (!BaseHelper.hasInternet(this)) {
            ToastHelper.displayToastShort(this, "无网络，请检查网络设置");
        }
    }

    private void initEvent() {
        ivBack.setOnClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvProductCount = (TextView) findViewById(R.id.tv_product_count);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_product_list_refresh);
        this.mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_product_data);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.product_blue);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Fetches off the UI thread, then updates the header, visibility and adapter on the UI thread
     * and stops the spinner.
     */
    private void getProductList(final Map<String, Object> params) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final ProductContract productContract = ProductListBz.getProductContractList(params);
                    final List<ProductListEnt> productList = productContract == null ? null : productContract.getProList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (productContract != null) {
                                // The total uses grouping and two decimals, so 1234.5 shows as
                                // ¥1,234.50.
                                DecimalFormat df = new DecimalFormat("¥#,##0.00");
                                tvProductCount.setText("关联产品(" + productContract.getProCount() + ")");
                                tvTotalPrice.setText("总价：" + df.format(productContract.getAllPrice()));
                            }
                            // A null or empty list hides the refresh layout and shows the empty
                            // view instead.
                            mSwipeRefreshLayout.setVisibility(Utils.notEmpty(productList) ? View.VISIBLE : View.GONE);
                            llytEmpty.setVisibility(Utils.notEmpty(productList) ? View.GONE : View.VISIBLE);
                            if (Utils.notEmpty(productList)) {
                                // A non-empty page gets one blank ProductListEnt appended, so the
                                // adapter holds one more item than the server returned; 10 rows
                                // become 11.
                                productList.add(new ProductListEnt());
                            }
                            // The adapter and its remark are created from the first result only.
                            // Later refreshes just swap mData, so the first remark stays.
                            if(adapter == null){
                                adapter = new ProductContractAdapter(ProductContractActivity.this, productList, productContract == null ? null : productContract.getSproRemark());
                                mRecyclerView.setAdapter(adapter);
                            }else{
                                adapter.mData = productList;
                                mRecyclerView.notifyRefreshAllDataFinish();
                                // Replacing the data returns the list to page 1, so the next
                                // load-more must ask for page 2 again.
                                currentPage = 2;
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } catch (Exception e) {
                    // A failed fetch is only logged, and the UI update above is skipped.
                    e.printStackTrace();
                }
            }
        });

    }

    private Map<String,Object> getParams(int currentPage) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", currentPage);
        // Pages hold 10 rows each and are filtered by this screen's contractId.
        params.put("pageSize", 10);
        params.put("contractId", contractId);
        return params;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRecyclerLoadMore() {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                final ProductContract product = ProductListBz.getProductContractList(getParams(currentPage));
                final List<ProductListEnt> productList = product == null ? null : product.getProList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a non-empty page advances currentPage. Page 2 with rows sets it to
                        // 3, while an empty page 3 leaves it at 3 and marks the list as having no
                        // more data.
                        if (Utils.notEmpty(productList)) {
                            currentPage++;
                            adapter.addNextPageData(productList);
                            mRecyclerView.notifyRefreshAllDataFinish();
                        } else {
                            mRecyclerView.notifyNoMoreInfo();
                            ToastHelper.displayToastShort(ProductContractActivity.this, getResources().getString(R.string.product_no_more_data));
                        }

                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting here as well as on success keeps currentPage at 2 even when this fetch fails.
        currentPage = 2;
        getProductList(getParams(1));
    }
}
