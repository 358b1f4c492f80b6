/*
 * Shows a paged list of operation records for a personal customer, identified by the "customerId"
 * intent extra (0 if absent). Each fetch runs on the NDApp thread pool, and its result is handed
 * to the UI thread before any view or adapter changes. The first load creates the adapter, refresh
 * replaces its rows with page 1 and resets currPage to 2, and load-more appends page currPage.
 * Load-more stays enabled only while pages hold at least 15 rows; a shorter page or an empty page
 * ends it.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.CrmPersonalOperRecordAdapter;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.xlistview.XListView;

import java.util.List;

/**
 * 客户（个人）操作记录
 */
public class CrmCusPersonalOperRecordActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener{
	
	private ImageView ivBack;
	private XListView mLvOperRecord;
	private LinearLayout llytEmpty;
	private CrmPersonalOperRecordAdapter adapter;
	
	private long customerId;
	/**
	 * Page number for the next load-more; page 1 is always fetched by the first load or a refresh.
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
		ivBack=(ImageView)findViewById(R.id.iv_back);
		llytEmpty=(LinearLayout)findViewById(R.id.llyt_empty);
		mLvOperRecord=(XListView)findViewById(R.id.xlv_oper_record);
	}

	// 初始化事件
	private void initEvent(){
		ivBack.setOnClickListener(this);
		mLvOperRecord.setXListViewListener(this);
	}
	
	/**
	 * Shared by refresh and load-more: it ends both spinners and marks the refresh time.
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
				// Network or data work stays off the main thread; only the posted Runnable updates
				// the list.
				final List opRecordList=CustomerBz.getCusPersonalOpRecordList(customerId, 1);
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(Utils.notEmpty(opRecordList)){
								llytEmpty.setVisibility(View.GONE);
								// If neither the first load nor any earlier refresh returned rows,
								// the adapter is created here on the first non-empty refresh.
								if(adapter==null){
									adapter=new CrmPersonalOperRecordAdapter(CrmCusPersonalOperRecordActivity.this, opRecordList);
									mLvOperRecord.setAdapter(adapter);
								}else{
									adapter.mData=opRecordList;
									adapter.notifyDataSetChanged();
								}
							}
							onLoad();
							currPage=2;
							// Example: a refresh with 20 rows turns load-more on, while one with 3
							// rows, or an adapter still null, turns it off.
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
				final List opRecordList=CustomerBz.getCusPersonalOpRecordList(customerId, currPage);
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(Utils.notEmpty(opRecordList)){
								adapter.mData.addAll(opRecordList);
								adapter.notifyDataSetChanged();
								// Incremented only when rows arrive, so a failed or empty fetch
								// repeats no page and instead disables load-more.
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
	
	// 获取客户（个人）操作记录列表
	private void getCusOperRecordList(){
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				final List opRecordList=CustomerBz.getCusPersonalOpRecordList(customerId, 1);
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(Utils.notEmpty(opRecordList)){
								llytEmpty.setVisibility(View.GONE);
								// The adapter is created only when rows exist; otherwise the empty
								// layout remains shown and later refreshes build the adapter.
								adapter=new CrmPersonalOperRecordAdapter(CrmCusPersonalOperRecordActivity.this, opRecordList);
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
