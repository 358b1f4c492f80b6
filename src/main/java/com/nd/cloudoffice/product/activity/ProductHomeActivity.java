/*
 * Shows a paged, pull-to-refresh list of products that can switch between a list and a two-column
 * grid, with entry points for sort, filter, search and adding a product. onRefresh asks for page 1
 * through getParams and hands it to getProductList, which fetches on NDApp.threadPool and replaces
 * the adapter data on the UI thread. onRecyclerLoadMore appends later pages, tracked by
 * currentPage. The orderBy and filterParams fields are read by both paths, so a sort choice or a
 * filter broadcast shapes every later request. A local broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, lets other screens trigger refreshes, a success tip or a
 * read-state update.
 */
package com.nd.cloudoffice.product.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.utils.DensityUtil;
import com.nd.cloudoffice.library.ui.window.CenterToast;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.adapter.ProductHomeAdapter;
import com.nd.cloudoffice.product.bz.ProductListBz;
import com.nd.cloudoffice.product.entity.ProductListEnt;
import com.nd.cloudoffice.product.pop.ProductOperPop;
import com.nd.cloudoffice.product.pop.ProductSortPop;
import com.nd.cloudoffice.product.pop.SucceessTipPop;
import com.nd.cloudoffice.product.service.ServiceHelper;
import com.nd.cloudoffice.product.utils.Utils;
import com.nd.cloudoffice.product.widget.MLoadMoreRecyclerView;
import com.nd.cloudoffice.product.widget.ProductAddWindow;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductHomeActivity extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener
    , View.OnClickListener
,ProductOperPop.OnBtnClickListener, ProductSortPop.OnSortSelListener, MLoadMoreRecyclerView.OnLoadMoreListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MLoadMoreRecyclerView mRecyclerView;

    private ImageView ivAdd,ivBack,ivSearch,ivViewType;
    private TextView mTvAddPro, mTvSort;
    private LinearLayout llytProductFilter,llytProductSort,llytEmpty,llytProductOper;

    private ProductHomeAdapter adapter;
    private ProductSortPop mProductSortPop;
    /**
     * Holds the next page that load-more will request, not the page on screen. It starts at 2
     * because a refresh always loads page 1. For example, after a refresh, load-more asks for page
     * 2 and, on a non-empty result, moves to 3.
     */
    public int currentPage = 2;//当前页

    /**
     * While null, no orderBy key is sent. It is set only in onSortBtnClicked, to 1 to 4.
     */
    private Integer orderBy;
    /**
     * Set only by a type 10005 broadcast. Its entries are merged last into every request, so a key
     * of the same name overrides pageIndex, pageSize, proTypeId or orderBy.
     */
    Map<String,Object> filterParams;
    private ProductListChangeReceiver mProductListChangeReceiver;//接受功能状态改变的广播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_home);

        initView();
        initEvent();
        // Posting to the recycler view runs the first load from the UI thread's queue after
        // onCreate returns, with the refresh spinner shown while page 1 is fetched.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        ServiceHelper.startExtraService(this);

        //注册广播
        mProductListChangeReceiver = new ProductListChangeReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mProductListChangeReceiver
                , new IntentFilter("com.contract.productChangeAction"));

        // Resets the static filter options each time this screen is created. This screen's own
        // filterParams also starts null, so both begin unfiltered.
        ProductFilterActivity.filterOps = null;
       	// Only a toast is shown here; the first load posted above still runs.
       	if(!BaseHelper.hasInternet(ProductHomeActivity.this)){
    		ToastHelper.displayToastShort(ProductHomeActivity.this, "无网络，请检查网络设置");
    	}
    }

    private void initView() {
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        mTvSort = (TextView) findViewById(R.id.tv_sort);
        mTvAddPro = (TextView) findViewById(R.id.tv_add_product);

        ivAdd = (ImageView) findViewById(R.id.iv_add);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivViewType = (ImageView) findViewById(R.id.iv_view_type);

        llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
        llytProductOper = (LinearLayout) findViewById(R.id.llyt_product_oper);
        llytProductSort = (LinearLayout) findViewById(R.id.llyt_product_sort);
        llytProductFilter = (LinearLayout) findViewById(R.id.llyt_product_filter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_product_list_refresh);
        mRecyclerView = (MLoadMoreRecyclerView) findViewById(R.id.rv_product_data);
        // Starts in list mode. The view-type toggle in onClick swaps in a two-column grid.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ProductHomeActivity.this));

        mSwipeRefreshLayout.setColorSchemeResources(R.color.product_blue);
    }

    private void initEvent() {
        ivAdd.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivViewType.setOnClickListener(this);
        mTvAddPro.setOnClickListener(this);
        llytProductSort.setOnClickListener(this);
        llytProductFilter.setOnClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llyt_product_sort) {//排序
            // The popup is built once, with the sort label shown at the first click, and then
            // reused. State kept in it, such as priceSortStatus, carries over between openings.
            if (mProductSortPop == null) {
                mProductSortPop = new ProductSortPop(this, llytProductOper, this.mTvSort.getText().toString());
            }
            mProductSortPop.setOnSortSelListener(this);
            mProductSortPop.show();
        } else if (id == R.id.llyt_product_filter) {//筛选
            startActivity(new Intent(this, ProductFilterActivity.class));
        } else if (id == R.id.iv_search) {//搜索
            startActivity(new Intent(this, ProductSearchActivity.class));
        } else if (id == R.id.iv_view_type) {//视图
            // The toggle does nothing until the first load has created the adapter.
            if (adapter == null) {
                return;
            }
            // The same adapter is kept and only its mode flag flips. The layout manager and the
            // icon are then chosen from the new value.
            adapter.isCardView = !adapter.isCardView;
            mRecyclerView.switchLayoutManager(adapter.isCardView ? new GridLayoutManager(this, 2)
                    : new LinearLayoutManager(this));
            ivViewType.setImageResource(adapter.isCardView ? R.drawable.product_home_card_view
                    : R.drawable.product_home_list_view);
        } else if (id == R.id.tv_add_product || id == R.id.iv_add) {//新增
            showMoreWindow();
        } else if (id == R.id.iv_back) {//返回
            finish();
        }
    }

    @Override
    public void onRecyclerLoadMore() {
        // Fetches page currentPage in the background. currentPage advances only on a non-empty
        // result, so an empty page asks for the same index next time.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = getParams(currentPage);
                final List<ProductListEnt> productList = ProductListBz.getProductList(params);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty page is appended to the adapter's current list. Otherwise
                        // the view is told there is nothing more, and a toast says so.
                        if (Utils.notEmpty(productList)) {
                            currentPage++;
                            adapter.mData.addAll(productList);
                            mRecyclerView.notifyRefreshAllDataFinish();
                        } else {
                            mRecyclerView.notifyNoMoreInfo();
                            ToastHelper.displayToastShort(ProductHomeActivity.this, getResources().getString(R.string.product_no_more_data));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

//获取产品列表
private void getProductList(final Map<String, Object> params) {
    // Fetches the list for the given params off the UI thread, then updates views on it. The empty
    // placeholder shows when the result is empty. The first call creates the adapter and sets this
    // activity as its operation listener, while later calls swap in the new list. If the fetch
    // throws, the exception is only printed and the UI runnable is not posted.
    NDApp.threadPool.submit(new Runnable() {
        @Override
        public void run() {
            try {
                final List<ProductListEnt> productList = ProductListBz.getProductList(params);
                ProductHomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        llytEmpty.setVisibility(Utils.notEmpty(productList) ? View.GONE : View.VISIBLE);
                        if (adapter == null) {
                            adapter = new ProductHomeAdapter(ProductHomeActivity.this, productList);
                            ProductHomeActivity.this.mRecyclerView.setAdapter(adapter);
                            adapter.setOnOperationClickListener(ProductHomeActivity.this);
                        } else {
                            // The list reference is replaced, not copied, so later load-more pages
                            // are appended to this list.
                            adapter.mData = productList;
                            ProductHomeActivity.this.mRecyclerView.notifyRefreshAllDataFinish();
                            // Resets paging after a replace, matching the reset already done in
                            // onRefresh.
                            ProductHomeActivity.this.currentPage = 2;
                        }
                        ProductHomeActivity.this.mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });
}

    /**
     * Builds request params with a fixed page size of 16 and proTypeId 0. For example,
     * getParams(1) with orderBy 2 and no filter gives pageIndex=1, pageSize=16, proTypeId=0,
     * orderBy=2.
     */
    private Map<String, Object> getParams(int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 16);
        params.put("proTypeId", 0);

        if (orderBy != null) {
            params.put("orderBy", orderBy);
        }
        if (filterParams != null) {
            params.putAll(filterParams);
        }
        return params;
    }

    private void showMoreWindow() {
        final ProductAddWindow window = new ProductAddWindow(this, getWindow());
        // measure(0, 0) measures the icon with unspecified size, so its measured width is
        // available even before layout.
        ivAdd.measure(0, 0);
        // A negative offset of content width minus icon width lines up the popup's right edge with
        // the icon's right edge. For example, a 300px popup and a 60px icon give -240. The show
        // call below shifts it a further 5dp left and 5dp down.
        int xOffset = - (window.getContentView().getMeasuredWidth() - ivAdd.getMeasuredWidth());
        window.setOnItemClickListener(new ProductAddWindow.OnItemClickListener() {
            @Override
            public void onMoreWindowClick(int viewId) {
                // Item 0 triggers the "qrcode_scan" event, tagged "productScan", with
                // shouldHandleResult false. Item 1 opens ProductAddActivity with type 0. Any other
                // id is ignored.
                if (viewId == 0) {
                    MapScriptable mapIn = new MapScriptable();
                    mapIn.put("shouldHandleResult", false);
                    mapIn.put("identification", "productScan");
                    AppFactory.instance().triggerEvent(ProductHomeActivity.this, "qrcode_scan", mapIn);
                } else if (viewId == 1) {
                    Intent intent = new Intent(ProductHomeActivity.this, ProductAddActivity.class);
                    intent.putExtra("type", 0);
                    ProductHomeActivity.this.startActivity(intent);
                }
            }
        });
        window.showAsDropDown(ivAdd, xOffset - DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver added in onCreate before the activity is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mProductListChangeReceiver);
        super.onDestroy();
    }

    class ProductListChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "type" extra defaults to 10001, which refreshes. A missing productId
            // defaults to 0.
            if (intent.getAction().equals("com.contract.productChangeAction")) {
                final int TYPE = intent.getIntExtra("type", 10001);
                long productId = intent.getLongExtra("productId", 0L);
                switch (TYPE) {
                    // Codes 10001 to 10004 all just reload page 1, with no spinner shown here.
                    case 10001:
                        onRefresh();
                        break;
                    case 10002:
                        onRefresh();
                        break;
                    case 10003:
                        onRefresh();
                        break;
                    case 10004:
                        onRefresh();
                        break;
                    case 10005:
                        // A missing or empty string is ignored. If parsing throws, the previous
                        // filterParams stay and no refresh happens.
                        String filterParamsStr = intent.getStringExtra("filterParams");
                        if (Utils.notEmpty(filterParamsStr)) {
                            try {
                                filterParams = JSON.parseObject(filterParamsStr, new TypeReference<Map<String, Object>>() {});
                                mSwipeRefreshLayout.setRefreshing(true);
                                onRefresh();
                            } catch (Exception e) {
                            }
                        }
                        break;
                    case 10006:
                        // Shows a success tip anchored to the back icon, passing productId along,
                        // then reloads.
                        SucceessTipPop succeessTipPop = new SucceessTipPop(ProductHomeActivity.this);
                        succeessTipPop.show(ProductHomeActivity.this.ivBack, "新建产品成功",
                                R.drawable.ic_product_yes, productId);
                        onRefresh();
                        break;
                    case 10007:
                        // This branch calls the adapter directly, so it relies on the first load
                        // having created it.
                        adapter.setProductReaded(productId);//已读改变
                        mRecyclerView.notifyRefreshAllDataFinish();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // 关注 / 取消关注，成功后提示并刷新列表
    private void attentionChange(final long productId, final int operType) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final boolean attenIsSuccess = ProductListBz.attention(productId, operType);
                    ProductHomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a true result shows the toast and reloads. A false result
                            // leaves the screen unchanged.
                            if (attenIsSuccess) {
                                CenterToast.getInstance().showLongToast(ProductHomeActivity.this, R.drawable.ic_product_yes,
                                        operType == 1 ? "关注成功" : "取消关注成功");
                                onRefresh();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBtnClicked(String text, Object obj) {
        // Buttons are matched by their exact label text, and any other label is ignored. obj must
        // be the ProductListEnt of the row that was tapped.
        final ProductListEnt ent = (ProductListEnt) obj;
        if (text.equals("关注")) {
            attentionChange(ent.getProductId(), 1);
        } else if (text.equals("取消关注")) {
            attentionChange(ent.getProductId(), 0);
        }
    }

    @Override
    // 公共的刷新列表方法
    public void onRefresh() {
        // Paging resets before the fetch starts. Callers that want the spinner visible set it
        // themselves before calling this.
        currentPage = 2;

        Map<String, Object> params = getParams(1);
        getProductList(params);
    }

    @Override
    /**
     * @param sortTypeName 排序的类型名称 "最新更新"  或  "产品标价" ...
     */
    public void onSortBtnClicked(String sortTypeName) {
        // The label is shown even when the name matches no branch below. In that case orderBy
        // keeps its previous value, but a reload still runs.
        mTvSort.setText(sortTypeName);
        //orderBy: 1:最新更新；2/3:产品标价；4:我的关注
        if ("最新更新".equals(sortTypeName)) {
            orderBy = 1;
        } else if ("产品标价".equals(sortTypeName)) {
            // The popup's priceSortStatus picks the direction: true gives 2 and false gives 3.
            boolean isHightToLow = mProductSortPop.priceSortStatus;
            orderBy = (isHightToLow ? 2 : 3);
        } else if ("我的关注".equals(sortTypeName)) {
            orderBy = 4;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }




}
