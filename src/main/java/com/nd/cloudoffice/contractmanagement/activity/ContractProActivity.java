/*
 * Lets the user search a paged product list, tick products and return the ticked ones to the
 * calling screen. Products the caller passed in under "selectList" are matched by product id in
 * each fetched page and stand in for the fetched copies, so earlier selections and prices carry
 * over. Typing resets to page 1 and reloads, while scrolling to the end appends the next page;
 * currentPage is the paging state both paths share. mQueryVersion lets only callbacks of the
 * latest search touch the list. On confirm, each ticked item gets a warranty date and, if
 * unedited, the list price before it is returned with RESULT_OK.
 */
package com.nd.cloudoffice.contractmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.PubFunction;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.adapter.ContractProAdapter;
import com.nd.cloudoffice.contractmanagement.bz.ContractPostBz;
import com.nd.cloudoffice.contractmanagement.entity.ProductListEnt;
import com.nd.cloudoffice.contractmanagement.utils.DateHelper;
import com.nd.cloudoffice.contractmanagement.utils.ProjectHelper;
import com.nd.cloudoffice.contractmanagement.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class ContractProActivity extends AppCompatActivity implements View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener {
    private LoadMoreRecyclerView mRecyclerView;
    private ContractProAdapter mProductSearchAdapter;
    private ImageView ivBack;
    private EditText mEtSearch;
    private RelativeLayout rllData;
    private LinearLayout llytEmpty;
    /**
     * Replaced in initViews by the caller's "selectList" extra. If the caller sent none, this
     * becomes null and convertList passes fetched pages through unchanged.
     */
    private List<ProductListEnt> producList = new ArrayList<>();//列表原始数据

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tvComfirm) {
            List<ProductListEnt> list = new ArrayList<>();
            if (Helper.isNotEmpty(mProductSearchAdapter.mData)) {
                for (int i = 0; i < mProductSearchAdapter.mData.size(); i++) {
                    ProductListEnt ent = mProductSearchAdapter.mData.get(i);
                    if (ent.isSelected()) {
                        // The warranty date is today's yyyy-MM-dd date moved forward by the item's
                        // keep time in months, truncated to int. For example, a keep time of 12
                        // gives the date twelve months after today.
                        ent.setDwarrantyDate(ProjectHelper.getAfterMonth(DateHelper.date2String(new Date(), "yyyy-MM-dd"), (int) ent.getLkeepTime()));
                        // Items carried over from the caller are flagged edited in convertList, so
                        // their price is kept; fresh picks get the list price.
                        if (!ent.isEdited()) {
                            ent.setDproPrice(ent.getLpriceTag());
                        }
                        list.add(ent);
                    }
                }
            }

            // With nothing ticked the screen stays open and only a toast is shown.
            if (Helper.isEmpty(list)) {
                ToastHelper.displayToastShort(this, "请选择关联产品");
            } else {
                Intent intent = new Intent();
                // The list is an ArrayList, which is Serializable, so the cast holds.
                intent.putExtra("selectList", (Serializable) list);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_pro);
        initViews();
        initComponent();
        getDataList();
    }

    /**
     * Keeps the fetched order and size. For each fetched item, the first prior-selection entry
     * with the same product id takes its place and is marked selected and edited. If either list
     * is empty, the fetched list itself, possibly null, is returned.
     */
    private List<ProductListEnt> convertList(List<ProductListEnt> productList) {
        List<ProductListEnt> reulst = new ArrayList<>();
        if (Helper.isNotEmpty(producList) && Helper.isNotEmpty(productList)) {
            for (int i = 0; i < productList.size(); i++) {
                ProductListEnt ent = productList.get(i);
                for (ProductListEnt mEnt : producList) {
                    if (mEnt.getProductId() == ent.getProductId()) {
                        ent = mEnt;
                        ent.setSelected(true);
                        ent.setEdited(true);
                        break;
                    }
                }
                reulst.add(ent);
            }
            return reulst;
        }

        return productList;
    }

    private void getDataList() {
        // Incrementing the version here makes any request still in flight, whether a search or a
        // load-more, drop its result when it comes back.
        final int version = ++mQueryVersion;
        String keyWord = mEtSearch.getText().toString();
        if (Utils.notEmpty(keyWord)) {
            keyWord = keyWord.replaceAll(" ", "");
        }
        // With no network only a toast shows. The version was already bumped, so older in-flight
        // results are discarded and the list keeps what it shows.
        if (!BaseHelper.hasInternet(this)) {
            ToastHelper.displayToastShort(this, "无网络");
        } else {
            final String finalKeyWord = keyWord;
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // currentPage is read on the worker thread when the request is built, so
                        // resetParams must run before this method is called.
                        Map map = getParams_2();
                        map.put("proNameKeyWords", finalKeyWord);
                        final List<ProductListEnt> productList = ContractPostBz.getProductList(map);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (version != mQueryVersion) {
                                    return;
                                }
                                // 无查询结果情况
                                llytEmpty.setVisibility(Helper.isNotEmpty(productList) ? View.GONE : View.VISIBLE);
                                // Replaces the whole list rather than appending, since this path
                                // always starts a new search.
                                mProductSearchAdapter.mData = convertList(productList);
                                mRecyclerView.notifyRefreshAllDataFinish();
                                // After page 1 loads, currentPage becomes 2, so the next load-more
                                // asks for page 2. It advances even when the page came back empty.
                                currentPage++;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        onQueryFailed(version);
                    }
                }
            });
        }
    }

    private Map<String, Object> getParams_2() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", currentPage);
        // Ten items per page; load-more relies on an empty page, not a short one, to detect the
        // end.
        params.put("pageSize", 10);
        return params;
    }

    private void initComponent() {
        // The adapter starts with no data; mData is first assigned when getDataList returns.
        mProductSearchAdapter = new ContractProAdapter(this, null, mRecyclerView);
        mRecyclerView.setAdapter(mProductSearchAdapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change starts a request from page 1. The version check drops
                // responses from keystrokes that were superseded.
                String content = s.toString();
                String keyWord = "";
                if (Utils.notEmpty(content)) {
                    keyWord = content.replaceAll(" ", "");
                    llytEmpty.setVisibility(View.GONE);
                    rllData.setVisibility(View.VISIBLE);
                    mProductSearchAdapter.setKeyWord(keyWord);//关键字
                    resetParams();
                    getDataList();

                } else {
                    resetParams();
                    getDataList();
                }
            }
        });
        PubFunction.showKeyboard(this, mEtSearch);
        findViewById(R.id.tvComfirm).setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void initViews() {
        producList = (List<ProductListEnt>) getIntent().getSerializableExtra("selectList");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        mEtSearch = (EditText) findViewById(R.id.etSearch);
        rllData = (RelativeLayout) findViewById(R.id.rll_data);
        llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_bus_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Appends the next page. Unlike getDataList, there is no network check here, so a failed
     * request only ends loading and shows a toast.
     */
    @Override
    public void onRecyclerLoadMore() {
        // The version is read but not incremented, so a search started while this page loads
        // discards the page instead of appending it to the new results.
        final int version = mQueryVersion;
        String keyWord = mEtSearch.getText().toString();
        if (Utils.notEmpty(keyWord)) {
            keyWord = keyWord.replaceAll(" ", "");
        }
        final String finalKeyWord = keyWord;
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Map map = getParams_2();
                    map.put("proNameKeyWords", finalKeyWord);
                    final List<ProductListEnt> productList = ContractPostBz.getProductList(map);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (version != mQueryVersion) {
                                return;
                            }
                            // An empty page stops further loading and leaves currentPage
                            // unchanged; a non-empty page advances it and appends.
                            if (Helper.isNotEmpty(productList)) {
                                currentPage++;
                                mProductSearchAdapter.mData.addAll(convertList(productList));
                                mRecyclerView.notifyRefreshAllDataFinish();
                            } else {
                                mRecyclerView.notifyNoMoreInfo();
                                ToastHelper.displayToastShort(
                                        ContractProActivity.this,
                                        getResources().getString(
                                                R.string.contract_get_no_more_data));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    onQueryFailed(version);
                }
            }
        });
    }

    /**
     * 分页
     */
    public int currentPage = 1;

    /**
     * Incremented only by getDataList. A callback compares the value it captured with the current
     * one and does nothing if they differ.
     */
    private int mQueryVersion = 0;

    /** Ends the loading of a failed request and tells the user, unless a newer query replaced it. */
    private void onQueryFailed(final int version) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (version != mQueryVersion) {
                    return;
                }
                // Stops the list's loading state so it can load again after a failure.
                mRecyclerView.notifyRefreshAllDataFinish();
                ToastHelper.displayToastShort(ContractProActivity.this, "获取数据失败");
            }
        });
    }

    private void resetParams() {
        // Used before each new search so the next request fetches the first page.
        currentPage = 1;
    }
}
