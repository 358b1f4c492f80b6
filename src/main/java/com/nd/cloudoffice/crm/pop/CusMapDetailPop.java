/*
 * Shows a full-screen popup where typing a customer name runs a fuzzy search and lists the
 * matches. Each edit that leaves text starts a background request on the app thread pool. The
 * reply is posted back to the UI thread and applied only if the field still holds that same query,
 * so replies to older keystrokes are dropped. Picking a row, tapping the backdrop or pressing the
 * search button closes the popup and reports to the SelectListener given at construction.
 */
package com.nd.cloudoffice.crm.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPException;

import java.util.List;

public class CusMapDetailPop extends PopupWindow implements View.OnClickListener {

    private View rootView;
    private Activity activity;
    private SelectListener selectListener;

    private ListView listView;
    private CusSearchAdapter searchAdapter;
    /**
     * Public; its text is both the search query and the value passed to onDismisss.
     */
    public EditText etCusName;

    public CusMapDetailPop(Activity activity, SelectListener selectListener) {
        super(activity);

        this.activity = activity;
        this.selectListener = selectListener;

        rootView = View.inflate(this.activity, R.layout.layout_pop_select_cus, null);

        // Focusable lets the EditText inside the popup receive keyboard input.
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        // PopupWindow needs a background set for outside-touch and back-key dismissal to take
        // effect on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());

        // findComponent must run first, as initComponent attaches the adapter and listeners to the
        // views it looks up.
        findComponent();
        initComponent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 处理搜索结果
     *
     * @param response
     */
    private void dealResult(CusSearchResponse response) {

        // A null response or null customer list leaves the current rows untouched rather than
        // clearing them.
        if (response == null || response.getCustomer() == null) {
            return;
        }

        // Clears before adding, so a reply with an empty customer list empties the results.
        searchAdapter.clear();
        List<Customer> allCustomer = response.getCustomer();
        if (allCustomer != null && allCustomer.size() > 0) {
            // The adapter's keyword is the field's current text, which the UI-thread check has
            // just matched against the query.
            searchAdapter.setKeyWord(etCusName.getText().toString());
            searchAdapter.addmCustomerList(allCustomer);
        }
    }

    private void findComponent() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        etCusName = (EditText) rootView.findViewById(R.id.etCusName);
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
        rootView.findViewById(R.id.btnSearchCus).setOnClickListener(this);
    }

    /**
     * 根据客户名字模糊查询客户
     *
     * @param sCustomName
     */
    private void getCustomerByName(final String sCustomName) {

        // With no connection a short toast is shown and no request is made.
        if (!BaseHelper.hasInternet(activity)) {
            ToastHelper.displayToastShort(activity, "无网络");
            return;
        }


        NDApp.threadPool.submit(
                new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        // Stays null if the request throws HTTPException, so the UI-thread check
                        // below skips it.
                        CusSearchResponse customerResponse = null;
                        try {
                            customerResponse = CustomerPostBz.getCustomerByCustomerName(
                                    sCustomName, "0");
                        } catch (HTTPException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block posts to the UI thread even after a failed
                            // request; the final copy lets the inner Runnable capture the result.
                            final CusSearchResponse finalCustomerResponse = customerResponse;
                            activity.runOnUiThread(new Runnable() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void run() {
                                    // Example: typing "ab" then "abc" starts two requests; if the
                                    // "ab" reply lands after "abc" was typed, the comparison fails
                                    // and that reply is ignored.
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

    private void initComponent() {
        searchAdapter = new CusSearchAdapter(activity);
        listView.setAdapter(searchAdapter);
        etCusName.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit that leaves text starts its own request; emptying the field clears the
                // list at once without any request.
                if (!TextUtils.isEmpty(etCusName.getText().toString())) {
                    getCustomerByName(etCusName.getText().toString());
                } else {
                    searchAdapter.clear();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes straight into the adapter, and the listener
                // receives the customer before the popup closes.
                Customer customer = searchAdapter.getItem(i);
                if (selectListener != null) {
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
            if (selectListener != null) {
                selectListener.onDismisss(etCusName.getText().toString());
            }
        } else if (id == R.id.btnSearchCus) {
            // Only closes the popup and signals onSearchCus; any further search is up to the
            // listener.
            dismiss();
            if (selectListener != null) {
                selectListener.onSearchCus();
            }
        }
    }

    /**
     * setText fires afterTextChanged, so a non-empty name starts a search; the cursor then moves
     * to the end, or to 0 for null or empty input.
     */
    public void setEdtText(String name) {
        if (etCusName != null) {
            etCusName.setText(name);
            etCusName.setSelection(TextUtils.isEmpty(name) ? 0 : name.length());
        }
    }

    /**
     * Placed at the parent window's origin with no offset; with MATCH_PARENT size it covers the
     * whole window.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Callbacks come from click handlers on the UI thread; onSelectCus runs before dismiss, the
     * other two after it.
     */
    public interface SelectListener {
        void onSelectCus(Customer customer);

        void onDismisss(String content);

        void onSearchCus();
    }
}
