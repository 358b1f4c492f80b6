/*
 * Shows one customer's contacts as a paged list. The customer ID comes from the fragment
 * arguments, and loadContactsTask runs on NDApp.threadPool, asks
 * BzContacts.getContactsByCustomerId for a page of 10, then merges the rows into contactsList on
 * the UI thread. Page 1 is loaded when the view is created, again on pull-to-refresh, and whenever
 * a local SysContext.REFRESH_HOME_LIST broadcast arrives; each of these resets pageIndex to 1 and
 * clears reachedEnd. Stopping the scroll on the last row requests the next page. pageIndex,
 * reachedEnd, canLoadMore and refreshing are shared between the background task and the UI
 * callbacks.
 */
package com.nd.cloudoffice.contacts.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.erp.service.app.NDApp;
import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.contacts.R;
import com.nd.cloudoffice.contacts.adapter.ContactsFragmentAdapter;
import com.nd.cloudoffice.contacts.bz.BzContacts;
import com.nd.cloudoffice.contacts.common.SysContext;
import com.nd.cloudoffice.contacts.entity.ContactsEntity;
import com.nd.cloudoffice.contacts.entity.ResultData;
import com.erp.common.widget.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsListFragment extends Fragment {

    // 联系人列表视图
    private ListView contactsListView;

    private LinearLayout emptyLayout;

    // 加载更多视图
    private LinearLayout nextLoadingView;

    // 列表适配器
    private ContactsFragmentAdapter adapter;

    // 客户Id
    private String customerId;

    // 列表数据集
    private List<ContactsEntity> contactsList = new ArrayList<ContactsEntity>();

    // 滚动条滚到的位置标示
    private int lastVisibleIndex = 0;

    // 请求数据页码标示
    private int pageIndex = 1;

    // 是否全部加载完成标示
    private boolean reachedEnd = false;

    // 是否为下拉刷新标示
    private boolean refreshing = false;

    /**
     * False while a scroll-triggered page request is pending, which stops further scrolling from
     * queuing more requests; the task sets it back to true when a later page finishes, whether it
     * succeeded or failed.
     */
    private boolean canLoadMore = true;

    // 下拉刷新view
    private RefreshableView refreshableView;

    private LocalBroadcastManager broadcastManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so it stays active for
        // the fragment's whole lifetime rather than only while its view exists.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(refreshReceiver, new IntentFilter(SysContext.REFRESH_HOME_LIST));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(refreshReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cloudcontacts_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 获取FragmentActivity 传递过来的参数
        customerId = getArguments().getString("customerId");
        // 绑定控件
        bindViews(view);
        // 初始化联系人列表数据
        initList();
        // 提交异步任务
        NDApp.threadPool.submit(loadContactsTask);
    }

    /**
     * 绑定控件
     * 
     * @param view
     */
    private void bindViews(View view) {
        refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
        nextLoadingView = (LinearLayout) view.findViewById(R.id.next_loading);
        emptyLayout = (LinearLayout) view.findViewById(R.id.rl_empty);
        contactsListView = (ListView) view.findViewById(R.id.contacts_list);
    }

    /**
     * 初始化联系人列表
     */
    private void initList() {
        // contactsList is a field, so if the view is recreated it still holds the rows loaded
        // earlier and the empty layout stays hidden.
        emptyLayout.setVisibility(Helper.isEmpty(contactsList) ? View.VISIBLE
                : View.GONE);
        // The adapter is given contactsList itself; the task later changes that same list and
        // calls updateListView with it.
        adapter = new ContactsFragmentAdapter(getActivity(), contactsList);
        contactsListView.setAdapter(adapter);
        // 配置下拉
        setupPullToRefresh();
    }

    /**
     * 滚动条加载更多监听
     * 
     * @param listView
     * @param nextLoadingView
     */
    private void addLoadMoreListener(final ListView listView, final LinearLayout nextLoadingView) {
        // Records the last visible row, counting headers and footers; for example, with first row
        // 4 and 6 rows visible, lastVisibleIndex is 9.
        final AbsListView.OnScrollListener loadListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // 记录滚动条的最后显示的停留位置
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }

            // Requests the next page only once scrolling has stopped with the very last row
            // showing. For example, with 10 contacts and no header or footer, lastIndex is 9,
            // which matches lastVisibleIndex 9 from the case above.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 记录viewAdp的最后位置
                int lastIndex = adapter.getCount() + listView.getFooterViewsCount()
                        + listView.getHeaderViewsCount() - 1;
                // 根据滚动条的状态以及视图和适配器的位置关系判断加载数据的可行性
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibleIndex == lastIndex) {
                    if (canLoadMore && !reachedEnd) {
                        canLoadMore = false;
                        nextLoadingView.setVisibility(View.VISIBLE);
                        // pageIndex is raised before the request; if the request fails, the
                        // failure path lowers it again so the same page is retried on the next
                        // scroll.
                        pageIndex++;
                        NDApp.threadPool.submit(loadContactsTask);
                    }
                }
            }
        };
        // A ListView holds a single scroll listener, so each page-1 load that calls this method
        // replaces the previous listener instead of adding a second one.
        listView.setOnScrollListener(loadListener);
    }

    /**
     * 下拉刷新配置
     */
    private void setupPullToRefresh() {
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Marks the reload as user-started so that the page-1 completion calls
                    // finishRefreshing; loads started by a broadcast or at startup leave the flag
                    // false.
                    refreshing = true;
                    reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    /** 重新加载数据 */
    private void reload() {
        // Resets paging to the first page; the task clears contactsList before adding page 1, so
        // earlier rows are replaced rather than duplicated.
        pageIndex = 1;
        reachedEnd = false;
        NDApp.threadPool.submit(loadContactsTask);
    }

    /** 刷新数据 */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    /** 异步任务 */
    private Runnable loadContactsTask = new Runnable() {
        @Override
        public void run() {
            // Captures the page at start so that later changes to pageIndex from scrolling or a
            // reload do not alter how this run's result is merged.
            final int requestPage = pageIndex;
            if (pageIndex != 1 && canLoadMore) {
                nextLoadingView.setVisibility(View.GONE);
            }
            ResultData<List<ContactsEntity>> en = null;
            try {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("customId", customerId);
                // The server is asked for 10 rows per page, ordered by the sort string below.
                params.put("pagesize", 10);
                params.put("pageindex", requestPage);
                params.put("orderBy", "sAtPost asc,dUpdateTime desc");
                en = BzContacts.getContactsByCustomerId(params);
            } catch (Exception e) {
                // 服务器数据异常
                ToastHelper.displayToastShort(getActivity(), getActivity().getResources().getString(
                        R.string.cloudcontacts_hint_server_error));
                e.printStackTrace();
            }

            // en is null when the request threw or returned nothing. contactsList is not changed in
            // that case; the paging state is restored on the UI thread.
            if (en != null) {
                final List<ContactsEntity> data = en.getData();
                // When the returned page equals the total page count, scrolling stops asking for
                // more; for example, page 3 of 3 sets reachedEnd.
                if (en.getPageIndex() == en.getTotalPage()) {
                    reachedEnd = true;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter shows contactsList, so it is changed only here on the UI thread.
                        if (requestPage == 1) {
                            // Page 1 replaces the list, while later pages append to it.
                            contactsList.clear();
                        }
                        // A null data list adds nothing; on page 1 this leaves the list empty, so
                        // the empty layout is shown.
                        if (data != null) {
                            contactsList.addAll(data);
                        }
                        // requestPage is the page this task requested, captured when the task started.
                        if (requestPage == 1) {
                            if (contactsList.size() == 0) {
                                contactsListView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                contactsListView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                // The adapter refresh and the load-more listener happen only when
                                // page 1 has rows, so an empty list never triggers paging.
                                adapter.updateListView(contactsList);
                                // 添加加载更多监听
                                addLoadMoreListener(contactsListView, nextLoadingView);
                            }
                            // 当刷新成功后，表明刷新成功，且停留刷新文字
                            if (refreshing) {
                                // Ends the pull-to-refresh animation only if a pull started this
                                // load.
                                refreshableView.finishRefreshing();
                                refreshing = false;
                            }
                        } else {
                            // Later pages hide the loading footer and reopen canLoadMore for the
                            // next scroll.
                            nextLoadingView.setVisibility(View.GONE);
                            adapter.updateListView(contactsList);
                            canLoadMore = true;
                        }
                    }
                });
            } else {
                // 服务器数据异常
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.displayToastShort(getActivity(), getActivity().getResources()
                                .getString(R.string.cloudcontacts_hint_server_error));
                        if (requestPage == 1) {
                            if (refreshing) {
                                refreshableView.finishRefreshing();
                                refreshing = false;
                            }
                        } else {
                            // Undoes the earlier pageIndex++ only if no newer request has changed
                            // pageIndex since. For example, if page 3 fails while pageIndex is
                            // still 3, it goes back to 2 so the next scroll retries page 3; if a
                            // reload has already set it to 1, it stays at 1.
                            if (pageIndex == requestPage) {
                                pageIndex--;
                            }
                            nextLoadingView.setVisibility(View.GONE);
                            canLoadMore = true;
                        }
                    }
                });
            }
        }

    };
}
