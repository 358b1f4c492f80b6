/*
 * Shows one sales stage's list of business opportunities as a paged list with pull-to-refresh and
 * load-more. Once laid out, it starts a refresh. The refresh fetches page 1 on NDApp.threadPool
 * and hands the result to the adapter on the UI thread; reaching the bottom fetches page
 * currentPage and appends it. currentPage is reset to 2 before every page-1 reload, so the first
 * load-more after any reload asks for page 2. A local broadcast receiver reloads page 1 for some
 * "type" codes. A refresh the user starts sends type 10012, which that receiver ignores.
 */
package com.nd.cloudoffice.business.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.adapter.BusinessHomeAdapter;
import com.nd.cloudoffice.business.bz.BzBusiness;
import com.nd.cloudoffice.business.entity.BusinessListResp;
import com.nd.cloudoffice.business.pop.BusinessTipPop;
import com.nd.cloudoffice.business.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签单预测对应的子项Fragment
 */
public class HopperItemFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener {
    /**
     * Zero-based tab index read from the arguments; getParams sends currentTab + 1 as salesStage,
     * so tab 0 asks for stage 1.
     */
    int currentTab;
    private LoadMoreRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BusinessHomeAdapter adapter;
    /**
     * Extra request keys from the arguments, merged last in getParams so they replace any default
     * with the same key; may be null.
     */
    private Map<String, Object> hopperParams;
    public LinearLayout llytEmpty;
    public LinearLayout llytLoading;
    /**
     * 当前数据的list页数
     */
    public int currentPage = 2;
    private View contextView;
    private BusinessListChangeReceiver mBusinessListChangeReceiver;
    private BusinessTipPop mBusinessTipPop;
    /**
     * Passed to getTotalBusList on each page-1 load and set back to false in the finally block
     * after every load.
     */
    boolean isUpdatePush = false;
    /**
     * When true, onRefresh sends the 10012 broadcast. The first automatic refresh clears it so the
     * initial load sends nothing, and getBusinessList's finally block sets it back to true.
     */
    boolean isRefresh = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contextView = inflater.inflate(R.layout.fragment_hopper_item, container, false);
        // Requires the fragment to be created with an arguments Bundle; a null Bundle throws here.
        // "hopperParams" may be absent, which leaves the field null.
        Bundle arguments = getArguments();
        currentTab = arguments.getInt("currentTab");
        hopperParams = (Map<String, Object>)arguments.getSerializable("hopperParams");
        initView();
        initEvent();
        // Registered with the activity's LocalBroadcastManager, so only broadcasts sent through
        // that same manager reach it.
        mBusinessListChangeReceiver = new BusinessListChangeReceiver();
        // Paired with the unregister in onDestroyView. List changes broadcast on this action trigger
        // a reload here.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBusinessListChangeReceiver, new IntentFilter("com.business.busListChangeAction"));
        return contextView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, so a late broadcast cannot reload into a
        // destroyed view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBusinessListChangeReceiver);
        super.onDestroyView();
    }

    private void initEvent() {
        //监听滚动到底部事件
        mRecyclerView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initView() {
        llytEmpty = (LinearLayout) contextView.findViewById(R.id.llyt_empty);
        llytLoading = (LinearLayout) contextView.findViewById(R.id.llyt_loading);

        mRecyclerView = (LoadMoreRecyclerView) contextView.findViewById(R.id.rv_bus_data);
        // Vertical linear layout, so items stack top to bottom and load-more fires at the bottom.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mSwipeRefreshLayout = (SwipeRefreshLayout) contextView.findViewById(R.id.srl_bus_list_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bus_detail_light_blue);
        //首次进入,自动刷新
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Posting to the view runs this after the view is attached. setRefreshing(true)
                // shows the spinner, because calling onRefresh directly does not. isRefresh is
                // cleared first so this first load sends no broadcast.
                isRefresh = false;
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        mBusinessTipPop = new BusinessTipPop(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Only warns with a short toast when BaseHelper reports no connection; nothing else
        // follows from the click.
        if (!BaseHelper.hasInternet(getActivity())) {
            ToastHelper.displayToastShort(getActivity(), "当前网络有问题");
        }
        v.getId();
    }

    /**
     * 刷新逻辑
     */
    @Override
    public void onRefresh() {
        // Page 1 is fetched next, so load-more must restart from page 2.
        initStatus();
        getBusinessList(getParams(1));
        // Tells other listeners the list was refreshed. The type 10012 is not one the receiver
        // below reloads on, so this fragment does not reload twice.
        if (isRefresh){
            Intent intent = new Intent("com.business.busListChangeAction");
            intent.putExtra("type", 10012);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }

    }

    /**
     * Fetches on the shared pool, then updates views on the UI thread. Exceptions from the fetch
     * are printed and swallowed. The finally block resets both flags on success, failure, or the
     * early return.
     */
    private void getBusinessList(final Map<String, Object> params) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    BusinessListResp busListResp = BzBusiness.getBusList(params);
                    // Null once the user has left the screen; the list is then not shown.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // A null response becomes a null list, which the next step shows as the empty
                    // view.
                    final List busList = (busListResp == null) ? null : busListResp.getTotalBusList(isUpdatePush, activity);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The empty view shows for a null or empty list and hides otherwise.
                            llytEmpty.setVisibility(Utils.notEmpty(busList) ? View.GONE : View.VISIBLE);
                            // The first result creates the adapter. Later results replace its
                            // list, and load-more appends to that same list object.
                            if (adapter == null) {
                                adapter = new BusinessHomeAdapter(activity, busList);
                                mRecyclerView.setAdapter(adapter);
                            } else {
                                adapter.mData = busList;
                                mRecyclerView.notifyRefreshAllDataFinish();
                                // Resets the page again on the UI thread, after the new page-1
                                // data is in place.
                                initStatus();
                            }
                            // Stops the spinner started by a pull or by the automatic first
                            // refresh.
                            mSwipeRefreshLayout.setRefreshing(false);
                            mRecyclerView.notifyRefreshAllDataFinish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Also runs when the activity is gone, so the flags never stay in a
                    // refresh-only state.
                    isUpdatePush = false;
                    isRefresh = true;
                }
            }
        });
    }

    /**
     * Page 2 is the next page, because every reload fetches page 1.
     */
    private void initStatus() {
        currentPage = 2;
    }

    @Override
    public void onRecyclerLoadMore() {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                BusinessListResp busListResp = BzBusiness.getBusList(getParams(currentPage));
                // Null once the user has left the screen; the page is then not shown.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Load-more always passes true to getTotalBusList, unlike the page-1 load, which
                // passes isUpdatePush.
                final List busList = (busListResp == null) ? null : busListResp.getTotalBusList(true, activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.notEmpty(busList)) {
                            // The counter advances only when a page actually returned rows, so an
                            // empty response is retried at the same index.
                            currentPage++;
                            // Appends to the list the last page-1 load stored in the adapter.
                            adapter.mData.addAll(busList);
                            mRecyclerView.notifyRefreshAllDataFinish();
                        } else {
                            mRecyclerView.notifyNoMoreInfo();
                            ToastHelper.displayToastShort(activity, activity.getResources().getString(R.string.bus_opportunity_no_more_data));
                        }
                    }
                });
            }
        });
    }

    /**
     * 构建当前阶段业务机会列表的请求参数
     */
    private Map<String, Object> getParams(int pageIndex) {
        // A fresh map for each request. Example: getParams(1) on tab 2 gives pageIndex 1, pageSize
        // 15, salesStage 3, plus every hopperParams entry, which wins on key clashes.
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 15);
        map.put("ifNeedPush", 0);
        map.put("orderBy", 3);
        map.put("salesStage", currentTab+1);
        if (hopperParams!=null){
            map.putAll(hopperParams);
        }
        return map;
    }

    /**
     * Reloads page 1 for type codes 10001, 10002, 10003, 10004, 10008 and 10011, and ignores all
     * others, including 10012. It calls getBusinessList rather than onRefresh, so it never sends a
     * broadcast of its own.
     */
    class BusinessListChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.business.busListChangeAction")) {
                // A missing "type" extra defaults to 10001, which triggers a reload.
                int keyType = intent.getIntExtra("type", 10001);
                switch (keyType) {
                    case 10001:
                        initStatus();
                        getBusinessList(getParams(1));
                        break;
                    case 10002:
                        initStatus();
                        getBusinessList(getParams(1));
                        break;
                    case 10003:
                        initStatus();
                        getBusinessList(getParams(1));
                        break;
                    case 10004:
                        initStatus();
                        getBusinessList(getParams(1));
                        break;
                    case 10008:
                        initStatus();
                        getBusinessList(getParams(1));
                        break;
                    case 10011:
                        initStatus();
                        getBusinessList(getParams(1));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
