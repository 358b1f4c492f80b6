/*
 * Shows a paged list of operation records for one business id and type, with a date header row
 * before each new day. Pull-to-refresh and load-more both call getDataFromSever, which runs the
 * request on NDApp.threadPool and posts one message code to MyHandler: 11 for refresh success, 12
 * for load-more success, 13 for no response, 14 for a server error. The handler updates the
 * adapter and mPageIndex on the main thread. The adapter's row list and date list are shared state
 * that handlerData mutates in place and clears on refresh. onCreate must run initParams before
 * initViews, because the views use mContext and the posted first refresh needs mHandler.
 */
package com.nd.cloudoffice.selectlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.cloudoffice.selectlist.R;
import com.nd.cloudoffice.selectlist.adapter.OperationRecordAdapter;
import com.nd.cloudoffice.selectlist.bz.SelectPostBz;
import com.nd.cloudoffice.selectlist.config.SelectConfig;
import com.nd.cloudoffice.selectlist.entity.OperationRecordDate;
import com.nd.cloudoffice.selectlist.entity.OperationRecordItem;
import com.nd.cloudoffice.selectlist.entity.SelectOperationRecord;

import http.HTTPException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailOpRecordActivity extends AppCompatActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener{

	//头部布局
	private ImageView mLeftBtnImage;
	private TextView mMiddleTitleText;

	private SwipeRefreshLayout mSwipeRefreshLayout;
	private LoadMoreRecyclerView mOperationRecordRecycler;
	private OperationRecordAdapter mAdapter;
	private TextView mNoDataTemporarilyText;//暂无数据

	private String mBusId;
	private String type;
	private Context mContext;
	private Handler mHandler;
	private int mPageSize;
	/**
	 * Last page loaded successfully: set to 1 after a refresh and advanced after a load-more
	 * reply, so a failed load-more asks for the same page again.
	 */
	private int mPageIndex;

	
	/**
	 * Runs the request on a pool thread. The finally block always sends exactly one message, so
	 * the UI always leaves its loading state; data stays null if the HTTP call throws, which leads
	 * to code 13.
	 */
	private void getDataFromSever(final int pageSize, final int pageIndex,final boolean isRefresh){

		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				SelectOperationRecord data = null;
				try {
					Map<String,Object> params = new HashMap<String, Object>();
					params.put("pageIndex",pageIndex);
					params.put("pageSize",pageSize);
					params.put("id",mBusId);
					params.put("type",type);
					 data = SelectPostBz.getCrmCommonLogs(params);
				} catch (HTTPException e) {
					e.printStackTrace();
				}finally {
					Message msg = new Message();
					if (null !=data){
						int result = data.getCode();
						// Only code 1 counts as success; any other code sends 14 with the server's
						// message and the refresh flag in a Bundle.
						if (result == 1) {
							if (isRefresh) {
								msg.what = 11;
							}else{
								msg.what = 12;
							}
							msg.obj = data.getData();
						} else {
							msg.what = 14;
							Bundle bundle = new Bundle();
							bundle.putString("errorMsg",data.getErrorMessage());
							bundle.putBoolean("isRefresh",isRefresh);
							msg.setData(bundle);
						}
					} else {
						msg.what = 13;
						// The boxed flag tells the handler whether to stop the swipe spinner or
						// the load-more footer.
						msg.obj = isRefresh;
					}

					mHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * A null or empty page ends paging. Otherwise the recycler is told how many rows were added,
	 * date headers included: with 10 rows before and 5 records starting one new day, there are 16
	 * rows after, so it is notified of 6.
	 */
	private void loadMoreAfterGetData(List<OperationRecordItem> data){

		if (null == data || data.size() == 0){//没有更多东西加载了

			mOperationRecordRecycler.notifyNoMoreInfo();
			ToastHelper.displayToastShort(mContext, getResources().getString(R.string.select_no_more_data));

		}else{//有的加载

			int itemCountBefore = mAdapter.getDataList().size();
			List<Object> items = handlerData(data,mAdapter.getDataList(),mAdapter.getOperationDateList(),false);
			mAdapter.setDataList(items);

			int itemChangeCount = items.size() - itemCountBefore;
			mOperationRecordRecycler.notifyLoadMoreFinish(itemChangeCount);//通知递增

		}
	}

	private void refreshViewAfterGetData(List<OperationRecordItem> data){

		// handlerData clears and refills the adapter's own lists, so the same list objects are
		// handed back to setDataList.
		List<Object> items = handlerData(data,mAdapter.getDataList(),mAdapter.getOperationDateList(),true);

		if (items == null || items.size() == 0){
			mNoDataTemporarilyText.setVisibility(View.VISIBLE);
		}else {
			mNoDataTemporarilyText.setVisibility(View.GONE);
		}

		mAdapter.setDataList(items);

		mSwipeRefreshLayout.setRefreshing(false);
		mOperationRecordRecycler.notifyRefreshAllDataFinish();//通知刷新完成
	}

	/**
	 * Appends records to the flat row list. A date header goes in only the first time a day is
	 * seen, where the day is the text before the first "T" in dAddTime, so a value shaped like
	 * dayTtime gives day. operationDateList persists across load-more calls, so a page that
	 * continues the previous page's day adds no second header.
	 */
	private List<Object> handlerData(List<OperationRecordItem> vr, List<Object> beAddedItems,
									List<String> operationDateList, boolean isRefresh){

		if (isRefresh){//刷新就清除缓存的东西
			beAddedItems.clear();
			operationDateList.clear();
		}

		for (int i = 0 ;vr != null && i< vr.size();i++){//添加其他条目数据

			OperationRecordItem item = vr.get(i);

			String[] date = item.getdAddTime().split("T");

			if (!operationDateList.contains(date[0])){
				operationDateList.add(date[0]);

				OperationRecordDate dateItem = new OperationRecordDate();
				dateItem.setOperationDate(date[0]);
				beAddedItems.add(dateItem);
			}
			beAddedItems.add(item);
		}

		return beAddedItems;
	}

	/**
	 * Created in initParams on the main thread, so handleMessage runs on the UI thread and may
	 * touch views.
	 */
	private class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what){
				case 11://刷新
					List<OperationRecordItem> mListData = (List<OperationRecordItem>) msg.obj;
					refreshViewAfterGetData(mListData);//刷新界面数据
					// A refresh always loads page 1, so paging restarts from there.
					mPageIndex = 1;//重置页签
					break;
				case 12://加载更多
					mListData = (List<OperationRecordItem>) msg.obj;
					loadMoreAfterGetData(mListData);//加载更多数据
					// Advances even when the page had no records.
					mPageIndex++;//递增页签
					break;
				case 13://网络异常
					boolean isRefresh = (boolean) msg.obj;
					if (isRefresh) {//刷新将进度条关闭
						mSwipeRefreshLayout.setRefreshing(false);
					}else {
						mOperationRecordRecycler.notifyLoadMoreFailed();//加载更多失败
					}
					// Tells a failed request on a working connection apart from having no
					// connection at all.
					if (BaseHelper.hasInternet(mContext)) {
						ToastHelper.displayToastShort(mContext, getResources().getString(R.string.select_opportunity_network_anomaly));
					} else
						ToastHelper.displayToastShort(mContext, getResources().getString(R.string.select_opportunity_network_not_connected));
					break;
				case 14://返回请求错误
					Bundle errorBundle = msg.getData();
					isRefresh = errorBundle.getBoolean("isRefresh");
					if (isRefresh) {//刷新将进度条关闭
						mSwipeRefreshLayout.setRefreshing(false);
					} else {
						mOperationRecordRecycler.notifyLoadMoreFailed();//加载更多失败
					}
					String errorMsg = errorBundle.getString("errorMsg");
					ToastHelper.displayToastShort(mContext,errorMsg);
					break;

			}
		}
	}
	
	private void initParams(){

		mContext = this;
		mPageSize = 15;
		mPageIndex = 1;

		Intent intent = getIntent();
		// Both extras are read as strings and sent as the "id" and "type" request parameters.
		if(null != intent){
			mBusId = intent.getStringExtra("selectId");
            type = intent.getStringExtra("type");
		}

		mHandler = new MyHandler();
	}

	private void initViews(){

		mLeftBtnImage = (ImageView) findViewById(R.id.iv_left_back);
		mMiddleTitleText = (TextView) findViewById(R.id.tv_middle_title);
		mMiddleTitleText.setText(getResources().getString(R.string.select_opp_operation_record));

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_operation_record_refresh);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.select_light_blue);

		mOperationRecordRecycler = (LoadMoreRecyclerView) findViewById(R.id.rv_load_operation_record);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mOperationRecordRecycler.setLayoutManager(linearLayoutManager);
		mAdapter = new OperationRecordAdapter(mContext, new ArrayList<Object>());
		mOperationRecordRecycler.setAdapter(mAdapter);
		// Change animations take no time, so rebinding rows does not fade them.
		mOperationRecordRecycler.getItemAnimator().setChangeDuration(0);

		mNoDataTemporarilyText = (TextView) findViewById(R.id.tv_no_data_temporarily);
		mNoDataTemporarilyText.setText(R.string.select_detail_no_operation_record);

		// Deferred through the view's message queue so the spinner is shown after the layout is
		// set up; it then loads page 1 as if the user had pulled.
		mOperationRecordRecycler.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(true);
				onRefresh();
			}
		});
	}

	private void initEvents(){

		mLeftBtnImage.setOnClickListener(this);

		mSwipeRefreshLayout.setOnRefreshListener(this);
		mOperationRecordRecycler.setOnLoadMoreListener(this);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_detail_op_record);
        // Request URLs are set up before the first request is made.
        SelectConfig.initUrls();
		initParams();
		initViews();
		initEvents();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.iv_left_back){
			finish();
		}
	}

	@Override
	public void onRefresh() {
		getDataFromSever(mPageSize, 1, true);
	}

	@Override
	public void onRecyclerLoadMore() {

		// Asks for the page after the last one loaded; mPageIndex changes only when the reply
		// arrives.
		int currentPage = mPageIndex + 1;
		getDataFromSever(mPageSize, currentPage, false);
	}
}
