/*
 * Shows the signed-in person's forms awaiting approval in an expandable list grouped by day. On
 * each resume it fills the list from a per-person SharedPreferences cache, then requests page 1 on
 * a thread-pool thread. That fresh page 1 is written back to the cache, and the result is handed
 * to the UI thread. Scrolling to the bottom requests further pages while the server reports more.
 * mDataMapList is the shared state: the adapter holds the same map, and getData groups every page
 * into it. hasMoreData, isLoadMore and mPageIndex coordinate paging between the scroll listener
 * and the request callbacks.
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
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.erp.cloudoffice.adapter.ApproveExpendListAdapter;
import com.nd.erp.cloudoffice.bz.BzGet;
import com.nd.erp.cloudoffice.entity.FormInstance;
import com.nd.erp.cloudoffice.entity.FormList;
import com.nd.erp.cloudoffice.utils.DateUtil;
import com.nd.erp.cloudoffice.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 
 * 待我审批
 * 
 */
public class ApproveFragment extends Fragment {
    private View fragmentView;
    private RelativeLayout EmptyView;
    private ExpandableListView mExpandableListView;
    private ApproveExpendListAdapter adapter;
    /** 待我审批ListView集合－TreeMap **/
    private TreeMap<String, ArrayList<FormInstance>> mDataMapList = new TreeMap<String, ArrayList<FormInstance>>();
    /**
     * One-based page number. onResume resets it to 1, the scroll listener raises it before a
     * request, and resetLoadMore lowers it again after a failure.
     */
    private int mPageIndex = 1;
    private boolean hasMoreData = false;//是否还有更多数据
    /**
     * Guards against firing a second page request while one is pending. It is cleared in getData,
     * when a request fails or when there is no network.
     */
    private boolean isLoadMore = false;//是否正在加载更多数据
    private FormList formList;
    /**
     * SharedPreferences file name; the entry key is personId + "_approve_list", so each person
     * gets a separate cached page.
     */
    public static String APPROVE_LIST = "cloudhome_approve_list";
    protected boolean isCreate = false;

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        
        @Override public void onScrollStateChanged (AbsListView view, int scrollState) {
        }
        
        @Override public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 滚动到底部时加载下一页
            if (firstVisibleItem + visibleItemCount == totalItemCount && hasMoreData && !isLoadMore) {
                // Set before the request, so further onScroll calls while it is pending do not
                // fire a second page.
                isLoadMore = true;
                mPageIndex++;
                getFormList();
            }
        }
    };

    public ApproveFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * 
     * 展开列表
     */
    private void expandList () {
        // One group exists per day key, so indexes 0 to size-1 expand every day and its forms show
        // without tapping.
        int size = mDataMapList.size();
        for (int i = 0; i < size; i++) {
            mExpandableListView.expandGroup (i);
        }
    }

    /**
     * 
     * 将后台返回的数据进行装填
     * 
     * @param pList
     */
    private void getData (ArrayList<FormInstance> pList) {
        if (pList != null && pList.size() > 0) {
            for (FormInstance bean : pList) {
                // Each form goes into the group for its DDealTime formatted as FORMAT_YMD. A day
                // split across two pages keeps growing in the same group, in arrival order.
                String date = DateUtil.date2Str (bean.getDDealTime(), DateUtil.FORMAT_YMD);
                if(mDataMapList.containsKey (date)){
                    mDataMapList.get (date).add (bean);
                }else{
                    ArrayList<FormInstance> newList = new ArrayList<FormInstance>();
                    newList.add (bean);
                    mDataMapList.put (date, newList);
                }
            }
            if (adapter != null) {
                adapter.addData (mDataMapList);
                adapter.notifyDataSetChanged ();
                expandList();
            }
        } else if (mPageIndex == 1) {
            // A null or empty first page clears all groups, so the list falls back to the empty view.
            mDataMapList.clear();
            adapter.setData (mDataMapList);
            adapter.notifyDataSetChanged ();
        }
        // Cleared on both paths, so an empty later page also ends the pending load-more.
        isLoadMore = false;
    }

    /**
     * Clears a pending load-more after a failed request and steps back to the last loaded page.
     */
    private void resetLoadMore () {
        if (isLoadMore) {
            isLoadMore = false;
            mPageIndex--;
        }
    }

    /**
     * 获取审批列表
     */
    private void getFormList () {
        // Without network, nothing is requested and the list keeps whatever is already shown.
        if (!BaseHelper.hasInternet (getActivity ())) {
            isLoadMore = false;
            return;
        }
        // Captured on the UI thread so the background task and its callback use the same Activity.
        final Activity activity = getActivity ();
        NDApp.threadPool.submit (new Runnable () {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run () {
                try {
                    // A blocking call on the pool thread; each request asks for page mPageIndex
                    // with a page size of 20.
                    formList = BzGet.GetFormApprovalList (1, mPageIndex, 20, "", "", "", "", false);
                    // Only page 1 is cached, so the cache always holds the newest first page,
                    // which getLocalFormList shows before the network answers.
                    if(mPageIndex == 1){
                        String str = JSON.toJSONString (formList);
                        SharedPreferences sp = activity.getSharedPreferences (APPROVE_LIST, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit ();
                        editor.putString (CloudPersonInfoBz.getPersonId ()+"_approve_list", str);
                        editor.commit ();
                    }                   
                } catch (Exception e) {
                    ToastHelper.displayToastShort (activity,activity.getString (R.string.cloudhome_get_error));
                    // A null result routes the UI callback to resetLoadMore.
                    formList = null;
                    e.printStackTrace ();
                }
                // Copied into a final local because the formList field can be overwritten by a
                // later request before this callback runs.
                final FormList result = formList;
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
                               // hasMoreData is updated only on success, so a failed page keeps
                               // the previous value.
                               hasMoreData = result.isHasNext ();
                               if(adapter != null && mPageIndex == 1){
                                   // The adapter shares mDataMapList, so only the first page
                                   // empties it (replacing the cached list); later pages add to it.
                                   adapter.clearData ();
                               }
                               getData (result.getData ());
                           }else{
                               ToastHelper.displayToastShort (activity,result.getErrorMessage ());
                               resetLoadMore ();
                           }
                       }else{
                           resetLoadMore ();
                       }
                    }
                });
            }
        });
    }

    /**
     * 获取本地缓存审批列表
     */
    private void getLocalFormList () {
        if(adapter != null){
            // Cleared first so a resumed fragment does not add the cached page on top of groups
            // already shown.
            adapter.clearData ();
        }
        SharedPreferences sp = getActivity ().getSharedPreferences (APPROVE_LIST, Context.MODE_PRIVATE);
        String str = sp.getString (CloudPersonInfoBz.getPersonId ()+"_approve_list", "");
        if (!TextUtils.isEmpty (str)) {
            FormList localList = JSON.parseObject (str, FormList.class);
            if(localList != null){
                hasMoreData = localList.isHasNext ();
                getData(localList.getData ());
            }
        }
    }

    /**
     * 
     * 初始化数据
     * 
     */
    private void initData () {
        // The cache is read first so content appears at once; the network page then replaces it
        // through clearData in the callback.
        getLocalFormList();
        getFormList();
    }

    /**
     * 
     * 初始化事件
     * 
     */
    private void initEven () {
       mExpandableListView.setOnScrollListener (scrollListener);
    }

    /**
     * 
     * 初始化变量
     * 
     */
    private void initView () {
        EmptyView = (RelativeLayout) fragmentView.findViewById (R.id.rlyt_nodata);
        mExpandableListView = (ExpandableListView) fragmentView.findViewById (R.id.approve_listview);
        adapter = new ApproveExpendListAdapter (getActivity(), mDataMapList);
        mExpandableListView.setAdapter (adapter);
        // With no groups in the adapter, the list shows rlyt_nodata instead.
        mExpandableListView.setEmptyView (EmptyView);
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
        fragmentView = inflater.inflate (R.layout.cloud_home_approve_fragment, container,false);
        initView ();
        initEven ();
        return fragmentView;
    }

    @Override
    public void onResume () {
        super.onResume ();
        // Reloading always starts from the first page, so the callback's clearData replaces the
        // cached and older pages.
        mPageIndex = 1;
        initData();
    }

    @Override
    public void onStart () {
        super.onStart ();      
    }
}
