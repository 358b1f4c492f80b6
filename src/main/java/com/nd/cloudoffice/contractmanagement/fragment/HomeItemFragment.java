/*
 * Shows one tab's paged contract list, with pull-to-refresh, load-more, sorting, filtering and
 * follow actions. onCreateView reads the tab index, builds the views, wires the listeners and
 * registers a local broadcast receiver, and initView posts the first refresh. Every fetch runs on
 * NDApp.threadPool and posts its result back to the UI thread. A refresh replaces the adapter's
 * data from page 1, and load-more appends the page held in currentPage. Filter, follow and reload
 * events travel as broadcasts on "com.contract.contractListChangeAction", which this fragment both
 * sends and receives, so every tab fragment sees them.
 */
package com.nd.cloudoffice.contractmanagement.fragment;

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
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.activity.ContractAddActivity;
import com.nd.cloudoffice.contractmanagement.activity.ContractFilterActivity;
import com.nd.cloudoffice.contractmanagement.adapter.ContractHomeAdapter;
import com.nd.cloudoffice.contractmanagement.bz.ContractBz;
import com.nd.cloudoffice.contractmanagement.bz.ContractGetBz;
import com.nd.cloudoffice.contractmanagement.common.IntentHelp;
import com.nd.cloudoffice.contractmanagement.entity.CommonContractResult;
import com.nd.cloudoffice.contractmanagement.entity.ContractListEnt;
import com.nd.cloudoffice.contractmanagement.pop.ContractOperationPop;
import com.nd.cloudoffice.contractmanagement.pop.ContractSortPop;
import com.nd.cloudoffice.contractmanagement.pop.ContractTipPop;
import com.nd.cloudoffice.contractmanagement.pop.ContractViewTypePop;
import com.nd.cloudoffice.contractmanagement.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements each listener interface itself, so the fragment is passed as the listener to the
 * views, the adapter and the pop-ups.
 */
public class HomeItemFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        LoadMoreRecyclerView.OnLoadMoreListener, ContractOperationPop.OnBtnClickListener, ContractSortPop.OnSortSelListener
        , ContractViewTypePop.OnViewTypeSelListener {

    private TextView mTvSort;

    private TextView mTvAddContract;

    public LinearLayout llytOperBar;

    public LinearLayout llytContractOper;

    public LinearLayout llytContractFilter;
    private ImageView ivAdd;

    public LinearLayout llytContractSort;

    private LoadMoreRecyclerView mRecyclerView;
    private ContractHomeAdapter adapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    public LinearLayout llytEmpty;

    public LinearLayout llytFilterEmpty;

    public LinearLayout llytLoading;

    private View contextView;

    /**
     * Holds the next page that load-more will request, because page 1 always comes from a refresh.
     * For example, after a refresh it is 2, and a load-more that returns items moves it to 3.
     */
    public int currentPage = 2;
    private ContractSortPop mContractSortPop;

    private ImageView ivListView;

    private ImageView ivCardView;

    public int viewType = 1; //1:列表 2:卡片
    private ContractViewTypePop mContractViewTypePop;
    private ContractListChangeReceiver mContractListChangeReceiver;
    private ContractTipPop mContractTipPop;
    private View vTop;
    /**
     * Set in onCreateView to currentTab + 1 and sent with every list request, so tab 0 queries
     * topType 1.
     */
    int topType;
    int currentTab; //当前tab位置

    //过滤条件
    Map<String, Object> filterParams;
    //排序
    Integer orderType;
    /**
     * Reset to false after each getBusinessList fetch, in its finally block.
     */
    boolean isUpdatePush = false;
    /**
     * When true, onRefresh also broadcasts type 10012. Code that starts a refresh itself sets it
     * to false first. getBusinessList's finally block sets it back to true after the fetch, which
     * is after onRefresh has already read it.
     */
    boolean isRefresh = true;

    /**
     * All tab fragments receive the same broadcasts. Types 10001, 10008, 10003, 10011, 10004 and
     * 10002 reset paging and reload page 1 without showing the spinner, and type 10006 carries a
     * filter for a single tab.
     */
    class ContractListChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.contract.contractListChangeAction")) {
                // An intent with no "type" extra defaults to 10001 and so triggers a plain reload.
                int changeType = intent.getIntExtra("type", 10001);
                switch (changeType) {
                    case 10001:
                        initStatus();
                        getBusinessList(getParams(1));
                        break;
                    case 10008:
                        initStatus();
                        getBusinessList(getParams(1));
                        break;
                    case 10003:
                        initStatus();
                        getBusinessList(getParams(1));
                        break;
                    case 10011:
                        initStatus();
                        getBusinessList(getParams(1));
                        break;
                    case 10004:
                        initStatus();
                        getBusinessList(getParams(1));
                        break;
                    case 10002:
                        initStatus();
                        getBusinessList(getParams(1));
                        break;
                    case 10006:
                        String jsonParams = intent.getStringExtra("filterParams");
                        int tabPosition = intent.getIntExtra("currentTab", 0);
                        // Only the fragment whose tab index matches the "currentTab" extra applies
                        // the filter, and an empty JSON string is ignored.
                        if (tabPosition == currentTab && Utils.notEmpty(jsonParams)) {//只更新当前tab展示
                            try {
                                // The parsed map replaces the previous filter as a whole, and
                                // getParams merges it into every later request. If parsing throws,
                                // the exception is swallowed, so the old filter stays and nothing
                                // reloads.
                                filterParams = JSON.parseObject(jsonParams, new TypeReference<Map<String, Object>>() {
                                });
                                // Set to false so that this refresh does not send the 10012
                                // broadcast.
                                isRefresh = false;
                                mSwipeRefreshLayout.setRefreshing(true);
                                onRefresh();
                            } catch (Exception e) {
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Calls the focus service with "careContr" to follow or "unCareContr" to unfollow. Only a
     * result with code 1 shows the tip and broadcasts type 10003, which makes every registered
     * list, this one included, reload page 1. Exceptions are only printed.
     */
    private void attentionChange(final long contractId, final boolean isFollow) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                final CommonContractResult businessFocusResult;
                try {
                    businessFocusResult = ContractGetBz.contractFocusIssue(isFollow ? "careContr" : "unCareContr", contractId);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (businessFocusResult != null && 1 == businessFocusResult.getCode()) {
                                mContractTipPop.show(ivListView, isFollow ? "关注成功" : "取消关注成功", R.drawable.icon_contract_yes);
                                Intent it = new Intent("com.contract.contractListChangeAction");
                                it.putExtra("type", 10003);
                                it.putExtra("isFollow", isFollow);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(it);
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
     * Fetches one page in the background, then replaces the list on the UI thread. The first
     * successful fetch creates the adapter and registers this fragment for row operations, and
     * later fetches swap adapter.mData. On an exception it stops the spinner and shows a network
     * toast.
     */
    private void getBusinessList(final Map<String, Object> params) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<ContractListEnt> contractList = ContractBz.getContractList(params);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The empty layout shows whenever the fetched list has no items.
                            llytEmpty.setVisibility(Utils.notEmpty(contractList) ? View.GONE : View.VISIBLE);
                            if (adapter == null) {
                                adapter = new ContractHomeAdapter(getActivity(), contractList);
                                mRecyclerView.setAdapter(adapter);
                                adapter.setOnOperationClickListener(HomeItemFragment.this);
                            } else {
                                // Swapping in a new list object changes the reference that
                                // onRecyclerLoadMore compares, so a load-more still running
                                // against the old list drops its result.
                                adapter.mData = contractList;
                                mRecyclerView.notifyRefreshAllDataFinish();
                                initStatus();
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                            mRecyclerView.notifyRefreshAllDataFinish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                            ToastHelper.displayToastShort(getActivity(), "当前网络有问题");
                        }
                    });
                } finally {
                    // This finally block runs on the worker thread right after the UI update is
                    // posted, so both flags may reset before the UI runnable runs.
                    isUpdatePush = false;
                    isRefresh = true;
                }
            }
        });
    }

    /**
     * Builds the request map with page size 15 and the tab's topType. Filter entries are added
     * after these, so a filter key with the same name overrides them. orderType goes in last when
     * a sort is chosen. For example, page 3 with sort 2 gives pageIndex 3, pageSize 15, topType,
     * any filter entries and orderType 2.
     */
    private Map<String, Object> getParams(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", page);
        params.put("pageSize", 15);
        params.put("topType", topType);
        if (filterParams != null) {
            params.putAll(filterParams);
        }

        if (orderType != null) {
            params.put("orderType", orderType);
        }

        return params;
    }

    /**
     * Must run after initView, because it reads the view fields that initView assigns.
     */
    private void initEvent() {
        mTvAddContract.setOnClickListener(this);
        ivListView.setOnClickListener(this);
        ivCardView.setOnClickListener(this);
        llytContractSort.setOnClickListener(this);
        llytContractFilter.setOnClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Resets load-more paging. It is called before or after every page-1 reload, so the next
     * load-more asks for page 2.
     */
    private void initStatus() {
        currentPage = 2;
    }

    /**
     * Binds the views from the inflated layout and gives the recycler a vertical linear layout.
     */
    private void initView() {
        mTvSort = (TextView) contextView.findViewById(R.id.tv_sort);
        mTvAddContract = (TextView) contextView.findViewById(R.id.tv_add_contract);
        ivListView = (ImageView) contextView.findViewById(R.id.iv_list_view);
        ivCardView = (ImageView) contextView.findViewById(R.id.iv_card_view);
        llytContractOper = (LinearLayout) contextView.findViewById(R.id.llyt_contract_oper);
        llytContractSort = (LinearLayout) contextView.findViewById(R.id.llyt_contract_sort);
        llytContractFilter = (LinearLayout) contextView.findViewById(R.id.llyt_contract_filter);
        llytEmpty = (LinearLayout) contextView.findViewById(R.id.llyt_empty);
        mRecyclerView = (LoadMoreRecyclerView) contextView.findViewById(R.id.rv_contract_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is a fragment field, so it outlives a recreated view and is attached again
        // here.
        if (adapter != null) {
            mRecyclerView.setAdapter(adapter);
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) contextView.findViewById(R.id.srl_contract_list_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.contract_detail_light_blue);

        // initial load once the list is laid out, without sending the statistics broadcast
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        // attentionChange uses this pop-up to show its result tip.
        mContractTipPop = new ContractTipPop(getActivity());

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Dispatches on the label text of the tapped operation and casts the row item to
     * ContractListEnt. Labels other than the three handled ones do nothing.
     */
    @Override
    public void onBtnClicked(String itemStr, Object item) {
        ContractListEnt contractListEnt = (ContractListEnt) item;
        if (itemStr.equals("新建沟通记录")) {
            IntentHelp.toCommunicationCreate(getActivity(), contractListEnt.getContractId() + "", contractListEnt.getScontrTitle(), "0", "4");
        } else if (itemStr.equals("关注")) {
            attentionChange(contractListEnt.getContractId(), true);
        } else if (itemStr.equals("取消关注")) {
            attentionChange(contractListEnt.getContractId(), false);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a connection it only shows a toast, and the click is still handled below.
        if (!BaseHelper.hasInternet(getActivity())) {
            ToastHelper.displayToastShort(getActivity(), "当前网络有问题");
        }

        int id = v.getId();
        if (id == R.id.llyt_contract_sort) {
            // The sort pop-up is built once, from the sort label shown at that time. The listener
            // is set again on every open.
            if(mContractSortPop == null) {
                mContractSortPop = new ContractSortPop(getActivity(), llytContractOper, mTvSort.getText().toString());
            }
            mContractSortPop.setOnSortSelListener(this);
            mContractSortPop.show();
        } else if (id == R.id.llyt_contract_filter) {
            //跳转至筛选页
            Intent intent = new Intent(getActivity(), ContractFilterActivity.class);
            intent.putExtra("currentTab", currentTab);
            startActivity(intent);
        } else if (id == R.id.iv_list_view) {
            if (adapter == null) {
                return;
            }
            // Toggles between card and list mode, and the icon then shows the mode now active.
            adapter.isCardView = adapter.isCardView ? false : true;
            mRecyclerView.notifyRefreshAllDataFinish();
            mRecyclerView.scrollToPosition(0);
            ivListView.setImageResource(adapter.isCardView ? R.drawable.contract_home_card_view_blue : R.drawable.contract_home_list_view_blue);
        } else if (id == R.id.iv_card_view) {
            if (adapter == null) {
                return;
            }
            // This button always switches to card mode and does not toggle back.
            adapter.isCardView = true;
            mRecyclerView.notifyRefreshAllDataFinish();
            mRecyclerView.scrollToPosition(0);
        } else if (id == R.id.tv_add_contract) {
            startActivity(new Intent(getActivity(), ContractAddActivity.class));
        }
    }

    /**
     * Expects the arguments to hold "currentTab". Bundle.getInt gives 0 when the key is absent,
     * which maps to topType 1.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        contextView = inflater.inflate(R.layout.fragment_contract_home, container, false);
        currentTab = getArguments().getInt("currentTab");
        topType = currentTab + 1;
        initView();
        initEvent();
        // The receiver is registered once per fragment instance, even if the view is recreated,
        // and it stays registered until onDestroy.
        if (mContractListChangeReceiver == null) {
            mContractListChangeReceiver = new ContractListChangeReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mContractListChangeReceiver, new IntentFilter("com.contract.contractListChangeAction"));
        }
        return contextView;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mContractListChangeReceiver);
        super.onDestroy();
    }

    /**
     * Remembers which list object was showing before the fetch. When the result arrives, it is
     * discarded if a refresh has swapped the list in the meantime. A non-empty page is appended
     * and advances currentPage. An empty page tells the recycler there is no more data and shows a
     * toast.
     */
    @Override
    public void onRecyclerLoadMore() {
        final Object loadData = adapter.mData;
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // getParams runs on the worker thread and reads currentPage when it runs.
                // currentPage changes only after a successful page is appended on the UI thread.
                final List<ContractListEnt> contractList = ContractBz.getContractList(getParams(currentPage));
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.mData != loadData) {
                            return;
                        }
                        if (Utils.notEmpty(contractList)) {
                            currentPage++;
                            adapter.mData.addAll(contractList);
                            mRecyclerView.notifyRefreshAllDataFinish();
                        } else {
                            mRecyclerView.notifyNoMoreInfo();
                            ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.contract_get_no_more_data));
                        }
                    }
                });
            }
        });
    }

    /**
     * Resets paging and reloads page 1. The 10012 broadcast is sent only when isRefresh is true,
     * as for a user pull. The receiver in this class has no case for 10012, so it does not trigger
     * a second reload here.
     */
    @Override
    public void onRefresh() {
        initStatus();
        getBusinessList(getParams(1));
        if (isRefresh) {
            Intent it = new Intent("com.contract.contractListChangeAction");
            it.putExtra("type", 10012);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(it);
        }
    }


    /**
     * Maps the four known sort labels to orderType 1 to 4 and keeps the previous orderType for any
     * other label. Because orderType is a field, getParams adds it to this refresh and to later
     * load-more pages.
     */
    @Override
    public void onSortBtnClicked(String itemStr) {
        mTvSort.setText(itemStr);
        Map<String, Object> params = getParams(1);
        if ("最近更新".equals(itemStr)) {
            orderType = 1;
        } else if ("最新登记".equals(itemStr)) {
            orderType = 2;
        } else if ("合同金额".equals(itemStr)) {
            orderType = 3;
        } else if ("合同结束日期".equals(itemStr)) {
            orderType = 4;
        }
        params.put("orderBy", orderType);
        isRefresh = false;
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Stores the chosen mode, where 2 means card and any other value means list. It then redraws
     * from the top and updates the card icon.
     */
    @Override
    public void onViewTypeBtnClicked(int viewType) {
        this.viewType = viewType;
        adapter.isCardView = viewType == 2 ? true : false;
        mRecyclerView.notifyRefreshAllDataFinish();
        mRecyclerView.scrollToPosition(0);
        ivCardView.setImageResource(viewType == 2 ? R.drawable.contract_home_card_view_blue : R.drawable.contract_home_list_view_blue);
    }

    public void setvTop(View vTop) {
        this.vTop = vTop;
    }
}
