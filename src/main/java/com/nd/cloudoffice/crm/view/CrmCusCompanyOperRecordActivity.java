/*
 * Shows a paged list of operation records for a company customer, whose id comes from the
 * "customerId" intent extra (0 if absent). The first page is fetched on the shared NDApp thread
 * pool, and the result is posted to the UI thread, where the adapter is built and the empty view
 * hidden. Pull-to-refresh reloads page 1 and resets currPage, while load-more requests currPage
 * and appends the rows. A page of fewer than 15 rows is treated as the last one and switches
 * load-more off.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.CrmCompanyOperRecordAdapter;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.xlistview.XListView;

import java.util.List;

/**
 * 客户（单位）操作记录
 */
public class CrmCusCompanyOperRecordActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener{
	
	private XListView mLvOperRecord;
	private LinearLayout llytEmpty;
	private CrmCompanyOperRecordAdapter adapter;
	
	private long customerId;
	/**
	 * Next page that load-more asks for; it starts at 2 because page 1 comes from the first fetch
	 * or from a refresh.
	 */
	private int currPage=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_oper_record);
		customerId=getIntent().getLongExtra("customerId", 0);
		initViews();
		initEvent();
		getCusOperRecordList();
	}
	
	// 初始化控件
	private void initViews(){
		llytEmpty=(LinearLayout)findViewById(R.id.llyt_empty);
		mLvOperRecord=(XListView)findViewById(R.id.xlv_oper_record);
	}

	// 初始化事件
	private void initEvent(){
		mLvOperRecord.setXListViewListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}
	
	/**
	 * Stops both the refresh and load-more indicators, whichever is running, and sets the header's
	 * refresh-time text.
	 */
	private void onLoad(){
		mLvOperRecord.stopRefresh();
        mLvOperRecord.stopLoadMore();
        mLvOperRecord.setRefreshTime("刚刚");
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		}
	}
	
	@Override
	public void onRefresh(){
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread, so the adapter and views are touched only inside the
				// runOnUiThread block below.
				final List opRecordList=CustomerBz.getCusCompanyOpRecordList(customerId, 1);
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(Utils.notEmpty(opRecordList)){
								llytEmpty.setVisibility(View.GONE);
								if(adapter==null){
									adapter=new CrmCompanyOperRecordAdapter(CrmCusCompanyOperRecordActivity.this, opRecordList);
									mLvOperRecord.setAdapter(adapter);
								}else{
									// Replaces the rows rather than appending, so a refresh drops
									// any pages loaded earlier.
									adapter.mData=opRecordList;
									adapter.notifyDataSetChanged();
								}
							}
							onLoad();
							currPage=2;
							// adapter is still null if no load has returned rows yet. Fewer than
							// 15 rows (e.g. 9) means there is no next page, while 15 or more
							// re-enables load-more after an earlier end of list.
							if(adapter==null||adapter.mData.size()<15){
								mLvOperRecord.setPullLoadEnable(false);
							}else{
								mLvOperRecord.setPullLoadEnable(true);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onLoadMore(){
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				final List opRecordList=CustomerBz.getCusCompanyOpRecordList(customerId, currPage);
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(Utils.notEmpty(opRecordList)){
								adapter.mData.addAll(opRecordList);
								adapter.notifyDataSetChanged();
								// Advances only after a non-empty page, so after page 2 is
								// appended the next request is page 3. An empty page disables
								// load-more instead.
								currPage++;
							}else{
								mLvOperRecord.setPullLoadEnable(false);
							}
							onLoad();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	// 获取客户（单位）操作记录列表
	private void getCusOperRecordList(){
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				final List opRecordList=CustomerBz.getCusCompanyOpRecordList(customerId, 1);
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// On an empty first page the adapter stays null and the empty view
							// stays visible.
							if(Utils.notEmpty(opRecordList)){
								llytEmpty.setVisibility(View.GONE);
								adapter=new CrmCompanyOperRecordAdapter(CrmCusCompanyOperRecordActivity.this, opRecordList);
								mLvOperRecord.setAdapter(adapter);
								if(opRecordList.size()<15){ // 初始加载没有超出15条记录到底
									mLvOperRecord.setPullLoadEnable(false);
								}
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
