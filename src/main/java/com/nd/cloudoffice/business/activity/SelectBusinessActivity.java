/*
 * Shows a paged, searchable list of businesses for one customer, and returns the business the user
 * taps to the caller. onCreate reads the customer id and the business id already chosen, then
 * loads page 1, and each text change reloads page 1. Requests run on the shared thread pool with a
 * sequence number, so only the newest response reaches dealResult on the UI thread. dealResult
 * marks the row that matches the chosen business id and turns load-more off when a page has fewer
 * than ten rows. A tap puts the row into the result as JSON and finishes.
 */
package com.nd.cloudoffice.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.adapter.SelectBusinessAdapter;
import com.nd.cloudoffice.business.bz.BzBusiness;
import com.nd.cloudoffice.business.common.JSONHelper;
import com.nd.cloudoffice.business.entity.BusinessSelEnt;
import com.nd.cloudoffice.business.entity.TCommBusinessResp;
import com.nd.cloudoffice.crm.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 选择机会界面
 */
public class SelectBusinessActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener {

    private XListView lvCustoms;

    private EditText etCusName; // 搜索框
    private SelectBusinessAdapter cusAdapter;


    /**
     * One-based page index; onLoadMore raises it and dealResult steps it back when a request
     * fails.
     */
    private int currPage = 1;
    /**
     * Raised for each request; a response is applied only if its number still matches.
     */
    private int requestSeq = 0;

    private TextView noDataHint; // 无搜索结果提示
    /**
     * Replaced by the intent extra in getIntentData, so it can become null when the extra is
     * missing; dealResult checks it before comparing.
     */
    private String businessId="";
    private String customerId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_business);
        findComponent();
        initComponent();
        // Runs before the first request, because the request sends customerId.
        getIntentData();
        getCustomerList();
    }


    /**
     * 网络请求结果的处理
     *
     * @param customerListResp
     */
    private void dealResult(TCommBusinessResp<List<BusinessSelEnt>> customerListResp) {
        // A null response leaves the rows as they were, stops refresh and footer, and steps the page back.
        if (customerListResp != null) {
            List<BusinessSelEnt> customerListEnts = customerListResp.getData();
            if (customerListEnts != null) {
                // 首页加载列表
                if (currPage == 1) {
                    if (Helper.isEmpty(customerListEnts)) {
                        noDataHint.setVisibility(View.VISIBLE);
                    } else {
                        noDataHint.setVisibility(View.GONE);
                    }
                    cusAdapter.clear();
                }
                ArrayList<BusinessSelEnt> temp = new ArrayList<BusinessSelEnt>();
                for (int i = 0; i < customerListEnts.size(); i++) {
                    BusinessSelEnt mCustomer = customerListEnts.get(i);

                    // The id is compared as a string, e.g. bussId 42 becomes "42" and matches a
                    // businessId of "42".
                    if(Helper.isNotEmpty(businessId)&&businessId.equals(""+mCustomer.getBussId())){
                      mCustomer.setSelected(true);
                    }
                    temp.add(mCustomer);
                }
                cusAdapter.addmCustomerList(temp);
                // The page size sent is 10, so a shorter page means this is the last one and
                // pull-to-load-more is turned off.
                if (temp.size() < 10) {
                    lvCustoms.setPullLoadEnable(false);
                } else {
                    lvCustoms.setPullLoadEnable(true);
                }

            } else {
                // A page 1 with no data list clears any old rows and shows the hint.
                if (currPage == 1) {
                    noDataHint.setVisibility(View.VISIBLE);
                    cusAdapter.clear();
                }
                lvCustoms.setPullLoadEnable(false);
            }
            lvCustoms.stopRefresh();
            lvCustoms.stopLoadMore();
        } else {
            lvCustoms.stopRefresh();
            lvCustoms.stopLoadMore();
            // A failed load-more is undone so the next attempt asks for the same page; page 1
            // stays 1.
            if (currPage > 1) {
                currPage--;
            }
        }
    }

    private void findComponent() {
        lvCustoms = (XListView) findViewById(R.id.lvCustoms);
        etCusName = (EditText) findViewById(R.id.etCusName);

        noDataHint = (TextView) findViewById(R.id.tv_no_data_temporarily);
        noDataHint.setText("无搜索结果");

    }

    /**
     * 进入当前页面的数据封装
     */
    private void getIntentData() {
        if (getIntent() != null) {
            businessId = getIntent().getStringExtra("businessId");
            customerId = getIntent().getStringExtra("customerId");
        }
    }

    /**
     * 获取客户列表
     */
    private void getCustomerList() {
            if (!BaseHelper.hasInternet(this)) {
                lvCustoms.setPullLoadEnable(false);
                ToastHelper.displayToastShort(this, "无网络");
            } else {
                // Load-more is turned back on for each request; dealResult turns it off again if
                // the page is short.
                lvCustoms.setPullLoadEnable(true);
                final int seq = ++requestSeq;
                // The page and the keyword are taken on the UI thread when queued, so the task
                // sends the values it was started with.
                final int page = currPage;
                final String keyWords = etCusName.getText().toString();
                NDApp.threadPool.submit(new Runnable() {

                    @Override
                    public void run() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("customerId", customerId);
                        map.put("pageIndex", page);
                        map.put("keyWords", keyWords);
                        map.put("pageSize", 10);
                        final TCommBusinessResp busListResp = BzBusiness.getSelectBusList(map);

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // A response whose number is older than requestSeq is ignored, so
                                // fast typing cannot show results for an older keyword.
                                if (seq == requestSeq) {
                                    dealResult(busListResp);
                                }
                            }
                        });

                    }
                });
            }
    }

    private void initComponent() {
        initLv();

        findViewById(R.id.ivBack).setOnClickListener(this);

        etCusName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable searchText) {
                // Every edit, including clearing the text, restarts at page 1 with the new
                // keyword.
                currPage = 1;
                getCustomerList();
            }
        });

    }

    /**
     * listview 监听设置
     */
    private void initLv() {
        cusAdapter = new SelectBusinessAdapter(this);
        lvCustoms.setAdapter(cusAdapter);
        lvCustoms.setXListViewListener(this);
        // Pull-to-refresh is off, so onRefresh only runs if the list widget calls it some other
        // way.
        lvCustoms.setPullRefreshEnable(false);

        lvCustoms.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Helper.isNotEmpty(cusAdapter.getmCustomers())) {
                    // The tap position counts header views, so the headers are subtracted to index
                    // the adapter's list.
                    position = position - lvCustoms.getHeaderViewsCount();
                    BusinessSelEnt obj = (BusinessSelEnt) cusAdapter.getmCustomers().get(position);

                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller gets the whole selected row as JSON under the key "business"
                    // along with RESULT_OK.
                    bundle.putString("business",JSONHelper.Object2Json(obj));
                    data.putExtras(bundle);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    @Override
    public void onLoadMore() {
        currPage++;
        getCustomerList();
    }

    @Override
    public void onRefresh() {
        currPage = 1;
        getCustomerList();
    }


}
