/*
 * Lets the user search customers page by page and pick exactly one, which is returned as a JSON
 * string under the "customer" extra. onCreate wires the views, reads the id of the customer
 * currently chosen and loads page 1; each search edit reloads from page 1, and load-more asks for
 * the next page. Requests run on NDApp.threadPool, and dealResult applies the results on the UI
 * thread, appending rows and flagging the matching customer. currPage is shared by the loaders and
 * the failure path, which steps it back after a later page fails.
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
import com.nd.cloudoffice.business.adapter.SelectCusAdapter;
import com.nd.cloudoffice.business.bz.BusinessPostBz;
import com.nd.cloudoffice.business.common.JSONHelper;
import com.nd.cloudoffice.business.entity.Customer;
import com.nd.cloudoffice.business.entity.SelectCusResp;
import com.nd.cloudoffice.crm.xlistview.XListView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the XListView listener so that load-more reaches onLoadMore; back is the only click
 * it handles.
 */
public class SelectCusActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    private SelectCusAdapter cusAdapter;
    /**
     * Page sent as pageIndex with 10 rows per page; page 1 makes dealResult clear the adapter.
     */
    private int currPage = 1;
    private EditText etCusName;
    private XListView lvCustoms;
    /**
     * Id of the customer chosen before opening; compared as text with getCustomId().
     */
    private String customerId = "";// 已选中的客户ID
    private TextView noDataHint;

    public SelectCusActivity() {
        // 热修复引用Hack类，永不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据得到的数据列表，适当地增加customer
     *
     * @param resp
     */
    private void dealResult(SelectCusResp resp) {
        // A null response leaves the list as it was, but refresh and load-more still stop.
        if (resp != null) {
            List<Customer> dataList = resp.getData();
            if (dataList != null) {
                // Page 1 replaces the list, showing the hint only when no rows came back.
                if (currPage == 1) {
                    if (Helper.isEmpty(dataList)) {
                        noDataHint.setVisibility(View.VISIBLE);
                    } else {
                        noDataHint.setVisibility(View.GONE);
                    }
                    cusAdapter.clear();
                }
                List<Customer> mList = new ArrayList<Customer>();
                for (int i = 0; i < dataList.size(); i++) {
                    Customer mCus = dataList.get(i);
                    // Only a customer whose id text equals customerId is flagged, e.g. "42"
                    // matches getCustomId() 42.
                    if(Helper.isNotEmpty(customerId) && customerId.equals(mCus.getCustomId()+"")){
                        //如果已选中的客户等于当前客户
                        mCus.setSelected(true);
                    }
                    mList.add(mCus);
                }
                cusAdapter.addmCustomerList(mList);
                // A short page marks the end: 23 customers come as 10, 10 and 3 rows, and
                // load-more turns off after the 3-row page. With exactly 20, page 3 returns 0
                // rows, which turns it off without showing the hint, since currPage is not 1.
                if (mList.size() < 10) {
                    lvCustoms.setPullLoadEnable(false);
                } else {
                    lvCustoms.setPullLoadEnable(true);
                }
            } else {
                if (currPage == 1) {
                    noDataHint.setVisibility(View.VISIBLE);
                    cusAdapter.clear();
                }
                lvCustoms.setPullLoadEnable(false);
            }
        }
        lvCustoms.stopRefresh();
        lvCustoms.stopLoadMore();
    }

    /**
     * 找到此Activity下的组件
     */
    private void findComponent() {
        lvCustoms = (XListView) findViewById(R.id.lvCustoms);
        etCusName = (EditText) findViewById(R.id.etCusName);
        noDataHint = (TextView) findViewById(R.id.tv_no_data_temporarily);
        noDataHint.setText("无搜索结果");
    }

    /**
     * 获取客户列表
     */
    private void getCustomerList() {
        // Without a network no request is made and the adapter keeps its rows.
        if (!BaseHelper.hasInternet(this)) {// 没有网络连接
            lvCustoms.setPullLoadEnable(false);
            ToastHelper.displayToastShort(this, "无网络");
        } else {
            lvCustoms.setPullLoadEnable(true);
            NDApp.threadPool.submit(new Runnable() {
                {
                    // Same never-executed Hack reference as in the constructor, repeated in each
                    // anonymous class's initializer.
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    try {
                        final Map<String, Object> params = new HashMap<String, Object>();
                        params.put("pageIndex", currPage);
                        params.put("pageSize", 10);
                        // The search text is read when the task runs on the pool thread.
                        params.put("keyWords", etCusName.getText().toString());
                        final SelectCusResp resp = BusinessPostBz.getSelectCustomer(params);
                        runOnUiThread(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                dealResult(resp);
                            }
                        });
                    } catch (Exception ex) {
                        // On failure the exception is printed, dealResult is not called, and
                        // the list keeps its old rows. The spinners stop and a failed page is asked again.
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                // Example: load-more moves currPage from 2 to 3; if page 3 fails,
                                // it goes back to 2, so the next load-more requests page 3 again.
                                // Page 1 is never decremented.
                                if (currPage > 1) {
                                    currPage--;
                                }
                                lvCustoms.stopRefresh();
                                lvCustoms.stopLoadMore();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 获取意图数据
     */
    private void getIntentData() {
        if(getIntent()!=null){
            // getStringExtra returns null when the extra is absent, replacing the "" default.
            customerId = getIntent().getStringExtra("customerId");
        }
    }

    /**
     * 初始化组件
     */
    private void initComponent() {
        initLv();
        findViewById(R.id.ivBack).setOnClickListener(this);

        etCusName.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Each edit restarts at page 1 and sends one request.
                currPage = 1;
                getCustomerList();
            }
        });
    }

    /**
     * 初始化客户列表
     */
    private void initLv() {
        // 设置客户列表adapter
        cusAdapter = new SelectCusAdapter(this);
        lvCustoms.setAdapter(cusAdapter);
        lvCustoms.setXListViewListener(this);
        lvCustoms.setPullRefreshEnable(false);

        lvCustoms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                if (Helper.isNotEmpty(cusAdapter.getmCustomers())) {
                    // Header views are counted in position, so they are subtracted to index the
                    // adapter's rows.
                    int index = position - lvCustoms.getHeaderViewsCount();
                    Customer select = (Customer) cusAdapter.getmCustomers().get(index);
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    // Any tapped row is returned at once as the single chosen customer; the
                    // selected flag set in dealResult plays no part here.
                    String jsonData = JSONHelper.Object2Json(select);
                    // Unlike the contacts picker, the JSON goes in with putString under
                    // "customer".
                    b.putString("customer",jsonData );
                    intent.putExtras(b);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            // Back closes without setResult, so the caller gets RESULT_CANCELED.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cus);
        findComponent();
        initComponent();
        // The chosen id is read before the first fetch so that dealResult can flag it on page 1.
        getIntentData();
        getCustomerList();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page; the failure path steps it back if that page fails.
        currPage++;
        getCustomerList();
    }

    @Override
    public void onRefresh() {
        // Starts again from page 1 so that dealResult clears the adapter.
        currPage = 1;
        getCustomerList();
    }
}
