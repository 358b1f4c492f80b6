/*
 * Lists the business records of one customer, identified by the "cusId" intent extra, with
 * pull-to-refresh and paging. getBusinessList always loads page 1 and either creates the adapter
 * or replaces its data. onRecyclerLoadMore fetches page currentPage and appends it to the
 * adapter's list. The two share currentPage: refresh resets it to 2, and each non-empty extra page
 * raises it by one. Some list-change broadcasts reload page 1, and the first load is started from
 * a post in initViews.
 */
package com.nd.cloudoffice.business.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.adapter.BusinessHomeAdapter;
import com.nd.cloudoffice.business.bz.BzBusiness;
import com.nd.cloudoffice.business.entity.BusinessListResp;
import com.nd.cloudoffice.business.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessListForCusActivity extends AppCompatActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		LoadMoreRecyclerView.OnLoadMoreListener {

	private ImageView ivBack;
	private LoadMoreRecyclerView mRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private BusinessHomeAdapter adapter;
	private LinearLayout llytEmpty;

	private BusinessListChangeReceiver mBusinessListChangeReceiver; // 商机列表变更广播接收器
	/**
	 * Next page index for load-more; page 1 always comes from getBusinessList. Example: after a
	 * refresh it is 2; a page with items makes it 3; an empty page leaves it at 2.
	 */
	public int currentPage = 2;

	private String cusId;
	private String cusName;

	public BusinessListForCusActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_list);
		// Set here, before initViews queues the first refresh that sends it as "customerId".
		cusId = getIntent().getStringExtra("cusId");
		initViews();
		initEvent();
		if (!BaseHelper.hasInternet(this)) {
			ToastHelper.displayToastShort(this, "当前网络有问题");
		}
		// Registered here, paired with the unregister in onDestroy.
		mBusinessListChangeReceiver = new BusinessListChangeReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mBusinessListChangeReceiver,
				new IntentFilter("com.business.busListChangeAction"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) { // 返回
			finish();
		}
	}

	class BusinessListChangeReceiver extends BroadcastReceiver {
		BusinessListChangeReceiver() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.business.busListChangeAction")) {
				// The default 0 matches no case, so a broadcast without "type" changes nothing
				// here; only 10002, 10003, 10004 and 10008 reload the list.
				int type = intent.getIntExtra("type", 0);
				switch (type) {
				case 10002:
					getBusinessList();
					break;
				case 10003:
					getBusinessList();
					break;
				case 10004:
					getBusinessList();
					break;
				case 10008:
					getBusinessList();
					break;
				}
			}
		}
	}

	private void initEvent() {
		ivBack.setOnClickListener(this);
		mRecyclerView.setOnLoadMoreListener(this);
		mSwipeRefreshLayout.setOnRefreshListener(this);
	}

	/**
	 * Fetches page 1 for this customer with ifNeedPush 0; a null response becomes a null list,
	 * which shows the empty view. On an exception the only UI effect is that the refresh spinner
	 * stops.
	 */
	private void getBusinessList() {
		NDApp.threadPool.submit(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("pageIndex", 1);
					map.put("customerId", cusId);
					map.put("ifNeedPush", 0);

					BusinessListResp busListResp = BzBusiness
							.getBusList(map);
					final List busList = busListResp == null ? null
							: (busListResp.getTotalBusList(false,
									BusinessListForCusActivity.this));
					runOnUiThread(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							// The empty view is hidden only when Utils.notEmpty accepts the list.
							llytEmpty
									.setVisibility(Utils.notEmpty(busList) ? View.GONE
											: View.VISIBLE);
							// The first load builds the adapter; later loads keep it and swap in
							// the new list.
							if (adapter == null) {
								adapter = new BusinessHomeAdapter(
										BusinessListForCusActivity.this,
										busList);
								mRecyclerView.setAdapter(adapter);
							} else {
								// Load-more later appends to this same list through adapter.mData,
								// and the page counter restarts at 2 to match.
								adapter.mData = busList;
								mRecyclerView.notifyRefreshAllDataFinish();
								currentPage = 2;
							}
							// Stops the spinner that initViews turned on, or that the user started
							// by swiping.
							mSwipeRefreshLayout.setRefreshing(false);
							mRecyclerView.notifyRefreshAllDataFinish();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							mSwipeRefreshLayout.setRefreshing(false);
						}
					});
				}
			}
		});
	}

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
		mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_bus_data);
		// 加入以下设置布局排布
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bus_list_refresh);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.bus_detail_light_blue);
		// The post runs after onCreate returns, once the layout is set, and then shows the spinner
		// and starts the first load.
		mRecyclerView.post(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(true);
				onRefresh();
			}
		});
	}

	@Override
	public void onRecyclerLoadMore() {
		NDApp.threadPool.submit(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				// Reads the shared counter at the moment the background task runs.
				map.put("pageIndex", currentPage);
				map.put("customerId", cusId);
				map.put("ifNeedPush", 0);
				BusinessListResp busListResp = BzBusiness
						.getBusList(map);
				final List busList = busListResp == null ? null
						: (busListResp.getTotalBusList(false,
								BusinessListForCusActivity.this));
				runOnUiThread(new Runnable() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void run() {
						// A non-empty page moves the counter on and appends; an empty or null page
						// marks the list as finished and shows a toast.
						if (Utils.notEmpty(busList)) {
							currentPage++;
							adapter.mData.addAll(busList);
							mRecyclerView.notifyRefreshAllDataFinish();
						} else { // 已经没有了数据
							mRecyclerView.notifyNoMoreInfo();
							ToastHelper.displayToastShort(
									BusinessListForCusActivity.this,
									getResources()
											.getString(
													R.string.bus_opportunity_no_more_data));
						}
					}
				});
			}
		});
	}

	@Override
	public void onRefresh() {
		// Used both by the swipe gesture and by the first load from initViews, so the counter
		// always starts at 2 after page 1 is loaded.
		currentPage = 2;
		getBusinessList();
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy so list-change broadcasts no longer reach this
		// activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mBusinessListChangeReceiver);
		super.onDestroy();
	}
}
