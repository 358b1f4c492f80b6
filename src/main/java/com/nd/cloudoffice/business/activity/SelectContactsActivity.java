/*
 * Lets the user search for contacts and pick them, then hands the picks back to the caller as a
 * JSON string under the "contacts" extra. onCreate wires the views, reads the multi-select flag
 * and the comma-separated ids of contacts already chosen, and starts the first fetch; each edit of
 * the search box restarts from page 1. Fetches run on NDApp.threadPool and post the response to
 * the UI thread, where dealResult fills the adapter and marks the preselected contacts again.
 * mSelectCustomers is shared by dealResult, the item click handler and the confirm button, and it
 * is what gets returned.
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
import com.nd.cloudoffice.business.adapter.SelectContactsAdapter;
import com.nd.cloudoffice.business.bz.BusinessPostBz;
import com.nd.cloudoffice.business.common.JSONHelper;
import com.nd.cloudoffice.business.entity.Contacts;
import com.nd.cloudoffice.business.entity.SelectContactsResp;
import com.nd.cloudoffice.crm.xlistview.XListView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择联系人Activity
 */
public class SelectContactsActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Holds the rows shown; taps change each row's selected flag in place and then redraw the
     * list.
     */
    private SelectContactsAdapter cusAdapter;
    /**
     * Page index sent as pageIndex, starting at 1; dealResult treats page 1 as a fresh list and
     * clears the adapter first.
     */
    private int currPage = 1;
    private EditText etCusName;
    private XListView lvCustoms;
    private TextView noDataHint;
    /**
     * Contact objects currently selected, filled both by taps and by dealResult for ids passed in;
     * serialized as they are on return.
     */
    private List<Contacts> mSelectCustomers = new ArrayList<Contacts>();//选中的联系人
    /**
     * Defaults to true and stays true when the caller passes no isMulti extra.
     */
    private boolean isMulti = true;//是否多选
    /**
     * Comma-separated link ids, e.g. "3,7", compared as text with each contact's getLinkId().
     */
    private String linkIds = "";//已经选中的联系人

    public SelectContactsActivity() {
        // 热修复引用Hack类，永不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据得到的数据列表，适当地增加联系人
     *
     * @param resp
     */
    private void dealResult(SelectContactsResp resp) {
        // A null response leaves the list and the hint untouched, but refresh and load-more still
        // stop.
        if (resp != null) {
            List<Contacts> dataList = resp.getData();
            if (dataList != null) {
                // Page 1 replaces the list: the adapter is cleared, and the hint shows only when
                // the server returns no rows.
                if (currPage == 1) {
                    if (Helper.isEmpty(dataList)) {
                        noDataHint.setVisibility(View.VISIBLE);
                    } else {
                        noDataHint.setVisibility(View.GONE);
                    }
                    cusAdapter.clear();
                }
                List<Contacts> mList = new ArrayList<Contacts>();
                for (int i = 0; i < dataList.size(); i++) {
                    Contacts mContacts = dataList.get(i);
                    if(Helper.isNotEmpty(linkIds)){//设置之前已经选中的联系人
                        // The old entry must be removed before marking again: after a new search,
                        // contact 3 from "3,7" arrives as a new object, so removeSelected drops
                        // the earlier one and each preselected id stays in mSelectCustomers once.
                        String[] linkArr = linkIds.split(",");
                        for(int j = 0;j<linkArr.length;j++){
                            if(linkArr[j].equals(mContacts.getLinkId()+"")){
                                mContacts.setSelected(true);
                                removeSelected(linkArr[j]);
                                mSelectCustomers.add(mContacts);
                                break;
                            }
                        }
                    }
                    mList.add(mContacts);
                }
                cusAdapter.addmCustomerList(mList);
                // The page size is Integer.MAX_VALUE, so one response holds every match and
                // load-more is turned off after any non-null list.
                lvCustoms.setPullLoadEnable(false);
            } else {
                // A null data list on page 1 is shown as no results.
                if (currPage == 1) {
                    noDataHint.setVisibility(View.VISIBLE);
                    cusAdapter.clear();
                }
                lvCustoms.setPullLoadEnable(false);
            }
        }
        // Runs for null responses too, so the list leaves its loading state whenever dealResult
        // runs.
        lvCustoms.stopRefresh();
        lvCustoms.stopLoadMore();
    }

    /**
     * Removes every entry whose link id, as text, equals linkId; it walks from the end so that
     * removing index k does not shift entries still to be checked.
     */
    private void removeSelected(String linkId) {
        for (int k = mSelectCustomers.size() - 1; k >= 0; k--) {
            if (linkId.equals(mSelectCustomers.get(k).getLinkId() + "")) {
                mSelectCustomers.remove(k);
            }
        }
    }

    /**
     * 找到此Activity下的组件
     */
    private void findComponent() {
        noDataHint = (TextView) findViewById(R.id.tv_no_data_temporarily);
        noDataHint.setText("无搜索结果");

        lvCustoms = (XListView) findViewById(R.id.lvCustoms);
        etCusName = (EditText) findViewById(R.id.etCusName);
        // 点击确定
        findViewById(R.id.tvComfirm).setOnClickListener(this);
    }

    /**
     * 获取意图数据
     */
    private void getIntentData() {
        if(getIntent()!=null){
            isMulti = getIntent().getBooleanExtra("isMulti",true);
            linkIds = getIntent().getStringExtra("contactsIds");
        }
    }

    /**
     * 获取联系人列表
     */
    private void getSelectLinks() {
        // Without a network no request is made and load-more is disabled; the adapter keeps what
        // it already showed.
        if (!BaseHelper.hasInternet(this)) {// 没有网络连接
            lvCustoms.setPullLoadEnable(false);
            ToastHelper.displayToastShort(this, "无网络");
        } else {
            // Enabled here and turned off again by dealResult once the reply is handled.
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
                        params.put("pageSize", Integer.MAX_VALUE);
                        // The search text is read when the task runs on the pool thread, not when
                        // it was queued.
                        params.put("keyWords", etCusName.getText().toString());
                        // On failure dealResult is not called and the list keeps its previous
                        // contents; the loading state is stopped and a toast is shown.
                        final SelectContactsResp resp = BusinessPostBz.getSelectLinks(params);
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
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                lvCustoms.stopRefresh();
                                lvCustoms.stopLoadMore();
                                ToastHelper.displayToastShort(SelectContactsActivity.this, "获取联系人失败");
                            }
                        });
                    }
                }
            });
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
                // Each edit restarts at page 1 so that dealResult clears the old matches before
                // adding new ones; one request is sent per edit.
                currPage = 1;
                getSelectLinks();
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initLv() {
        // 设置联系人列表adapter
        cusAdapter = new SelectContactsAdapter(this);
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
                    // Positions include the list's header views, so these are subtracted to index
                    // the adapter's rows; with one header, position 1 is row 0.
                    int index = position - lvCustoms.getHeaderViewsCount();
                    Contacts select = (Contacts) cusAdapter.getmCustomers().get(index);
                    if(isMulti) {//多选
                        // Toggling changes the row's flag and mSelectCustomers together, then
                        // redraws the list.
                        if (select.isSelected()) {//选中变取消
                            mSelectCustomers.remove(select);
                            select.setSelected(false);
                            cusAdapter.getmCustomers().set(index, select);
                        } else {
                            mSelectCustomers.add(select);
                            select.setSelected(true);
                            cusAdapter.getmCustomers().set(index, select);
                        }
                        cusAdapter.notifyDataSetChanged();
                    }else{//单选
                        // In single mode a tap on a selected row only deselects it and the screen
                        // stays open.
                        if (select.isSelected()) {//选中变取消
                            mSelectCustomers.remove(select);
                            select.setSelected(false);
                            cusAdapter.getmCustomers().set(index, select);
                            cusAdapter.notifyDataSetChanged();
                        } else {
                            // A tap on an unselected row finishes at once and returns all of
                            // mSelectCustomers, so any preselected contacts still selected come
                            // back along with the tapped one.
                            mSelectCustomers.add(select);
                            select.setSelected(true);
                            cusAdapter.getmCustomers().set(index, select);
                            Intent intent = new Intent();
                            Bundle b = new Bundle();
                            String jsonData = JSONHelper.Object2Json(mSelectCustomers);
                            // The JSON String goes in with putSerializable under "contacts", the
                            // same form the confirm button uses.
                            b.putSerializable("contacts",jsonData );
                            intent.putExtras(b);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Confirm returns the current selection, which may be empty, as a JSON list and closes.
        if (id == R.id.tvComfirm) {
            if (mSelectCustomers != null) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                String jsonData = JSONHelper.Object2Json(mSelectCustomers);
                b.putSerializable("contacts",jsonData );
                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                this.finish();
            }
        } else if (id == R.id.ivBack) {
            // Back closes without setResult, so the caller gets RESULT_CANCELED.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts);
        findComponent();
        initComponent();
        // Intent data is read after the views are wired but before the first fetch, because
        // dealResult needs linkIds to mark the preselected contacts.
        getIntentData();
        getSelectLinks();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page, though with the current page size the first reply already holds
        // all matches and load-more is disabled after it.
        currPage++;
        getSelectLinks();
    }

    @Override
    public void onRefresh() {
        // Starts again from page 1 so that dealResult clears the adapter.
        currPage = 1;
        getSelectLinks();
    }
}
