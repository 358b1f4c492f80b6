/*
 * Lets the user search customers by name and shows the matches page by page in an XListView. Each
 * search, refresh, load-more or text edit sets currPage and calls MGetcrm_customerByName. That
 * method fetches up to 10 customers for that page on NDApp.threadPool and passes the response, or
 * null on failure, to dealResult on the UI thread. dealResult clears the adapter on page 1,
 * appends the rows, turns pull-to-load on or off and hides the loading view.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.LoadingDialog;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.CusAddAdapter;
import com.nd.cloudoffice.crm.bz.CustomerPostBz;
import com.nd.cloudoffice.crm.entity.response.CusSearchResponse;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.xlistview.XListView;
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPException;

import java.util.ArrayList;

/**
 * 按名称查找客户
 */
public class AddCustomerActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener{

	private EditText mEtCusName;				//客户名字
	private ImageView mIvSearch;				//搜索按钮
	private TextView mTvDelete;					//清理搜索内容
	private XListView mLvCustoms;				// 默认customerlist
	/** 客户名字匹配列表 */
	private CusAddAdapter mCustomListAdapter;
	
	/**
	 * Set when the no-network toast is shown, so the null result passed straight to dealResult
	 * does not also show the request-error toast. dealResult clears it at its end, so each new
	 * search without a network shows the toast again.
	 */
	private boolean hasTipNoNet = false;
    /**
     * 1-based page index sent to the server; on page 1 dealResult replaces the list instead of
     * appending to it.
     */
    private int currPage = 1;//分页
    private LoadingDialog loadingDialog;			//加载框

	public AddCustomerActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_customer);
		findComponent();
		initComponent();
	}
	/**
	 * 通过名称查询客户
	 * **/
	private void MGetcrm_customerByName(final String sCustomName) {

		// With no network the request is skipped, and dealResult(true, null) stops the list's
		// refresh and load-more indicators and hides the loading view.
		if (!BaseHelper.hasInternet(this)) {
			if (!hasTipNoNet) {
				hasTipNoNet = true;
				ToastHelper.displayToastShort(this, "无网络");
			}
			dealResult(true, null);
		} else {
			loadingDialog.setVisibility(View.VISIBLE);
			NDApp.threadPool.submit(new Runnable() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}
				
				@Override
				public void run() {
					
					final CusSearchResponse finalCustomerResponse;
					try {
						// Uses a page size of 10, the same number dealResult checks to decide
						// whether more pages may exist.
						finalCustomerResponse = CustomerPostBz
								.getCustomerByCustomerName(sCustomName, "0",
										currPage, 10);
					} catch (HTTPException e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}
							
							@Override
							public void run() {
								// currPage is read when this runnable runs on the UI thread, so if
								// it is 1 at that point the failure is treated as a refresh.
								dealResult(currPage == 1, null);
							}
						});
						return;
					} catch (Throwable e) {
						runOnUiThread(new Runnable() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}
							
							@Override
							public void run() {
								dealResult(currPage == 1, null);
							}
						});
						// The UI reset is posted first, and then the error is rethrown on the
						// worker thread, ending this task.
						throw e;
					}
					runOnUiThread(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}
						
						@Override
						public void run() {
							// A null response posts nothing, so dealResult is not called for it.
							if (finalCustomerResponse != null) {
								dealResult(currPage == 1, finalCustomerResponse);
							}
						}
					});
				}
			});
		}
	}
	
    /**
     * 处理联网结果
     *
     * @param isRefresh
     * @param results
     */
    private void dealResult(boolean isRefresh, CusSearchResponse results) {
        //一旦结果返回，那么接下来使用数据刷新UI的时候就不能使用hasTipNoNet了
        if (results != null) {
            hasTipNoNet = false;
        } else {
            if (!hasTipNoNet) {
                ToastHelper.displayToastShort(AddCustomerActivity.this, "请求异常");
            }
        }
        // Example: page 1 with 7 customers clears the adapter, adds 7 rows and turns pull-to-load
        // off since 7 < 10. A full page of 10 keeps it on, so onLoadMore can ask for page 2.
        if (results != null) {
            if( results.getCustomer()!= null){
                if (isRefresh) {
                    mCustomListAdapter.clear();
                }
            	ArrayList<Customer> mList=new ArrayList<Customer>();
            	mList.addAll(results.getCustomer());
                mCustomListAdapter.addmCustomerList(mList);
                if(mList.size() < 10){
                    mLvCustoms.setPullLoadEnable(false);
                }else {
                    mLvCustoms.setPullLoadEnable(true);
                }
            }
        }
        onLoad();
        loadingDialog.setVisibility(View.GONE);
        hasTipNoNet = false;
    }
	
	private void findComponent(){
		mLvCustoms = (XListView) findViewById(R.id.lv_customs);
		mTvDelete = (TextView) findViewById(R.id.tv_delete);
		mIvSearch = (ImageView) findViewById(R.id.iv_search);
		mEtCusName = (EditText)findViewById(R.id.et_cusName);
		loadingDialog = (LoadingDialog) findViewById(R.id.loading_data);
		mLvCustoms.setXListViewListener(this);//注册上拉点击
	}

	private void initComponent(){
		initLv();
		MGetcrm_customerByName(mEtCusName.getText().toString());
		mIvSearch.setOnClickListener(this);
		mTvDelete.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
    	/** --------- 客户名称监听 --------------*/
		mEtCusName.addTextChangedListener(new TextWatcher() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Searches on every edit from page 1; the setText("") from tv_delete
				// also lands here.
				currPage = 1;
				MGetcrm_customerByName(mEtCusName.getText().toString());
			}
		});
	}
	
	private void initLv(){
		mCustomListAdapter = new CusAddAdapter(this);
		mLvCustoms.setAdapter(mCustomListAdapter);
		MGetcrm_customerByName(mEtCusName.getText().toString());
	}

	/* 刷新完毕，重置控件 */
	private void onLoad() {
		mLvCustoms.stopRefresh();
		mLvCustoms.stopLoadMore();
		mLvCustoms.setRefreshTime("刚刚");
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == R.id.iv_search){
			// A search button press restarts from page 1, so dealResult replaces the current rows.
			currPage = 1;
			MGetcrm_customerByName(mEtCusName.getText().toString());
		}else if(viewId == R.id.tv_delete){
			mEtCusName.setText("");
		}else if(viewId == R.id.iv_back){
			finish();
		}
	}

	@Override
	public void onRefresh() {
		currPage = 1;
		MGetcrm_customerByName(mEtCusName.getText().toString());
	}

	@Override
	public void onLoadMore() {
	    // The page is advanced before the request, so dealResult appends because currPage is no
	    // longer 1.
	    currPage = currPage + 1;
	    MGetcrm_customerByName(mEtCusName.getText().toString());
	}
	
}
