/*
 * Searches customers by keyword and loads pages of 10, with haveSpoint set to 1, into an XListView
 * that supports pull-to-refresh and load-more. Every text change bumps searchSeq and restarts at
 * page 1. Each request captures the page and sequence it was made for, and dealResult runs only if
 * that sequence still matches, so replies for an older keyword are dropped. Tapping a result with
 * coordinates returns it as type 1. Tapping search returns the keyword as type 2 when the list has
 * entries.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.common.widget.LoadingDialog;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.CusMapSearchAdapter;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.entity.CusListEnt;
import com.nd.cloudoffice.crm.entity.CusListResp;
import com.nd.cloudoffice.crm.pop.CustomerTipPop;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图搜索
 */
public class CusMapSearchActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
	private EditText etCusName;
	private CusMapSearchAdapter cusAdapter;
	private XListView lvCustoms;
	private TextView tvSearch;
	private LoadingDialog loadingView;
	/**
	 * 1-based page of the latest request: load-more advances it, and a new keyword or a refresh
	 * resets it to 1.
	 */
	private int currPage = 1;
	/**
	 * Incremented on every edit of the keyword and compared with the value each request captured,
	 * so out-of-date replies are discarded.
	 */
	private int searchSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_map_search);

		findComponent();
		initComponent();
		initData();

	}

	/**
	 * 加载客户列表
	 */
	private void getCustomerList() {
		// Page, sequence and keyword are copied before the background work starts. Later edits
		// then cannot change what this request asks for or how its reply is judged.
		final int page = currPage;
		final int seq = searchSeq;
		final String keyWord = etCusName.getText().toString();
		// An empty keyword sends no request.
		if (!TextUtils.isEmpty(etCusName.getText().toString()))
			NDApp.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					try {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("currPage", page);
						params.put("pageSize", 10);
						params.put("haveSpoint", 1);
						params.put("sKeyWord", keyWord);
						CusListResp cusListResp = CustomerBz.getCusList(params);
						final List<CusListEnt> cusList = null == cusListResp ? null
								: cusListResp.getCustomerLinkManList();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (seq == searchSeq) {
									dealResult(page == 1, cusList);
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (seq == searchSeq) {
									// On failure, a load-more page is undone so the next load-more
									// asks for it again: e.g. a request for page 3 fails, currPage
									// drops to 2, and the next load-more requests 3 again. The
									// currPage check skips this if currPage has already moved on.
									if (page > 1 && currPage == page) {
										currPage--;
									}
									dealResult(page == 1, null);
								}
							}
						});
					}
				}
			});
	}

	private void dealResult(boolean isRefresh, List<CusListEnt> cusList) {
		if (null != cusList) {
			// A page-1 result replaces the list; later pages are appended.
			if (isRefresh) {
				cusAdapter.clear();
			}
			ArrayList<CusListEnt> resultList = new ArrayList<CusListEnt>();
			resultList.addAll(cusList);
			cusAdapter.addmCustomerList(resultList);
			// Fewer rows than the page size of 10 means no more pages: e.g. 7 rows turn load-more
			// off, while 10 leave it on.
			if (resultList.size() < 10) {
				lvCustoms.setPullLoadEnable(false);
			} else {
				lvCustoms.setPullLoadEnable(true);
			}
		} else {
			// A null list, from a failed call or a null response, keeps what is shown and turns
			// load-more off.
			lvCustoms.setPullLoadEnable(false);
		}
		lvCustoms.stopRefresh();
		lvCustoms.stopLoadMore();
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * 控件
	 */
	private void findComponent() {
		lvCustoms = (XListView) findViewById(R.id.lvCustoms);
		tvSearch = (TextView) findViewById(R.id.tvSearch);
		etCusName = (EditText) findViewById(R.id.etCusName);
		loadingView = (LoadingDialog) findViewById(R.id.loadingView);

	}

	/**
	 * 事件及监听
	 */
	private void initComponent() {
		initLv();
		tvSearch.setOnClickListener(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		etCusName.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				searchSeq++;
				if (TextUtils.isEmpty(etCusName.getText().toString())) {
					cusAdapter.clear();
					cusAdapter.notifyDataSetChanged();
					lvCustoms.stopRefresh();
					lvCustoms.stopLoadMore();
				} else {
					cusAdapter.setKeyWord(etCusName.getText().toString());
					// a new keyword starts again from the first page
					currPage = 1;
					getCustomerList();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

		});
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		String keyword = getIntent().getStringExtra("keyword");
		etCusName.setText(TextUtils.isEmpty(keyword) ? "" : keyword);
		etCusName.setSelection(TextUtils.isEmpty(keyword) ? 0 : keyword.length());
		if (!TextUtils.isEmpty(keyword))
			getCustomerList();
	}

	private void initLv() {
		cusAdapter = new CusMapSearchAdapter(this);
		lvCustoms.setAdapter(cusAdapter);
		lvCustoms.setXListViewListener(this);
		lvCustoms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (cusAdapter.getCount() != 0) {
					CusListEnt c = (CusListEnt) parent.getAdapter().getItem(position);
					// Both coordinates at 0 are treated as no address: a warning tip is shown and
					// the screen stays open.
					if (c.getHomeLat() == 0 && c.getHomeLng() == 0) {
						new CustomerTipPop(CusMapSearchActivity.this).show(etCusName, "该客户无地址信息，无法定位位置",
								R.drawable.crm_warn);
					} else {
						Intent data = new Intent();
						data.putExtra("type", 1);
						data.putExtra("customer", c);
						setResult(RESULT_OK, data);
						ProjectHelper.hideSoftInputFromWindow(CusMapSearchActivity.this, etCusName);
						finish();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvSearch) {
			if (!TextUtils.isEmpty(etCusName.getText().toString())) {
				// The keyword is returned only when the current search shows at least one
				// customer; otherwise the tap does nothing.
				if (cusAdapter != null && cusAdapter.getCount() > 0) {
					Intent data = new Intent();
					data.putExtra("type", 2);
					data.putExtra("keyword", etCusName.getText().toString());
					setResult(RESULT_OK, data);
					ProjectHelper.hideSoftInputFromWindow(CusMapSearchActivity.this, etCusName);
					finish();
				}
			} else {
				ToastHelper.displayToastShort(this, "请输入搜索内容");
			}
		} else if (v.getId() == R.id.ivBack) {
			ProjectHelper.hideSoftInputFromWindow(CusMapSearchActivity.this, etCusName);
			finish();
		}
	}

	@Override
	public void onLoadMore() {
		this.currPage++;
		getCustomerList();
	}

	@Override
	public void onRefresh() {
		this.currPage = 1;
		// A refresh with an empty keyword only stops the list's refresh and load-more indicators.
		if (TextUtils.isEmpty(etCusName.getText().toString())) {
			lvCustoms.stopRefresh();
			lvCustoms.stopLoadMore();
		} else {
			getCustomerList();
		}
	}
}
