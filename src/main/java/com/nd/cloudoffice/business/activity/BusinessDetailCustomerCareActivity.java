/*
 * Shows a paged list of customer-care records for the business opportunity passed in the "busId"
 * intent extra, with pull-to-refresh and load-more. onCreate builds the parameters and handler
 * first, then the views, then the listeners; the views post the first refresh. Each request runs
 * on NDApp.threadPool and posts one coded Message back to mHandler. The handler then updates the
 * adapter's list, the refresh spinner, the load-more state and mPageIndex. Refresh always requests
 * page 1, while load-more requests mPageIndex + 1.
 */
package com.nd.cloudoffice.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.adapter.CustomerCareAdapter;
import com.nd.cloudoffice.business.bz.BusinessPostBz;
import com.nd.cloudoffice.business.entity.BusinessCustomerCaring;
import com.nd.cloudoffice.business.entity.CustomerCaringItem;

import http.HTTPException;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:商机详情客户关怀 Activity</p>
 */

public class BusinessDetailCustomerCareActivity extends AppCompatActivity
													implements SwipeRefreshLayout.OnRefreshListener,
															   View.OnClickListener,
															   LoadMoreRecyclerView.OnLoadMoreListener {

	private Context mContext;
	private ImageView mLeftBtnImage;
	private String mBusId;
	/**
	 * Last page loaded successfully. It is reset to 1 after a refresh succeeds and raised only
	 * after a load-more succeeds, so a failed load-more asks for the same page again next time.
	 */
	private int mPageIndex;
	private int mPageSize;
	private Handler mHandler;
	private LoadMoreRecyclerView mCustomerCareRecycler;
	private TextView mMiddleTitleText;
	private TextView mNoDataTemporarilyText;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private CustomerCareAdapter mAdapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_detail_customer_care);
		// initParams must run before initViews, because initViews uses mContext for the layout
		// manager and adapter, and its posted refresh ends in a message to mHandler.
		initParams();
		initViews();
		initEvents();
	}


	// 从服务获取客户关怀数据
	private void getDataFromSever(final int pageSize, final int pageIndex, final boolean isRefresh) {
		// Runs off the UI thread, so the result goes back through mHandler instead of touching
		// views here.
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				BusinessCustomerCaring businessCustomerCaring = null;
				try {
					businessCustomerCaring = BusinessPostBz
							.getCustomerCaring(mBusId, pageSize, pageIndex);
				} catch (HTTPException e) {
					e.printStackTrace();
				} finally {
					Message mes = new Message();
					if (businessCustomerCaring != null) {
						final int code = businessCustomerCaring.getCode();
						if (code == 1) {
							if (isRefresh) {
								mes.what = 11;
							} else {
								mes.what = 12;
							}
							mes.obj = businessCustomerCaring.getData();
						} else {
							mes.what = 14;
							Bundle data = new Bundle();
							data.putString("errorMsg", businessCustomerCaring.getErrorMessage());
							data.putBoolean("isRefresh", isRefresh);
							mes.setData(data);
						}
					} else {
						mes.what = 13;
						mes.obj = isRefresh;
					}
					// Sent from finally, so every request posts one message: 11 is refresh
					// success, 12 is load-more success, 13 is no result (HTTPException or null),
					// 14 is any other server code with its message.
					mHandler.sendMessage(mes);
				}
			}
		});
	}

	// 处理数据
	private List<Object> handlerData(List<CustomerCaringItem> datas, List<Object> dataList,
									 boolean isRefresh) {
		// isRefresh:刷新 false 加载更多
		if (isRefresh) {
			// The adapter's own list is cleared and refilled in place; a null page leaves it
			// empty, which clears stale rows.
			dataList.clear();
			if (datas != null) {
				dataList.addAll(datas);
			}
		} else {
			// Only reached from loadMoreAfterGetData after its null and empty check, so datas is
			// non-null here.
			for (int i = 0; i < datas.size(); i++) {
				dataList.add(datas.get(i));
            }
		}
		return dataList;
	}

	// 初始化事件
	private void initEvents() {
		mLeftBtnImage.setOnClickListener(this);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mCustomerCareRecycler.setOnLoadMoreListener(this);
	}

	// 初始化参数
	private void initParams() {
		mContext = this;
		mPageSize = 15;
		mPageIndex = 1;
		Intent intent = getIntent();
		if (intent != null) {
			mBusId = intent.getStringExtra("busId");	// 商机 Id
		}
		// Created during onCreate on the main thread, so handleMessage runs on the UI thread where
		// the views may be changed.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 11:
						List<CustomerCaringItem> listObjects = (List<CustomerCaringItem>) msg.obj;
						refreshViewAfterGetData(listObjects);
						// Example: after pages 1 to 3 have loaded, mPageIndex is 3; a successful
						// refresh sets it back to 1, so the next load-more requests page 2.
						mPageIndex = 1;
						break;
					case 12:
						List<CustomerCaringItem> listObjects1 = (List<CustomerCaringItem>) msg.obj;
						loadMoreAfterGetData(listObjects1);
						// Example: with mPageIndex at 1, load-more requests page 2, and success
						// here sets mPageIndex to 2. This also runs when the page came back empty.
						mPageIndex = mPageIndex + 1;
						break;
					case 13:
						// For code 13, obj holds the boxed isRefresh flag rather than data, and it
						// tells which indicator to stop.
						boolean isRefresh = (boolean)msg.obj;
						if (isRefresh) {
							mSwipeRefreshLayout.setRefreshing(false);
						} else {
							mCustomerCareRecycler.notifyLoadMoreFailed();
						}
						// The toast depends on connectivity: a network-anomaly text when a
						// connection exists, otherwise a not-connected text.
						if (BaseHelper.hasInternet(mContext)) {
							ToastHelper.displayToastShort(mContext,
									  getResources().getString(R.string.bus_opportunity_network_anomaly));
						} else {
							ToastHelper.displayToastShort(mContext,
									  getResources().getString(R.string.bus_opportunity_network_not_connected));
						}
						break;
					case 14:
						Bundle data = msg.getData();
						// Code 14 carries its flag and server message in the Bundle, because obj
						// is not set for this case.
						if (data.getBoolean("isRefresh")) {
							mSwipeRefreshLayout.setRefreshing(false);
						} else {
							mCustomerCareRecycler.notifyLoadMoreFailed();
						}
						String errorMsg = data.getString("errorMsg");
						ToastHelper.displayToastShort(mContext, errorMsg);
						break;
					default:
						break;
				}
			}
		};
	}

	// 初始化控件
	private void initViews() {
		mLeftBtnImage = (ImageView) findViewById(R.id.iv_left_back);
		mMiddleTitleText = (TextView) findViewById(R.id.tv_middle_title);
		mMiddleTitleText.setText(getResources().getString(R.string.business_opp_customer_caring));
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_customer_care_refresh);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.bus_detail_light_blue);
		mCustomerCareRecycler = (LoadMoreRecyclerView) findViewById(R.id.rv_customer_care_data);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
		mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		mCustomerCareRecycler.setLayoutManager(mLayoutManager);
		// 设置适配器
		mAdapter = new CustomerCareAdapter(mContext, new ArrayList<Object>());
		mCustomerCareRecycler.setAdapter(mAdapter);
		mNoDataTemporarilyText = (TextView) findViewById(R.id.tv_no_data_temporarily);
		mNoDataTemporarilyText.setText(getResources().getString(R.string.bus_detail_no_caring_record));

		// Posting waits until the recycler has been laid out. The spinner is switched on by hand
		// because calling setRefreshing(true) in code does not invoke onRefresh.
		mCustomerCareRecycler.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(true);
				onRefresh();
			}
		});
	}

	// 加载更多之后 加载数据
	private void loadMoreAfterGetData(List<CustomerCaringItem> listObjectsCustomer) {
		// A null or empty page marks the end of the list instead of appending anything.
		if (listObjectsCustomer == null || listObjectsCustomer.size() == 0) {
			mCustomerCareRecycler.notifyNoMoreInfo();
			ToastHelper.displayToastShort(mContext, getResources().getString(R.string.bus_opportunity_no_more_data));
		} else {
			List<Object> dataList = mAdapter.getDataList();
			List<Object> objs = handlerData(listObjectsCustomer, dataList, false);
			// The list passed back is the same object that handlerData appended to.
			mAdapter.setDataList(objs);
			mCustomerCareRecycler.notifyRefreshAllDataFinish();
		}
	}

	// 刷新之后 加载数据
	private void refreshViewAfterGetData(List<CustomerCaringItem> listString) {
		// handlerData runs before the emptiness check, so an empty or null result still clears the
		// old rows before the no-data text is shown.
		List<Object> dataList = mAdapter.getDataList();
		List<Object> objects = handlerData(listString, dataList, true);
		if (listString == null || listString.size() == 0) {
			mNoDataTemporarilyText.setVisibility(View.VISIBLE);
		} else {
			mNoDataTemporarilyText.setVisibility(View.GONE);
		}
		mAdapter.setDataList(objects);
		mSwipeRefreshLayout.setRefreshing(false);
		mCustomerCareRecycler.notifyRefreshAllDataFinish();
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_left_back) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
		// Always page 1, whatever mPageIndex is; the page counter is reset only once this
		// succeeds.
		getDataFromSever(mPageSize, 1, true);
	}

	@Override
	public void onRecyclerLoadMore() {
		// Requests the page after the last one loaded successfully, without changing mPageIndex
		// yet.
		int i = mPageIndex + 1;
		getDataFromSever(mPageSize, i, false);
	}
}
