/*
 * Shows the contacts of one customer, identified by the customerId intent extra, in a paged
 * XListView. Page 1 is fetched on NDApp.threadPool by getCusOperRecordList at start-up and on a
 * customer-change broadcast, and by onRefresh on pull-down. onLoadMore fetches the page in
 * currPage and appends it. Results are applied on the UI thread, where the shared adapter and
 * currPage are updated; the empty layout is shown when a page-1 fetch returns no rows. The
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.CrmContactsAdapter;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.xlistview.XListView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 客户的联系人列表
 */

public class CrmContactsActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener{

	private XListView mLvContacts;				// 默认contactslist
	/** 分页 */
	private int currPage = 2;
	private long customerId;
	/** ListView中没有数据默认显示的布局文件  */
	private LinearLayout llytEmpty;
	private CrmContactsAdapter adapter;
    private CustomerListChangeReceiver mCustomerListChangeReceiver;

	public CrmContactsActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_contacts);
		// Defaults to 0 when the extra is missing; the value is passed unchanged to every contacts
		// request.
		customerId = getIntent().getLongExtra("customerId", 0L);
		initViews();
		initEvent();
		// Views are looked up before the fetch because the result runnable touches llytEmpty and
		// mLvContacts.
		getCusOperRecordList();
		
		// 注册广播接收者，接收相关消息的广播 
        mCustomerListChangeReceiver = new CustomerListChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.crm.customerChangeAction");
        registerReceiver(mCustomerListChangeReceiver, intentFilter);
	}
	
	private void getCusOperRecordList(){
		NDApp.threadPool.submit(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void run() {
				final List contactsList = CustomerBz.getCusContactsList(customerId,1);
				try {
					runOnUiThread(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}
						
						@Override
						public void run() {
							currPage = 2;
							if(Utils.notEmpty(contactsList)){
								llytEmpty.setVisibility(View.GONE);
								// This creates the adapter that onRefresh and onLoadMore later
								// update through adapter.mData. It is created here when the first
								// page is non-empty, else by the first of them that gets rows.
								adapter = new CrmContactsAdapter(CrmContactsActivity.this,contactsList);
								mLvContacts.setAdapter(adapter);
								// Fewer than 15 rows means the first page was the last one, so
								// pull-to-load is turned off. For example, 9 rows turns it off and
								// 15 turns it on.
								if(contactsList.size() < 15 ){
									mLvContacts.setPullLoadEnable(false);
								}else {
									mLvContacts.setPullLoadEnable(true);
								}
							}else {
								// On an empty result any existing adapter is left as it was.
								llytEmpty.setVisibility(View.VISIBLE);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void initEvent(){
		mLvContacts.setXListViewListener(this);// 下拉刷新..
		findViewById(R.id.iv_back).setOnClickListener(this);
	}
	
	private void initViews(){
		llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
		mLvContacts = (XListView) findViewById(R.id.xlv_contacts);
	}

	/* 刷新完毕，重置控件 */
	private void onLoad() {
		mLvContacts.stopRefresh();
		mLvContacts.stopLoadMore();
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_back) {//返回
			finish();
		}
	}
	@Override
    public void onRefresh() {
		NDApp.threadPool.submit(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void run() {
				final List contactsList = CustomerBz.getCusContactsList(customerId,1);
				try {
					runOnUiThread(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}
						
						@Override
						public void run() {
							if(Utils.notEmpty(contactsList)){
								llytEmpty.setVisibility(View.GONE);
								if(adapter == null){
									adapter = new CrmContactsAdapter(CrmContactsActivity.this,contactsList);
									mLvContacts.setAdapter(adapter);
								}else {
									// Refresh replaces the adapter's rows with page 1 instead of
									// appending, so pages loaded earlier are dropped.
									adapter.mData = contactsList;
								}
								adapter.notifyDataSetChanged();
							}else {
								llytEmpty.setVisibility(View.VISIBLE);
							}
							onLoad();
							// currPage goes back to 2 so the next load-more follows the refreshed
							// page 1.
							currPage = 2;
							// With no adapter yet there is nothing to page, so load-more stays
							// off.
							if( adapter == null || adapter.mData.size() < 15){
								mLvContacts.setPullLoadEnable(false);
							}else {
								mLvContacts.setPullLoadEnable(true);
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
    public void onLoadMore() {
    	
    	NDApp.threadPool.submit(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void run() {
				// currPage is read here on the worker thread; it advances only on the UI thread,
				// and only after a non-empty page has been added.
				final List contactsList = CustomerBz.getCusContactsList(customerId,currPage);
				try {
					runOnUiThread(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}
						
						@Override
						public void run() {
							if(Utils.notEmpty(contactsList)){
								if(adapter == null){
									llytEmpty.setVisibility(View.GONE);
									adapter = new CrmContactsAdapter(CrmContactsActivity.this,contactsList);
									mLvContacts.setAdapter(adapter);
								}else {
									adapter.mData.addAll(contactsList);
								}
								adapter.notifyDataSetChanged();
									currPage += 1;
							}else {
								// An empty page ends paging: pull-to-load is turned off and
								// currPage is left unchanged.
								mLvContacts.setPullLoadEnable(false);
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
    
    class CustomerListChangeReceiver extends BroadcastReceiver {
        CustomerListChangeReceiver() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.crm.customerChangeAction")) {
                if (action.equals("com.crm.customerChangeAction")) {
                    // type defaults to 1, which matches no case and triggers no reload. Type 4
                    // reloads page 1, and type 2 reloads it only when pType is "personal".
                    int type = intent.getIntExtra("type", 1);
                    String stype = intent.getStringExtra("pType");
                    switch (type) {
                        case 2:
                        	if("personal".equals(stype)){
                        		getCusOperRecordList();
                        	}
                            break;
                        case 4:
                            getCusOperRecordList();
                        	break;
                    }
                }
            }
        }
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Guards the unregister, which pairs with the registerReceiver call in onCreate.
    	if (mCustomerListChangeReceiver != null) {
            unregisterReceiver(mCustomerListChangeReceiver);
        }
    }
}
