/*
 * Lets the user type a customer name, searches the server in the background as the text changes,
 * and lists the matches to pick from. Each edit that leaves non-empty text submits a lookup on
 * NDApp.threadPool. The reply is posted back to the UI thread and applied only if the field still
 * holds the text that was searched, so replies to older keystrokes are dropped. Emptying the field
 * clears the list. Picking a row, tapping rlyt_all or pressing the search button closes the popup
 * and calls the matching SelectListener method.
 */
package com.nd.cloudoffice.crm.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.CusSearchAdapter;
import com.nd.cloudoffice.crm.bz.CustomerPostBz;
import com.nd.cloudoffice.crm.entity.response.CusSearchResponse;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.view.R;

import http.HTTPException;

import java.util.List;

public class SelectCusPop extends PopupWindow implements  View.OnClickListener{
    private Activity activity;
    private View rootView;
    private CusSearchAdapter searchAdapter;
    private SelectListener selectListener;

    private ListView listView;
    /**
     * It is public so callers can read or change the typed text directly; setEdtText also moves
     * the cursor.
     */
    public EditText etCusName;

    public SelectCusPop(Activity activity,SelectListener selectListener) {
        super(activity);
        this.activity = activity;
        this.selectListener = selectListener;
        rootView = View.inflate(activity, R.layout.layout_pop_select_cus, null);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // ADJUST_RESIZE resizes the popup when the soft keyboard opens, so the result list is not
        // hidden behind the keyboard.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setContentView(rootView);
        this.setBackgroundDrawable(new BitmapDrawable());
        findComponent();
        initComponent();
    }

    private void findComponent(){
        listView = (ListView)rootView.findViewById(R.id.listView);
        etCusName = (EditText)rootView.findViewById(R.id.etCusName);
        // Both the outer container and the search button send their clicks to onClick.
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
        rootView.findViewById(R.id.btnSearchCus).setOnClickListener(this);
    }

    private void initComponent(){
        searchAdapter = new CusSearchAdapter(activity);
        listView.setAdapter(searchAdapter);

        etCusName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, including text set by setEdtText, so setting text
                // programmatically also starts a search.
                if(!TextUtils.isEmpty(etCusName.getText().toString())){
                    getCustomerByName(etCusName.getText().toString());
                }else{
                    // The list is emptied at once. A search still running for earlier text is
                    // later discarded, because its name no longer equals the empty field.
                    searchAdapter.clear();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The customer comes from the adapter, which holds the most recently applied
                // search result.
                Customer customer = searchAdapter.getItem(position);
                if(selectListener != null){
                    selectListener.onSelectCus(customer);
                }
                dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCancel) {
            dismiss();
        } else if (id == R.id.rlyt_all) {
            dismiss();
            if(selectListener != null){
                // The typed text is handed over after dismissal, so the caller keeps what the user
                // entered.
                selectListener.onDismisss(etCusName.getText().toString());
            }
        } else if (id == R.id.btnSearchCus) {
            dismiss();
            if(selectListener != null){
                // This popup only closes itself; the next step is left to onSearchCus.
                selectListener.onSearchCus();
            }
        }
    }

    public void setEdtText(String content){
        if(etCusName != null) {
            etCusName.setText(content);
            // Places the cursor at the end of the new text, for example at 4 for "Acme". Null or
            // empty content gives 0, so length() is never called on null.
            etCusName.setSelection(TextUtils.isEmpty(content) ? 0:content.length());
        }
    }

    /**
     * @param sCustomName 根据客户名称查询
     */
    private void getCustomerByName(final String sCustomName){
        // Without a connection a short toast is shown and no request is sent, and the list keeps
        // its previous contents.
        if (!BaseHelper.hasInternet(activity)) {
            ToastHelper.displayToastShort(activity, "无网络");
        } else {
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    CusSearchResponse customerResponse = null;
                    try {
                        customerResponse = CustomerPostBz.getCustomerByCustomerName(sCustomName, "0");
                    } catch (HTTPException e) {
                        // A failed request leaves customerResponse null. The finally block still
                        // posts to the UI thread, where a null response is ignored.
                        e.printStackTrace();
                    } finally {
                        final CusSearchResponse finalCustomerResponse = customerResponse;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the user types "ab" and then "abc", the reply for "ab"
                                // arrives while the field reads "abc" and is skipped, so only the
                                // latest query fills the list.
                                if (finalCustomerResponse != null
                                        && sCustomName.equals(etCusName.getText().toString())) {
                                    dealResult(finalCustomerResponse);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void dealResult(CusSearchResponse finalCustomerResponse) {
        // A response without a customer list leaves the results as they were. A non-null list
        // replaces them, and an empty list just clears them.
        if(finalCustomerResponse != null && finalCustomerResponse.getCustomer() != null){
            searchAdapter.clear();
            List<Customer> customerList = finalCustomerResponse.getCustomer();
            if (customerList != null && customerList.size() > 0) {
                // The current field text is used as the highlight keyword; it equals the searched
                // name because of the check made before dealResult runs.
                searchAdapter.setKeyWord(etCusName.getText().toString());
                searchAdapter.addmCustomerList(customerList);
            }

        }
    }

    public void show(View parent){
        this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }


    public interface SelectListener{
        void onDismisss(String content);

        void onSearchCus();

        void onSelectCus(Customer customer);
    }

}
