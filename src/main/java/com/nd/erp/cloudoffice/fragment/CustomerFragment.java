/*
 * Shows this month's customer statistics in a list, using the same cache-then-fetch pattern.
 * initData first shows counts parsed from a per-person SharedPreferences entry. It then submits a
 * background request for the range from the first to the last date of the current month. That
 * request caches the result and updates the adapter on the UI thread. Tapping any row opens the
 * customer page with isCurrentMonth=1. initData runs from both onCreateView and onResume, and
 * onResume follows onCreateView, so on first display the cache is read twice and two fetches are
 * submitted.
 */
package com.nd.erp.cloudoffice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.erp.cloudoffice.adapter.CustomerAdapter;
import com.nd.erp.cloudoffice.bz.BzGet;
import com.nd.erp.cloudoffice.entity.CustomerData;
import com.nd.erp.cloudoffice.entity.CustomerUpdataData;
import com.nd.erp.cloudoffice.utils.DateUtil;
import com.nd.erp.cloudoffice.view.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 客户维护
 */
public class CustomerFragment extends Fragment {
    private View fragmentView;
    private ListView mListView;
    private CustomerAdapter customerAdapter;
    /**
     * Written from the pool thread; the UI callback reads a final local copy rather than this
     * field.
     */
    private CustomerData customerData;
    /**
     * Preferences file name; the entry key is personId + "_customer_list".
     */
    public static String CUSTOMER_LIST = "cloudhome_customer_list";
    protected boolean isCreate = false;

    public CustomerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化数据
     */
    private void initData () {
        getLocalCountList();
        getCountServer();
    }

    /**
     * 初始化变量
     */
    private void initView () {
        mListView = (ListView) fragmentView.findViewById (R.id.customer_list);
        customerAdapter = new CustomerAdapter(getActivity(), 0);
        mListView.setAdapter (customerAdapter);
        // Row children do not take focus, so a tap reaches the list's item click listener.
        mListView.setItemsCanFocus (false);
    }

    /**
     * 从服务器获取本月客户统计数据并缓存
     */
    private void getCountServer () {
        // With no network, nothing is fetched and the cached counts stay on screen.
        if (BaseHelper.hasInternet (getActivity())) {
            final Activity activity = getActivity ();
            NDApp.threadPool.submit (new Runnable () {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run () {
                    CustomerData fetched = null;
                    try {
                        CustomerUpdataData data = new CustomerUpdataData ();
                        // Both bounds are built with FORMAT_YMDHMS, from the month's first date to
                        // its last, so the counts cover the whole current month.
                        data.setAddst (DateUtil.getFirstDateFormMonth (DateUtil.FORMAT_YMDHMS));
                        data.setAddet (DateUtil.getLastDateFormMonth (DateUtil.FORMAT_YMDHMS));
                        // The response is assigned to both the field and the local; only the local
                        // reaches the UI thread.
                        customerData = fetched = BzGet.getCustomerLinkManListCount (data);
                        // The serialized response is stored before its Code is checked;
                        // getLocalCountList reads it back on the next initData.
                        String str = JSONHelper.serialize (fetched);
                        SharedPreferences sp = activity.getSharedPreferences (CUSTOMER_LIST, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit ();
                        editor.putString (CloudPersonInfoBz.getPersonId ()+"_customer_list", str);
                        editor.commit ();
                    } catch (Exception e) {
                        ToastHelper.displayToastShort (activity, activity.getString (R.string.cloudhome_get_error));
                        // A null result makes the UI callback do nothing, so the counts already
                        // shown stay in place.
                        customerData = fetched = null;
                        e.printStackTrace ();
                    }
                    final CustomerData result = fetched;
                    activity.runOnUiThread (new Runnable () {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run () {
                            if(result != null){
                                if(result.getCode () == 1){
                                    // A successful response without Data leaves the adapter
                                    // unchanged.
                                    if(result.getData () != null){
                                        customerAdapter.setData (result.getData ().getCount ());
                                    }
                                }else{
                                    ToastHelper.displayToastShort (activity, result.getErrorMessage ());
                                }
                            }
                        }
                    });
                }
            });
        }
    }
    
    private void getLocalCountList () {
        SharedPreferences sp = getActivity ().getSharedPreferences (CUSTOMER_LIST, Context.MODE_PRIVATE);
        String str = sp.getString (CloudPersonInfoBz.getPersonId ()+"_customer_list", "");
        if (!TextUtils.isEmpty (str)) {
            // The string from getCountServer is parsed back into CustomerData. An empty string
            // means nothing is cached yet, and the adapter is left as is.
            CustomerData localList = (CustomerData) JSONHelper.deserialize (CustomerData.class, str);
            if(localList != null && localList.getData () != null){
                if(customerAdapter != null){
                    customerAdapter.setData (localList.getData ().getCount ());
                }               
            }
        }
    }

    /**
     * 初始化事件
     */
    private void initEven () {
        mListView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same page; the position and id are not used.
                AppFactory.instance ().goPage (getActivity (), "cmp://com.nd.cloudoffice.customer/customerPage?isCurrentMonth=1");               
            }
        });
    }

    @Override
    public void onAttach (Activity activity) {
        super.onAttach (activity);
    }
    
    @Override 
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        isCreate = true;
    }

    @Override 
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate (R.layout.cloud_home_customer_fragment, container,false);
        initView ();
        // Called after initView because both data paths write into customerAdapter.
        initData();
        initEven();
        return fragmentView;
    }

    @Override
    public void onResume () {
        super.onResume ();
        // Runs on every resume, so returning to the fragment refreshes the counts from cache and
        // then from the server.
        initData();
    }

    @Override 
    public void onStart () {
        super.onStart ();   
    }

}
