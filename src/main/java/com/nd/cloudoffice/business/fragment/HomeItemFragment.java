/*
 * Shows one tab's paged list of business opportunities, fetching pages on the NDApp thread pool
 * and applying the results on the UI thread. The tab index from the fragment arguments picks the
 * list type sent to the server. getParams combines that type with the page, any filter map and the
 * chosen sort order into each request. Pull-to-refresh, sort and filter choices, and local
 * broadcasts on the list-change action all reload page 1 and reset the next-page counter, while
 * load-more fetches the following page and appends it. Follow and unfollow buttons on a row call
 * the server and then broadcast a change that makes this fragment reload.
 */
package com.nd.cloudoffice.business.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.activity.BusinessAddActivity;
import com.nd.cloudoffice.business.activity.BusinessFilterActivity;
import com.nd.cloudoffice.business.activity.BusinessSaleHopperActivity;
import com.nd.cloudoffice.business.adapter.BusinessHomeAdapter;
import com.nd.cloudoffice.business.bz.BusinessGetBz;
import com.nd.cloudoffice.business.bz.BzBusiness;
import com.nd.cloudoffice.business.common.IntentHelp;
import com.nd.cloudoffice.business.common.PushCacheUtils;
import com.nd.cloudoffice.business.entity.BusinessListEnt;
import com.nd.cloudoffice.business.entity.BusinessListResp;
import com.nd.cloudoffice.business.entity.CommonBusinessResult;
import com.nd.cloudoffice.business.pop.BusinessOperationPop;
import com.nd.cloudoffice.business.pop.BusinessSortPop;
import com.nd.cloudoffice.business.pop.BusinessTipPop;
import com.nd.cloudoffice.business.pop.BusinessViewTypePop;
import com.nd.cloudoffice.business.utils.DateHelper;
import com.nd.cloudoffice.business.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商机列表-主页内容
 */
public class HomeItemFragment extends Fragment
        implements
            SwipeRefreshLayout.OnRefreshListener,
            View.OnClickListener,
            LoadMoreRecyclerView.OnLoadMoreListener,
            BusinessOperationPop.OnBtnClickListener,
            BusinessSortPop.OnSortSelListener,
            BusinessViewTypePop.OnViewTypeSelListener {

    /**
     * Next page that load-more will request. Page 1 always comes from a refresh, so each refresh
     * puts this back to 2, and each non-empty appended page adds one; for example, loading pages 1
     * and 2 leaves it at 3.
     */
    public int currentPage = 2;
    /**
     * Passed to getTotalBusList on the next page-1 load, then cleared in getBusinessList's finally
     * block, so only the first load after the arguments set it uses true.
     */
    boolean isUpdatePush = false;
    /**
     * Tab index from the arguments; filter broadcasts carry a tab index too, and a filter is
     * applied only when the two match.
     */
    int currentTab;
    private BusinessTipPop mBusinessTipPop;
    private TextView mTvSort;
    private LoadMoreRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BusinessHomeAdapter adapter;
    private View contextView;
    private BusinessSortPop businessSortPop;
    public LinearLayout llytBusOper,
            llytBusSort,
            llytBusFilter,
            llytEmpty,
            llytFilterEmpty,
            llytLoading,
            llytOperBar;
    private TextView mTvEmptyTip;
    private TextView mTvAddBus;
    private ImageView ivListView, ivCardView;
    private ImageView ivAdd, ivMapView;
    private BusinessViewTypePop mBusinessViewTypePop;
    private View vTop;
    /**
     * List type sent as "ltype". Value 4 (tab 0) is the only one that can request pushed entries
     * and use the no-push cache.
     */
    int ltype;
    private BusinessListChangeReceiver mBusinessListChangeReceiver;
    /**
     * When false, the next onRefresh skips its 10012 broadcast. The initial load, sort and filter
     * set it false before calling onRefresh, and getBusinessList sets it back to true when its
     * background task ends.
     */
    boolean isRefresh = true;
    // 排序字段，1-最近更新；2-最近跟进；3-商机金额；4-预计结单日期
    Integer orderByVal;
    /**
     * 1 means list layout and 2 card layout, as set in onViewTypeBtnClicked; it also seeds the
     * view-type popup when that popup is first built.
     */
    public int viewType = 1;
    /**
     * Extra request fields parsed from a filter broadcast; while non-empty they are merged into
     * every request and turn push entries off.
     */
    Map<String, Object> filterParams;

    /**
     * Follows or unfollows one business on a pool thread, sending "careBuss" or "unCareBuss" with
     * the id as a string. Only a result with code 1 shows the tip and broadcasts type 10003, which
     * this fragment's own receiver handles by reloading page 1; any exception is only printed.
     */
    private void attentionChange(final long busId, final boolean isFollow) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final CommonBusinessResult businessFocusResult = BusinessGetBz.
                            businessFocusIssues(isFollow ? "careBuss" : "unCareBuss", busId + "");
                    // The tip popup is a view, so it is shown from the main thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (businessFocusResult != null &&
                                    1 == businessFocusResult.getCode()) {
                                mBusinessTipPop.show(ivListView, isFollow ? "关注成功" : "取消关注成功", R.drawable.icon_yes);
                                Intent intent = new Intent("com.business.busListChangeAction");
                                intent.putExtra("type", 10003);
                                intent.putExtra("busId", busId);
                                intent.putExtra("isFollow", isFollow);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches one page with the given parameters and replaces the whole list with it; only page-1
     * loads use it, while onRecyclerLoadMore appends later pages. The first result creates the
     * adapter and registers this fragment as its row-button listener. Later results swap the
     * adapter's data and reset currentPage to 2.
     */
    private void getBusinessList(final Map<String, Object> params) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    BusinessListResp busListResp = BzBusiness.getBusList(params);
                    // A null response becomes a null list, which shows the empty view; this call
                    // passes isUpdatePush, while load-more always passes true.
                    final List<BusinessListEnt> busList = busListResp == null ?
                            null : busListResp.getTotalBusList(isUpdatePush, getActivity());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llytLoading.setVisibility(View.GONE);
                            // The empty view shows for a null list as well as an empty one.
                            llytEmpty.setVisibility(Utils.notEmpty(busList) ?
                                    View.GONE : View.VISIBLE);
                            if (adapter == null) {
                                adapter = new BusinessHomeAdapter(getActivity(), busList);
                                mRecyclerView.setAdapter(adapter);
                                adapter.setOnOperationClickListener(HomeItemFragment.this);
                            } else {
                                adapter.mData = busList;
                                mRecyclerView.notifyRefreshAllDataFinish();
                                initStatus();
                            }
                            // Stops the refresh spinner whether a swipe or a programmatic caller
                            // started it.
                            mSwipeRefreshLayout.setRefreshing(false);
                            mRecyclerView.notifyRefreshAllDataFinish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not the request failed, so a failed load still clears
                    // isUpdatePush and re-enables the 10012 broadcast; it runs on the pool thread,
                    // not inside the UI runnable above.
                    isUpdatePush = false;
                    isRefresh = true;
                }
            }
        });
    }

    /**
     * Builds the request map for one page. Example: tab 0 (ltype 4), page 1, with no filter and no
     * sort, gives pageIndex 1, pageSize 15, ltype 4 and ifNeedPush 1, plus outPushBussiness when
     * the no-push cache is non-empty. The same call for page 2 gives ifNeedPush 0 and no cache
     * list.
     */
    private Map<String, Object> getParams(int pageIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 15);
        map.put("ltype", ltype);
        map.put("ifNeedPush", (ltype == 4 && pageIndex == 1 ? 1 : 0));
        if (ltype == 4 && pageIndex == 1) {
            // Cached entries go out only with the first page of tab 0, the one request that asks
            // for push entries.
            List<Map<String, Object>> noNeedPushCache = PushCacheUtils.getNoNeedPushCache(getActivity());
            if (Utils.notEmpty(noNeedPushCache)) {
                map.put("outPushBussiness", noNeedPushCache);
            }
        }
        // Filter fields are added after the defaults, so a filter key named pageIndex, pageSize or
        // ltype would replace that default; ifNeedPush is then forced to 0 whatever the filter
        // held.
        if (filterParams != null && filterParams.size() > 0) {
            map.putAll(filterParams);
            map.put("ifNeedPush", 0);
        }
        // No orderBy is sent until the user picks a sort, so the server's default order applies.
        if (orderByVal != null) {
            map.put("orderBy", orderByVal);
        }
        return map;
    }

    /**
     * Wires the tappable header views, load-more and swipe-refresh to this fragment; the views
     * must already be looked up by initView.
     */
    private void initEvent() {
        mTvAddBus.setOnClickListener(this);
        ivListView.setOnClickListener(this);
        ivCardView.setOnClickListener(this);
        llytBusSort.setOnClickListener(this);
        llytBusFilter.setOnClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Only resets the next page number; the list itself is replaced by the page-1 load that
     * follows.
     */
    private void initStatus() {
        currentPage = 2;
    }

    /**
     * Looks up the views and gives the list a vertical layout. The first load is posted to the
     * list view so it runs after the view is attached. It clears isRefresh first, so this initial
     * load sends no 10012 broadcast.
     */
    private void initView() {
        mTvSort = (TextView) contextView.findViewById(R.id.tv_sort);
        mTvAddBus = (TextView) contextView.findViewById(R.id.tv_add_bus);
        ivListView = (ImageView) contextView.findViewById(R.id.iv_list_view);
        ivCardView = (ImageView) contextView.findViewById(R.id.iv_card_view);
        llytBusOper = (LinearLayout) contextView.findViewById(R.id.llyt_bus_oper);
        llytBusSort = (LinearLayout) contextView.findViewById(R.id.llyt_bus_sort);
        llytBusFilter = (LinearLayout) contextView.findViewById(R.id.llyt_bus_filter);
        llytEmpty = (LinearLayout) contextView.findViewById(R.id.llyt_empty);
        llytLoading = (LinearLayout) contextView.findViewById(R.id.llyt_loading);
        mRecyclerView = (LoadMoreRecyclerView) contextView.findViewById(R.id.rv_bus_data);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mSwipeRefreshLayout = (SwipeRefreshLayout) contextView.findViewById(R.id.srl_bus_list_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bus_detail_light_blue);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        mBusinessTipPop = new BusinessTipPop(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onBtnClicked(String btnText, Object data) {
        // Row popup buttons are told apart by their label text, so these strings must match the
        // popup's labels exactly; data is cast to BusinessListEnt without a check, and any other
        // label is ignored.
        BusinessListEnt ent = (BusinessListEnt)data;
        if (btnText.equals("团队成员变更")) {
            IntentHelp.toTeamActivity(getActivity(), ent.getBussId()
                    , ent.getlOwnerPesonId() + ""
                    , ent.getlOwnerPesonName()
                    , null);
        }
        else if (btnText.equals("新建沟通记录")) {
            IntentHelp.toCommunicationCreate(getActivity()
                    , ent.getBussId() + ""
                    , ent.getsBussName()
                    , ent.getlOwnerPesonId() + ""
                    , "3");
        } else if (btnText.equals("关注")) {
            attentionChange(ent.getBussId(), true);
        } else if (btnText.equals("取消关注")) {
            attentionChange(ent.getBussId(), false);
        }
    }

    @Override
    public void onClick(View view) {
        // Shows the no-network toast but does not return, so the click is still handled below.
        if (!BaseHelper.hasInternet(getActivity())) {
            ToastHelper.displayToastShort(getActivity(), "当前网络有问题");
        }
        int id = view.getId();
        // 排序
        if (id == R.id.llyt_bus_sort) {
            // The sort popup is created once with the current sort label and then reused; its
            // listener is set again before every show.
            if (businessSortPop == null) {
                businessSortPop = new BusinessSortPop(getActivity(), llytBusOper
                        , mTvSort.getText().toString());
            }
            businessSortPop.setOnSortSelListener(this);
            businessSortPop.show();
        }
        // 筛选
        else if (id == R.id.llyt_bus_filter) {
            // The filter screen gets the tab index so its type 10006 broadcast can be matched back
            // to this tab.
            Intent intent = new Intent(getActivity(), BusinessFilterActivity.class);
            intent.putExtra("currentTab", currentTab);
            startActivity(intent);
        }
        // 列表view
        else if (id == R.id.iv_list_view) {
            // Created once, like the sort popup, so the viewType passed here is the value at first
            // creation only.
            if (mBusinessViewTypePop == null) {
                mBusinessViewTypePop = new BusinessViewTypePop(getActivity(), ivListView, viewType);
            }
            mBusinessViewTypePop.setOnViewTypeSelListener(this);
            mBusinessViewTypePop.show();
        }
        // 添加商机
        else if (id == R.id.tv_add_bus) {
            startActivity(new Intent(getActivity(), BusinessAddActivity.class));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tab index is mapped to a list type: tabs 0 to 5 give 4, 1, 5, 2, 3 and 8, and any
        // other index leaves ltype at 0. Arguments must be set, since getArguments returns null
        // otherwise.
        contextView = inflater.inflate(R.layout.fragment_bus_home, container, false);
        Bundle arguments = getArguments();
        currentTab = arguments.getInt("currentTab");
        isUpdatePush = arguments.getBoolean("isUpdatePush");
        if (currentTab == 0) {
            ltype = 4;
        } else if (1 == currentTab) {
            ltype = 1;
        } else if (2 == currentTab) {
            ltype = 5;
        } else if (3 == currentTab) {
            ltype = 2;
        } else if (4 == currentTab) {
            ltype = 3;
        } else if (5 == currentTab) {
            ltype = 8;
        }
        initView();
        initEvent();

        //动态注册广播接收者
        if (mBusinessListChangeReceiver != null) {
            // If the view is created again for the same fragment instance, the previous receiver
            // is removed first so only one receiver reacts to each broadcast.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBusinessListChangeReceiver);
        }
        mBusinessListChangeReceiver = new BusinessListChangeReceiver();
        IntentFilter intentFilter = new IntentFilter("com.business.busListChangeAction");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBusinessListChangeReceiver, intentFilter);
        return contextView;
    }

    @Override
    public void onDestroy() {
        // The receiver is removed only when the fragment itself is destroyed, not when its view
        // is, so it stays registered across view rebuilds until onCreateView replaces it.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBusinessListChangeReceiver);
        super.onDestroy();
    }

    /**
     * Fetches currentPage with the current filter and sort and appends it to the adapter's data.
     * currentPage advances only on a non-empty page. A null or empty page leaves it unchanged,
     * marks the list as having no more data and shows a toast.
     */
    @Override
    public void onRecyclerLoadMore() {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                BusinessListResp busListResp = BzBusiness.getBusList(getParams(currentPage));
                final List<BusinessListEnt> busList = busListResp == null ?
                        null : busListResp.getTotalBusList(true, getActivity());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.notEmpty(busList)) {
                            currentPage++;
                            if (adapter.mData == null) {
                                adapter.mData = busList;
                            } else {
                                adapter.mData.addAll(busList);
                            }
                            mRecyclerView.notifyRefreshAllDataFinish();
                        } else {
                            mRecyclerView.notifyNoMoreInfo();
                            ToastHelper.displayToastShort(getActivity(), getResources()
                                    .getString(R.string.bus_opportunity_no_more_data));
                        }
                    }
                });
            }
        });
    }

    /**
     * Reloads page 1 and then broadcasts type 10012 unless a programmatic caller cleared
     * isRefresh. The receiver below has no case for 10012, so this fragment does not reload again
     * from its own broadcast.
     */
    @Override
    public void onRefresh() {
        initStatus();
        getBusinessList(getParams(1));

        // 发送列表变更广播
        if (isRefresh) {
            Intent intent = new Intent("com.business.busListChangeAction");
            intent.putExtra("type", 10012);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    /**
     * Maps the chosen label to orderByVal 1 to 4 and reloads through onRefresh, which picks up the
     * stored orderByVal via getParams. The order therefore stays in force for later pages and
     * refreshes, and a label matching none of the four keeps the previous order.
     */
    @Override
    public void onSortBtnClicked(String sortText) {
        mTvSort.setText(sortText);

        Map<String, Object> params = getParams(1);
        if ("最近更新".equals(sortText)) {
            orderByVal = 1;
        } else if ("最近跟进".equals(sortText)) {
            orderByVal = 2;
        } else if ("商机金额".equals(sortText)) {
            orderByVal = 3;
        } else if ("预计结单日期".equals(sortText)) {
            orderByVal = 4;
        }
        params.put("orderBy", orderByVal);
        params.put("ifNeedPush", 0);

        isRefresh = false;
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Types 1 and 2 switch the adapter between list and card layout. In tab 0 (ltype 4) they also
     * reload page 1, with push entries on for list and off for card. This holds even when a filter
     * is set, because ifNeedPush is overwritten after getParams. Other tabs only redraw the
     * current data. Type 3 instead opens BusinessSaleHopperActivity with the dates from
     * DateHelper's first and last day of month.
     */
    @Override
    public void onViewTypeBtnClicked(int type) {
        viewType = type;
        if (1 == type) {
            adapter.isCardView = false;
            if (ltype == 4) {
                mSwipeRefreshLayout.setRefreshing(true);
                Map<String, Object> params = getParams(1);
                params.put("ifNeedPush", 1);
                getBusinessList(params);
            } else {
                mRecyclerView.notifyRefreshAllDataFinish();
            }
            mRecyclerView.scrollToPosition(0);
            ivListView.setImageResource(R.drawable.business_list_view_blue);
        } else if (2 ==  type) {
            adapter.isCardView = true;
            if (ltype == 4) {
                mSwipeRefreshLayout.setRefreshing(true);
                Map<String, Object> params = getParams(1);
                params.put("ifNeedPush", 0);
                getBusinessList(params);
            } else {
                mRecyclerView.notifyRefreshAllDataFinish();
            }
            mRecyclerView.scrollToPosition(0);
            ivListView.setImageResource(R.drawable.business_card_view_blue);
        } else if (3 ==  type) {
            Intent intent = new Intent(getActivity(), BusinessSaleHopperActivity.class);
            intent.putExtra("dFinishDateSt", DateHelper.getfirstDayofMonth());
            intent.putExtra("dFinishDateEt", DateHelper.getlastDayofMonth());
            intent.putExtra("containData", 0);
            startActivity(intent);
        }
    }

    public void setvTop(View vTop) {
        this.vTop = vTop;
    }

    // 动态注册的广播接收者
    class BusinessListChangeReceiver extends BroadcastReceiver {

        /**
         * Dispatches list-change broadcasts by their type extra, treating a missing type as 10001.
         * Types 10001 to 10004, 10008 and 10011 all reset paging and reload page 1 with the
         * current filter and sort. Types with no case, including 10012, are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.business.busListChangeAction")) {
                switch (intent.getIntExtra("type", 10001)) {
                    case 10001 :
                        initStatus();
                        getBusinessList(getParams(1));
                        break;

                    case 10002 :
                        initStatus();
                        getBusinessList(getParams(1));
                        break;

                    // 关注变更
                    case 10003 :
                        initStatus();
                        getBusinessList(getParams(1));
                        break;

                    case 10004 :
                        initStatus();
                        getBusinessList(getParams(1));
                        break;

                    // 更新列表时，清除无需推送缓存；其他列表按筛选处理
                    case 10005 :
                        // In tab 0, the business named in the broadcast is marked in the push
                        // cache before reloading. The break sits inside the if, so in other tabs
                        // 10005 falls through to the filter case below.
                        if (ltype == 4) {
                            PushCacheUtils.setPushCacheInvalid(intent.getLongExtra("busId", 0), getActivity());
                            initStatus();
                            getBusinessList(getParams(1));
                            break;
                        }
                    // 筛选
                    case 10006 :
                        String filterParamsStr = intent.getStringExtra("filterParams");
                        // A filter applies only to the tab it names (0 when absent) and only with
                        // a non-empty JSON string. A string that fails to parse is ignored and the
                        // old filter stays. A fall-through from 10005 without a filterParams extra
                        // does nothing.
                        if (intent.getIntExtra("currentTab", 0) == currentTab &&
                                Utils.notEmpty(filterParamsStr)) {
                            try {
                                filterParams = JSON.parseObject(filterParamsStr
                                        , new TypeReference<Map<String, Object>>() {});
                                isRefresh = false;
                                mSwipeRefreshLayout.setRefreshing(true);
                                onRefresh();
                            } catch (Exception e) {
                            }
                        }
                        break;

                    case 10008 :
                        initStatus();
                        getBusinessList(getParams(1));
                        break;

                    case 10011 :
                        initStatus();
                        getBusinessList(getParams(1));
                        break;
                }
            }
        }
    }
}
