/*
 * Shows one customer report as a paged list, with search parameters taken from the "params" Intent
 * extra. onCreate loads page 1 in the background and builds the adapter from it. After that, the
 * scroll listener fetches one more page each time the user stops scrolling at the last row, and
 * appends it to the same adapter. currentPage, isLastPage and nextLoadingStatus are shared between
 * the listener and its UI-thread callbacks, and together they allow only one page request at a
 * time.
 */
package com.nd.cloudoffice.crm.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.CusReportListAdapter;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.entity.CusListResp;
import com.nd.cloudoffice.crm.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CusReportListActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView ivBack;
    public ListView listView;
    public LinearLayout llytEmpty;
    public LinearLayout llytLoading;
    public LinearLayout llytNextLoading;

    /**
     * Starts at 2 because onCreate already requests page 1. It holds the next page to ask for and
     * is incremented only after a non-empty page arrives.
     */
    public int currentPage = 2;
    /**
     * Index of the last visible row, written by onScroll and compared with adapter.getCount() - 1
     * to detect that the end of the list is on screen.
     */
    public int visibleLastIndex = 0;
    /**
     * Set once a page comes back null or empty. After that no further page requests are made.
     */
    public boolean isLastPage = false;
    /**
     * Acts as a busy flag: it is false while a page request is running, so a second idle event
     * cannot start another one.
     */
    public boolean nextLoadingStatus = true;

    private CusReportListAdapter adapter;

    /**
     * Fetches the first page on NDApp.threadPool and moves to the UI thread to hide the loading
     * view. Only this method creates the adapter, and later pages are added to the adapter's
     * mData. Any exception shows the empty view instead of a list.
     */
    private void getCustomerList(final Map<String, Object> params) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try{
                    CusListResp cusListResp = CustomerBz.getCusList(params);
                    // A null response gives a null list, which is handled the same way as an empty
                    // one.
                    final List cusList = cusListResp == null ? null :
                            cusListResp.getTotalCusList(true, CusReportListActivity.this);
                    CusReportListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llytLoading.setVisibility(View.GONE);
                            if (Utils.notEmpty(cusList)) {
                                adapter = new CusReportListAdapter(CusReportListActivity.this, cusList);
                                listView.setAdapter(adapter);
                            } else {
                                llytEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Exception e){
                    e.printStackTrace();
                    CusReportListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llytLoading.setVisibility(View.GONE);
                            llytEmpty.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Re-reads the "params" extra on every call, or uses a new map when there is none, and sets
     * currPage on it. Page 1 and every later page therefore share the same filter keys.
     */
    private Map<String, Object> getParams(int currPage) {
        Map<String, Object> params = (Map<String, Object>) getIntent().getSerializableExtra("params");
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("currPage", currPage);
        return params;
    }

    private void initEvent() {
        ivBack.setOnClickListener(this);
        listView.setOnScrollListener(onScrollListener);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        listView = (ListView) findViewById(R.id.list_view);
        llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
        llytLoading = (LinearLayout) findViewById(R.id.llyt_loading);
        llytNextLoading = (LinearLayout) findViewById(R.id.llyt_next_loading);
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        int firstVisibleItem = 0;
        int scrollState = 0;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.firstVisibleItem = firstVisibleItem;
            // For example, firstVisibleItem 10 with 8 rows on screen gives a last visible index of
            // 17.
            CusReportListActivity.this.visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
            int itemsLastIndex = CusReportListActivity.this.adapter.getCount() - 1;
            // Loads more only when scrolling has stopped, the last adapter row is visible, no
            // request is pending and the end has not been reached.
            if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                    && (CusReportListActivity.this.visibleLastIndex == itemsLastIndex)
                    && nextLoadingStatus && !isLastPage) {
                // Cleared before the request is submitted, so a repeated idle event cannot queue a
                // duplicate fetch for the same page.
                nextLoadingStatus = false;
                llytNextLoading.setVisibility(View.VISIBLE);
                NDApp.threadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        CusListResp cusListResp = CustomerBz.getCusList(getParams(currentPage));
                        final List cusList = cusListResp == null ? null :
                                cusListResp.getTotalCusList(false, CusReportListActivity.this);
                        CusReportListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                llytNextLoading.setVisibility(View.GONE);
                                // A non-empty page is appended and the page counter moves on. A
                                // null or empty page marks the end, and currentPage stays where it
                                // is.
                                if (cusList != null && cusList.size() > 0) {
                                    currentPage++;
                                    adapter.mData.addAll(cusList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    isLastPage = true;
                                }
                                // Re-enabled in both branches, so scrolling to the end again can
                                // trigger the next request.
                                nextLoadingStatus = true;
                            }
                        });
                    }
                });
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        initView();
        initEvent();
        // The first load uses page 1 explicitly, independent of currentPage.
        getCustomerList(getParams(1));
    }
}
