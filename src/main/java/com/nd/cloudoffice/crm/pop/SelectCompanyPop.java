/*
 * Full-screen picker that lists companies matching a search keyword, with a footer button that
 * loads further pages of five from CustomerBz.getYellowList. The constructor shows the caller's
 * first page through initData. Each footer tap raises currPage and fetches the next page on
 * NDApp.threadPool, then hands the result back on the UI thread to dealResult, which appends it
 * and decides whether the footer stays visible. The loading flag is set before submitting and
 * cleared on the UI thread, which keeps one request in flight at a time. Tapping a row passes its
 * company to the SelectListener and closes; tapping the background area closes.
 */
package com.nd.cloudoffice.crm.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.CompanyAdapter;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.entity.CompanyInfoDetail;
import com.nd.cloudoffice.crm.entity.CompanyListResp;
import com.nd.cloudoffice.crm.view.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCompanyPop extends PopupWindow implements OnClickListener{
    private List<CompanyInfoDetail> companyInfoList = new ArrayList<CompanyInfoDetail>();
    private Activity activity;
    private CompanyAdapter searchAdapter;
    private SelectListener selectListener;
    private ListView listView;
    private TextView btnMore;
    private String keyword;
    private View rootView;
    /**
     * One-based number of the last page requested; the list given to the constructor counts as
     * page 1.
     */
    private int currPage = 1;
    /**
     * True while a fetch is in flight; it is read and written only on the UI thread.
     */
    private boolean loading;

    public SelectCompanyPop(Activity activity, String keyword, List<CompanyInfoDetail> companyInfoList, SelectListener selectListener) {
        super(activity);
        this.activity = activity;
        this.keyword = keyword;
        this.selectListener = selectListener;
        this.companyInfoList = companyInfoList;
        rootView = View.inflate(this.activity, R.layout.layout_pop_select_company, null);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setContentView(rootView);
        this.setBackgroundDrawable(new BitmapDrawable());

        findComponent();
        initComponent();
		initData();
    }
	
	/**
	 * A null result or null item list changes nothing. Page 1 replaces the adapter contents and
	 * later pages append. A page with fewer than 5 items is taken as the last one and hides the
	 * footer: for example, 5 items keep it visible, while 3 items or an empty page hide it.
	 */
	private void dealResult(CompanyListResp result) {
		if (result == null || result.getItems() == null) {
			return;
		}

		if (currPage == 1) {
			searchAdapter.clear();
		}
		List<CompanyInfoDetail> resultList = result.getItems();
		if (resultList != null && resultList.size() > 0) {
			searchAdapter.setKeyWord(keyword);
			searchAdapter.addmCustomerList(resultList);
			listView.setSelection(listView.getBottom());
			if (resultList.size() < 5) {
				btnMore.setVisibility(View.GONE);
			}else{
				btnMore.setVisibility(View.VISIBLE);
			}
		}else{
			btnMore.setVisibility(View.GONE);
		}
	}

    private void findComponent() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
    }
    
    private View getFooterView(){
		View footerView = activity.getLayoutInflater().inflate(R.layout.footer_company, null);
		// btnMore is assigned only here, so the footer must be built in initComponent before
		// initData or dealResult touch the button.
		btnMore = (TextView) footerView.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page is raised before the request. It is lowered again when there is no network
				// or the response is null.
				if (loading) {
					return;
				}
				currPage ++;
				getYellowList();
			}
		});
		return footerView;
	}
    
    /**
	 * 查询工商公司
	 */
	private void getYellowList(){
		if (!BaseHelper.hasInternet(activity)) {
			ToastHelper.displayToastShort(activity, "无网络");
			currPage --;
			return;
		}
		loading = true;
		// The page is copied into a final local, so the background request uses the value current
		// at submit time.
		final int pageIndex = currPage;

		NDApp.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("keyword", keyword);
				map.put("pageIndex", pageIndex);
				// Page size 5 matches the threshold that dealResult and initData use to decide
				// whether more pages exist.
				map.put("pageSize", 5);
				final CompanyListResp result = CustomerBz.getYellowList(map);
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Runs on the UI thread, so loading and currPage change only there. On a
						// failed fetch the page steps back, so the next tap asks for the same page
						// again.
						loading = false;
						if (result == null || result.getItems() == null) {
							currPage --;
						}
						dealResult(result);
					}
				});
				
			}
		});

	}

    private void initComponent() {
        searchAdapter = new CompanyAdapter(activity);
		listView.addFooterView(getFooterView());
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// Converts the list position to an adapter index by skipping header rows; this
				// popup adds none, so the offset is zero.
				position = position - listView.getHeaderViewsCount();
                CompanyInfoDetail customer = searchAdapter.getItem(position);
                if (selectListener != null) {
                    selectListener.onSelectCus(customer);
                }
                dismiss();
            }

        });

    }

    private void initData(){
		// The caller's list is treated as page 1 and follows the same footer rule as dealResult:
		// fewer than 5 items hides the button.
		if (companyInfoList != null && companyInfoList.size() > 0) {
			searchAdapter.setKeyWord(keyword);
			searchAdapter.addmCustomerList(companyInfoList);
			listView.setSelection(listView.getBottom());
			if (companyInfoList.size() < 5) {
				btnMore.setVisibility(View.GONE);
			}else{
				btnMore.setVisibility(View.VISIBLE);
			}
		}else{
			btnMore.setVisibility(View.GONE);
		}
	}

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlyt_all) {
            dismiss();
        }
    }

    public void show(View view) {
        this.showAsDropDown(view);
    }

    public interface SelectListener {
        void onSelectCus(CompanyInfoDetail customer);
    }

}
