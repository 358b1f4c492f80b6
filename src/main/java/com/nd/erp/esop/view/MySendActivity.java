/*
 * Shows the forms the current user has sent, filtered by the state in lState, and pages them into
 * the list ten at a time from a local copy. A full refresh first asks DBSynDataUtil to sync. It
 * then loads every matching form from CloudFormDBManager into mAllFormList, broadcasts the new
 * counts and shows the current page. Scrolling to the bottom raises mPageIndex and adds the next
 * slice without touching the database. Pull-to-refresh, tapping the empty view and picking a
 * different state all reset paging to page one before refreshing, while two receivers keep the
 * count badge current and drop forms reported as no longer permitted.
 */
package com.nd.erp.esop.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.view.UmengBaseSkinActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.erp.esop.CloudEsopComponent;
import com.nd.erp.esop.adapter.EsopFormAdapter;
import com.nd.erp.esop.common.DBSynDataUtil;
import com.nd.erp.esop.common.IntentHelp;
import com.nd.erp.esop.da.CloudFormDBManager;
import com.nd.erp.esop.entity.FormCount;
import com.nd.erp.esop.entity.FormInstance;
import com.nd.erp.esop.entity.FormList;
import com.nd.erp.esop.pop.OnStateSelListener;
import com.nd.erp.esop.pop.SendFormStateSelectPop;
import com.nd.erp.esop.widget.LoadingFormDialog;

import java.util.ArrayList;

public class MySendActivity extends UmengBaseSkinActivity implements View.OnClickListener,OnStateSelListener {

	private CountChangeReceiver mCountChangeReceiver;
	private FormNoPermissionReceiver mFormNoPermissionReceiver;
	
	private PullToRefreshListView mLvForms;
	private TextView mTvTypeCount,mTvType;
	private  RelativeLayout mRlytChoose,mRlytTop;
	private LinearLayout mLlytNodata;
	private EsopFormAdapter esopFormAdapter;
	
	private SendFormStateSelectPop sendFormStateSelectPop;
	private LoadingFormDialog mLoadingFormDialog;
	
	private FormCount formCount;
	/**
	 * Filter state as read by setmTvTypeCount: 0 all, 1 in approval, 2 passed, 3 not passed; it is
	 * passed straight to getFormInstances.
	 */
	private int lState = 0;//0 for all
	
	/**
	 * Page numbers start at 1, and page n covers indices (n-1)*10 up to n*10 of mAllFormList.
	 */
	private int mPageIndex= 1;
	/**
	 * Set while a page is being appended, so repeated onScroll calls at the bottom advance only
	 * one page; cleared when getSendList finishes.
	 */
	private boolean isLoadingMore = false; 
	private boolean hasMoreData = false;
	
	/**
	 * Cached size of mAllFormList from the last refresh; paging and the empty view are decided
	 * from it.
	 */
	private int formSize = 0;
	/**
	 * Full filtered list from the last refresh; the adapter only ever receives slices of it.
	 */
	private ArrayList<FormInstance> mAllFormList;
	
	private boolean hasTipNoNet = false;
	
	private String MySend,all,approvaling, noPass, hasPass,noNet,requestError;
	
	
	private void findViews() {
		mTvTypeCount=(TextView)findViewById(R.id.tv_typeCount);
		mTvType=(TextView)findViewById(R.id.tv_type);
		mLvForms=(PullToRefreshListView)findViewById(R.id.lv_forms);
		mRlytChoose=(RelativeLayout)findViewById(R.id.rlyt_choose);
		mLlytNodata=(LinearLayout)findViewById(R.id.llyt_nodata);
		mLoadingFormDialog=(LoadingFormDialog)findViewById(R.id.loading_form_data);
		mRlytTop = (RelativeLayout) findViewById(R.id.rlyt_top);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_esop_mysend);
		findViews();
		initComponent();
	}
	
	private void initComponent() {
		Resources res = getResources();
		MySend=res.getString(R.string.CloudEsop_My_Send);
		all  = res.getString(R.string.CloudEsop_All);
		approvaling  = res.getString(R.string.CloudEsop_Approvaling);
		noPass = res.getString(R.string.CloudEsop_NoPass);
		hasPass = res.getString(R.string.CloudEsop_HasPass);
		noNet = res.getString(R.string.CloudEsop_NoNet);
		requestError = res.getString(R.string.CloudEsop_RequestError);
		
		String title = CloudEsopComponent.getInstance().getProperty("mySend", MySend);
		TextView tvTitle = (TextView)this.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		
		// May be null when the caller passes no counts; setmTvTypeCount then hides the badge.
		formCount = (FormCount)getIntent().getSerializableExtra("formCount");
		setmTvTypeCount();
		this.findViewById(R.id.llyt_back).setOnClickListener(this);
		this.findViewById(R.id.iv_search).setOnClickListener(this);
		mRlytChoose.setOnClickListener(this);
		// The 3 matches the value given to getFormInstances, delFormItem and toSearchActivity in
		// this class, so keep them in step.
		esopFormAdapter = new EsopFormAdapter(this,3,false,mLvForms.getRefreshableView());
		
		initLv();
		
		// Receivers are registered before the first getSendList so that the count broadcast sent
		// by that load also reaches this screen.
		initReceiver();
		sendFormStateSelectPop = new SendFormStateSelectPop(this, this);
		// Clears the highlighted header when the drop-down closes, undoing the setSelected(true)
		// in onClick.
		sendFormStateSelectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mRlytTop.setSelected(false);
			}
		});
		
		getSendList(true);
		
		mLlytNodata.setOnClickListener(this);
	}

	private void initLv() {
		mLvForms.setAdapter(esopFormAdapter);
		mLvForms.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mLvForms.setPullLabel(getResources().getString(R.string.CloudEsop_PullRefresh), PullToRefreshBase.Mode.PULL_FROM_START);
		mLvForms.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Posted so the pull header is hidden after this callback returns, independent of
				// when the sync finishes.
				mLvForms.post(new Runnable() {
					
					@Override
					public void run() {
						mLvForms.onRefreshComplete();
					}
				});
				
				// Paging must go back to page one before the refresh, because checkAndaddForms
				// slices from mPageIndex.
				resetForms();
				getSendList(true);
			}
		});
		mLvForms.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Loads the next page only when all of these hold: the last row is visible, more
				// rows remain, the loading overlay is not shown (0 is View.VISIBLE) and no page is
				// already being added.
				if((firstVisibleItem + visibleItemCount) == totalItemCount && 
						hasMoreData && mLoadingFormDialog.getVisibility() != 0 && !isLoadingMore){   
					isLoadingMore = true;
					mPageIndex ++;
					getSendList(false); 
				}
			}
		});
	
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.llyt_back){
			finish();
		}else if(id == R.id.iv_search){
			IntentHelp.toSearchActivity(this, 3);
		}else if(id == R.id.rlyt_choose){
			mRlytTop.setSelected(true);
			sendFormStateSelectPop.showAsDropDown(mRlytChoose);
		}else if(id == R.id.llyt_nodata){
			resetForms();
			getSendList(true);
		}
	}
	
	/**
	 * With isRefresh it syncs, reloads the whole list and slices from the current page; without
	 * it, it only appends the next slice of the list already loaded, so a refresh must have run
	 * first.
	 */
	private void getSendList(boolean isRefresh) {
		
		if(isRefresh){
			DBSynDataUtil.synUpdateForms(MySendActivity.this, CloudPersonInfoBz.getUcOid()
					, CloudPersonInfoBz.getUcUid(), new DBSynDataUtil.FormDataGetListener() {
				
				@Override
				public void onDataGetted() {
					
					// Emptied before reloading so rows from the previous state or sync are not
					// kept alongside the new page.
					esopFormAdapter.clear();
					
					mAllFormList = CloudFormDBManager.getFormInstances(MySendActivity.this, CloudPersonInfoBz.getUcOid(),
							CloudPersonInfoBz.getUcUid(), 3, lState, false);
					
					FormCount formCount = CloudFormDBManager.getFormCount(MySendActivity.this, CloudPersonInfoBz.getUcOid(),
							CloudPersonInfoBz.getUcUid());
					// The fresh counts go out as a broadcast limited to this package, so this
					// activity's own CountChangeReceiver updates the badge the same way as other
					// listeners in the app.
					Intent intent = new Intent("com.nd.erp.cloudesop.countChangeAction");
					intent.setPackage(getPackageName());
					intent.putExtra("formCount", formCount);
					intent.putExtra("ucUid", CloudPersonInfoBz.getUcUid());
					intent.putExtra("ucOid", CloudPersonInfoBz.getUcOid());
					sendBroadcast(intent);
					
					// A null list is treated as no data: the loader is hidden and the
					// tap-to-reload empty view is shown.
					if(mAllFormList != null){
						formSize = mAllFormList.size();
						checkAndaddForms();
						if(formSize == 0){
							mTvTypeCount.setVisibility(View.INVISIBLE);
						}else{
							mTvTypeCount.setVisibility(View.VISIBLE);
						}
						// The badge shows the number of loaded forms for the current state,
						// replacing the value from formCount.
						mTvTypeCount.setText(""+formSize);
					}else{
						mLoadingFormDialog.setVisibility(View.GONE);
						mLlytNodata.setVisibility(View.VISIBLE);
						mLvForms.setVisibility(View.GONE);
					}
					isLoadingMore = false;
				}
			});
		}else{
			checkAndaddForms();
			isLoadingMore = false;
		}
		
	}
	
	// Applies a page of results; on failure steps back one page and warns once.
	private void dealResult(boolean isRefresh, FormList formList) {
		if(formList != null){
			hasTipNoNet = false;
			if(esopFormAdapter != null && formList.getData() != null){
				if(isRefresh){
					esopFormAdapter.clear();
				}
				esopFormAdapter.addmFormList(formList.getData());
			}
			hasMoreData = formList.isHasNext();
		}else{
			mPageIndex = Math.max(1, mPageIndex - 1);
			if(!hasTipNoNet){
				hasTipNoNet = true;
				ToastHelper.displayToastShort(this, requestError);
			}
		}
		isLoadingMore = false;
		mLoadingFormDialog.setVisibility(View.GONE);
		if(isRefresh && (formList == null || formList.getData() == null || formList.getData().size() == 0)){
			mLlytNodata.setVisibility(View.VISIBLE);
			mLvForms.setVisibility(View.GONE);
		}else{
			mLlytNodata.setVisibility(View.GONE);
			mLvForms.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Adds the slice for mPageIndex and sets hasMoreData. With formSize 25, page 1 adds 0..10 with
	 * more to come and page 2 adds 10..20. Page 3 gives 30 >= 25, so it adds 20..25 and stops
	 * paging. It also hides the loader and swaps in the empty view when formSize is 0.
	 */
	private synchronized void checkAndaddForms() {
		if(mPageIndex*10 >= formSize){
			hasMoreData = false;
			// Keeps subList from starting past the end; for example, page 4 of 25 forms would
			// start at 30, so nothing is added.
			if((mPageIndex-1)*10 < formSize)
				esopFormAdapter.addmFormList(mAllFormList.subList((mPageIndex-1)*10,formSize));
		}else{
			hasMoreData = true;
			if(mPageIndex*10 < mAllFormList.size())
				esopFormAdapter.addmFormList(mAllFormList.subList((mPageIndex-1)*10,mPageIndex*10));
		}
		mLoadingFormDialog.setVisibility(View.GONE);
		if(formSize == 0){
			mLlytNodata.setVisibility(View.VISIBLE);
			mLvForms.setVisibility(View.GONE);
		}else{
			mLlytNodata.setVisibility(View.GONE);
			mLvForms.setVisibility(View.VISIBLE);
		}
	}
	
	private void initReceiver() {
		mCountChangeReceiver = new CountChangeReceiver();
		registerAppReceiver(mCountChangeReceiver, new IntentFilter("com.nd.erp.cloudesop.countChangeAction"));
		
		mFormNoPermissionReceiver = new FormNoPermissionReceiver();
		registerAppReceiver(mFormNoPermissionReceiver, new IntentFilter("com.nd.erp.cloudesop.formNoPermissionAction"));
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 the not-exported flag is passed, so these in-app actions are not received
		// from other apps; older versions take no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Shows the badge for the current state from formCount and hides it when that count is 0 or
	 * formCount is null; a state outside 0 to 3 leaves it unchanged.
	 */
	private void setmTvTypeCount() {
		if(formCount != null){
			if(lState== 0){
				int formSendAllCount = formCount.getFormSendAllCount();
				if(formSendAllCount == 0){
					mTvTypeCount.setVisibility(View.INVISIBLE);
				}else{
					mTvTypeCount.setVisibility(View.VISIBLE);
				}
				mTvTypeCount.setText(""+formSendAllCount);
			}else if(lState== 1){
				int formSendApprovalCount = formCount.getFormSendApprovalCount();
				if(formSendApprovalCount == 0){
					mTvTypeCount.setVisibility(View.INVISIBLE);
				}else{
					mTvTypeCount.setVisibility(View.VISIBLE);
				}
				mTvTypeCount.setText(""+formSendApprovalCount);
			}else if(lState== 2){
				int formSendPassCount = formCount.getFormSendPassCount();
				if(formSendPassCount == 0){
					mTvTypeCount.setVisibility(View.INVISIBLE);
				}else{
					mTvTypeCount.setVisibility(View.VISIBLE);
				}
				mTvTypeCount.setText(""+formSendPassCount);
			}else if(lState== 3){
				int formSendUnPassCount = formCount.getFormSendUnPassCount();
				if(formSendUnPassCount == 0){
					mTvTypeCount.setVisibility(View.INVISIBLE);
				}else{
					mTvTypeCount.setVisibility(View.VISIBLE);
				}
				mTvTypeCount.setText(""+formSendUnPassCount);
			}
		}else{
			mTvTypeCount.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onStateSelected(int lState) {
		boolean isRefresh;
		// Picking the state already shown does nothing, so no reload happens.
		if(this.lState != lState){
			isRefresh = true;
		}else{
			isRefresh = false;
		}
		
		if(isRefresh){
			this.lState = lState;
			
			// Sets the header label and badge from the cached counts; once the list loads, the
			// refresh below can overwrite the badge with the loaded size.
			if(this.lState == 0){
				mTvType.setText(all);
				if(formCount != null)
					mTvTypeCount.setText(""+formCount.getFormSendAllCount());
			}else if(this.lState == 1){
				mTvType.setText(approvaling);
				if(formCount != null)
					mTvTypeCount.setText(""+formCount.getFormSendApprovalCount());
			}else if(this.lState == 3){
				mTvType.setText(noPass);
				if(formCount != null)
					mTvTypeCount.setText(""+formCount.getFormSendUnPassCount());
			}else if(this.lState == 2){
				mTvType.setText(hasPass);
				if(formCount != null)
					mTvTypeCount.setText(""+formCount.getFormSendPassCount());
			}
			
			if(isRefresh){
				hasMoreData = false;
				resetForms();
				getSendList(true);
			}
		}
	}
	
	private void resetForms() {
		hasMoreData = false;
		mPageIndex= 1;
	}

	private class CountChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.nd.erp.cloudesop.countChangeAction")){
				FormCount newFormCount = (FormCount)intent.getSerializableExtra("formCount");
				String ucUid = intent.getStringExtra("ucUid");
				String ucOid = intent.getStringExtra("ucOid");
				// Ignores counts for another user or organisation, including broadcasts missing
				// either id.
				if(ucUid == null || ucOid == null || !ucUid.equals(CloudPersonInfoBz.getUcUid()) 
						|| !ucOid .equals( CloudPersonInfoBz.getUcOid()))
					return;
				formCount = newFormCount;
				setmTvTypeCount();
			}
		}
		
	}
	
	private class FormNoPermissionReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.nd.erp.cloudesop.formNoPermissionAction")){
				String formInstanceId = intent.getStringExtra("formInstanceId");
				// Removes the form both from the local database and from the rows on screen.
				CloudFormDBManager.delFormItem(MySendActivity.this, CloudPersonInfoBz.getUcOid(),
						CloudPersonInfoBz.getUcUid(), formInstanceId, 3, false);
				esopFormAdapter.removeFormItem(formInstanceId, 1);
			}
			
		}
		
	}
	
	@Override
	protected void onDestroy() {
		
		// Pairs with initReceiver; both receivers must be unregistered here, or the activity leaks
		// through them.
		unregisterReceiver(mCountChangeReceiver);
		unregisterReceiver(mFormNoPermissionReceiver);
		
		super.onDestroy();
	}
	
}
