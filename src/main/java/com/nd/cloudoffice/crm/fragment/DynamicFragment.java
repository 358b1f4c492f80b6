/*
 * Shows one customer's activity feed as a paged list, ten entries per page, with pull-to-refresh
 * and loading of the next page when the last row scrolls into view. onCreateView reads the
 * customer id, and initComponent wires the listeners and starts the first load. getDynamicList
 * fetches a page on the shared thread pool and hands the reply to dealResult on the UI thread,
 * which fills the adapter and updates the paging flags. The scroll listener and dealResult share
 * mPageIndex, isLoadingMore and hasMoreData: a scroll raises the page and sets isLoadingMore, and
 * dealResult clears isLoadingMore once the reply lands.
 */
package com.nd.cloudoffice.crm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RefreshableView;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.DynamicListAdapter;
import com.nd.cloudoffice.crm.bz.CustomerGetBz;
import com.nd.cloudoffice.crm.entity.response.CusDynamicResponse;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPException;

/**
 * 客户动态
 */
public class DynamicFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, stored in onAttach. It is used for toasts, for the network check and for
     * posting results to the UI thread.
     */
    private Activity mActivity;
    /**
     * One-based page number sent with each request. A pull refresh resets it to 1.
     */
    private int mPageIndex = 1;
    private ListView mLvDynamic;
    private DynamicListAdapter mDynamicListAdapter;
    private long customerId;
    /**
     * Set when a scroll load starts and cleared by dealResult, so repeatedly reaching the bottom
     * sends at most one request at a time.
     */
    private boolean isLoadingMore = false;
    /**
     * Starts false, so no scroll load fires before the first reply has set it from the total.
     */
    private boolean hasMoreData = false;
    /**
     * Set when the no-network toast is shown, so dealResult skips its generic error toast for the
     * same attempt. dealResult clears it again at its end.
     */
    private boolean hasTipNoNet = false;
    private RefreshableView refreshableView;
    private RelativeLayout rlytNoData;

    public DynamicFragment() {
        // Required empty public constructor
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Applies one reply on the UI thread. A null response arrives from the no-network path or a
     * failed request and undoes the page step made by a scroll load.
     */
    private void dealResult(boolean clearData, CusDynamicResponse cusDynamicResponse, boolean isStopRefresh) {
        if (cusDynamicResponse != null) {
            hasTipNoNet = false;
            if (cusDynamicResponse.getmCusDynamics() != null) {
                if (clearData) {
                    if (isStopRefresh) refreshableView.finishRefreshing();
                    mDynamicListAdapter.clear();
                }
                mDynamicListAdapter.addmDynamicList(cusDynamicResponse.getmCusDynamics());
            }
            // The placeholder becomes the empty view only after a successful reply, so an empty
            // feed shows it but a pending or failed load does not.
            mLvDynamic.setEmptyView(rlytNoData);
            // Example: with a total of 25, the 10 rows after page 1 leave more to load. After page
            // 3 the count reaches 25 and scroll loading stops.
            hasMoreData = mDynamicListAdapter.getCount() >= cusDynamicResponse.getTotal() ? false : true;
        } else {
            mPageIndex = Math.max(1, mPageIndex - 1);
            if (!hasTipNoNet) {
                ToastHelper.displayToastShort(mActivity, "请求异常");
            }
            mLvDynamic.setEmptyView(null);
            if (isStopRefresh) refreshableView.finishRefreshing();
        }
        isLoadingMore = false;
        hasTipNoNet = false;
    }

    private void findViews(View view) {
        mLvDynamic = (ListView) view.findViewById(R.id.lv_Dynamic);
        refreshableView = (RefreshableView) view.findViewById(R.id.refreshView);
    }

    private void getDynamicList(final boolean clearData, final boolean isStopRefresh) {
        // Hides the placeholder while a request is in flight.
        mLvDynamic.setEmptyView(null);
        if (!BaseHelper.hasInternet(mActivity)) {
            if (!hasTipNoNet) {
                hasTipNoNet = true;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.displayToastShort(mActivity, "无网络");
                    }
                });
            }
            // No request is made. The null reply takes the failure path, which also ends a pull
            // refresh.
            dealResult(clearData, null, isStopRefresh);
        } else {
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    CusDynamicResponse cusDynamicResponse = null;
                    try {
                        // Runs off the UI thread with a fixed page size of 10.
                        cusDynamicResponse = CustomerGetBz.MGetcrm_customertrendList(customerId, mPageIndex, 10, "");
                    } catch (HTTPException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block posts a result even when the request throws, so
                        // isLoadingMore is always cleared and a refresh is ended. A thrown
                        // HTTPException leaves the reply null.
                        final CusDynamicResponse finalCusDynamicResponse = cusDynamicResponse;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalCusDynamicResponse != null) {
                                    dealResult(clearData, finalCusDynamicResponse, isStopRefresh);
                                } else {
                                    dealResult(clearData, null, isStopRefresh);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void initComponent(View view) {
        mDynamicListAdapter = new DynamicListAdapter(mActivity);
        mLvDynamic.setAdapter(mDynamicListAdapter);
        rlytNoData = (RelativeLayout) view.findViewById(R.id.rlyt_nodata);
        ((TextView) rlytNoData.findViewById(R.id.tv_descrip)).setText("暂无动态");
        rlytNoData.setOnClickListener(this);
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging from page 1 before a refresh that replaces the list.
                resetDynamics();
                getDynamicList(true, true);
            }
        }, 0);
        mLvDynamic.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is visible. It is also true for an empty list, so
                // hasMoreData is what blocks early loads.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (hasMoreData) {
                        if (!isLoadingMore) {
                            isLoadingMore = true;
                            // Raised before the request, and lowered again by dealResult when
                            // there is no network or the request fails.
                            ++mPageIndex;
                            getDynamicList(false, false);
                        }
                    }
                }
            }
        });
        // The first load fills the list without touching the refresh indicator.
        getDynamicList(true, false);
    }

    private void resetDynamics() {
        hasMoreData = false;
        mPageIndex = 1;
    }

    @Override
    public void onAttach(Activity activity) {
        this.mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlyt_nodata) {
            // Tapping the placeholder clears the list and reloads it, using the current
            // mPageIndex.
            getDynamicList(true, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crm_dynamic, container, false);
        findViews(view);
        // The arguments must carry a Long under customerId. The cast and unboxing throw if it is
        // absent.
        customerId = (Long) getArguments().get("customerId");
        // findViews must run first, because initComponent uses the list and refresh views.
        initComponent(view);
        return view;
    }
}
