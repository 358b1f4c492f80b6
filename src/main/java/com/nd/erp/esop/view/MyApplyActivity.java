/*
 * Shows the current user's own approval forms as a paged, pull-to-refresh list, filtered by a
 * state chosen from a drop-down popup. A refresh syncs forms into the local database, reads the
 * whole filtered list into memory and broadcasts fresh per-state counts. The list adapter is then
 * fed ten entries at a time as the user scrolls to the bottom. The activity also listens for that
 * count broadcast to keep its badge current. The receiver is registered in onCreate and
 * unregistered in onDestroy.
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
import com.nd.erp.esop.pop.ApplyFormStateSelectPop;
import com.nd.erp.esop.pop.OnStateSelListener;
import com.nd.erp.esop.widget.LoadingFormDialog;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 我申请的
 */
public class MyApplyActivity extends UmengBaseSkinActivity implements View.OnClickListener, OnStateSelListener {
	
	private EsopFormAdapter esopFormAdapter;
	private int lState = 0; // 状态 0 全部 1 审批中 2 已通过 3 未通过 4 已撤销
	private String all, approvaling, hasPass, noPass, hasRevoke, noNet, requestError;
	// ui
	private RelativeLayout mRlytChoose;
	private TextView mTvTypeCount, mTvType;
	private PullToRefreshListView mLvForms;
	private LinearLayout mLlytNodata;
	private LoadingFormDialog mLoadingFormDialog; // 数据加载对话框
	private RelativeLayout mRlytTop;
	
	/**
	 * One-based page number; page n shows entries (n-1)*10 up to n*10 of mAllFormList.
	 */
	private int mPageIndex = 1;
	private boolean isLoadingMore = false; // 是否正在加载更多
	private boolean hasMoreData = false; // 是否还有更多的数据
	/**
	 * Size of mAllFormList at the last refresh; checkAndaddForms pages against this value, not the
	 * live list size.
	 */
	private int formSize = 0; 
	/**
	 * Ensures the request-error toast shows once per run of failures; a successful result clears
	 * it.
	 */
	private boolean hasTipNoNet = false;
	private ApplyFormStateSelectPop applyFormStateSelectPop;

	/**
	 * Whole filtered list read from the local database on refresh; pages are sublists sliced out
	 * of it.
	 */
	private ArrayList<FormInstance> mAllFormList;
	/**
	 * Per-state totals, first taken from the launching intent and later replaced by the count
	 * broadcast.
	 */
	private FormCount formCount;

	private CountChangeReceiver mCountChangeReceiver;

	public MyApplyActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_esop_myapply);
		
		findViews();
		initComponent();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mCountChangeReceiver);
		super.onDestroy();
	}
	
	private void findViews() {
		mRlytChoose = (RelativeLayout) findViewById(R.id.rlyt_choose);
		mTvTypeCount = (TextView) findViewById(R.id.tv_typeCount);
		mTvType = (TextView) findViewById(R.id.tv_type);
		mLvForms = (PullToRefreshListView) findViewById(R.id.lv_forms);
		mLlytNodata = (LinearLayout) findViewById(R.id.llyt_nodata);
		mLoadingFormDialog = (LoadingFormDialog) findViewById(R.id.loading_form_data);
		mRlytTop = (RelativeLayout) findViewById(R.id.rlyt_top);
	}

	private void initComponent() {
		Resources res = getResources();
		String title = CloudEsopComponent.getInstance().getProperty("myApply", res.getString(R.string.CloudEsop_My_Apply));
		all = res.getString(R.string.CloudEsop_All);
		approvaling = res.getString(R.string.CloudEsop_Approvaling);
		noPass = res.getString(R.string.CloudEsop_NoPass);
		hasPass = res.getString(R.string.CloudEsop_HasPass);
		hasRevoke = res.getString(R.string.CloudEsop_HasRevocation);
		noNet = res.getString(R.string.CloudEsop_NoNet);
		requestError = res.getString(R.string.CloudEsop_RequestError);

		((TextView)findViewById(R.id.tv_title)).setText(title);
		
		formCount = (FormCount) getIntent().getSerializableExtra("formCount");
		setmTvTypeCount();
		
		// Built before initLv, which attaches this adapter to the list.
		esopFormAdapter = new EsopFormAdapter(this, 1, false, mLvForms.getRefreshableView());

		findViewById(R.id.llyt_back).setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		mRlytChoose.setOnClickListener(this);
		initLv();
		initReceiver();
		applyFormStateSelectPop = new ApplyFormStateSelectPop(this, this);
		applyFormStateSelectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onDismiss() {
				mRlytTop.setSelected(false);
			}
		});
		// First load runs as a full refresh, so opening the screen triggers a sync.
		getApplyList(true);

		mLlytNodata.setOnClickListener(this);
	}
	
	private void initReceiver() {
		mCountChangeReceiver = new CountChangeReceiver();
		IntentFilter filter = new IntentFilter("com.nd.erp.cloudesop.countChangeAction");
		// On API 33 and later, the receiver is registered with RECEIVER_NOT_EXPORTED, so only
		// broadcasts from inside this app reach it; older versions take the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mCountChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mCountChangeReceiver, filter);
		}
	}
	
	private void initLv() {
		// 初始化Pull Refresh
		mLvForms.setAdapter(esopFormAdapter);
		mLvForms.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mLvForms.setPullLabel(getResources().getString(R.string.CloudEsop_PullRefresh), PullToRefreshBase.Mode.PULL_FROM_START);
		mLvForms.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The pull header is closed on the next message-loop pass, not after the sync, so
				// it never waits for the data.
				mLvForms.post(new Runnable() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void run() {
						mLvForms.onRefreshComplete();
					}
				});
				// Paging must go back to page 1 before the refresh, or checkAndaddForms would
				// slice from a later page.
				resetForms();
				getApplyList(true);
			}
		});
		mLvForms.getRefreshableView().setBackgroundResource(R.drawable.cloudesop_bg_form);
		mLvForms.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True once the last row is visible. The guards stop a second page load while a
				// refresh shows the loading view, while a page is still being added, or when no
				// page is left.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (hasMoreData && mLoadingFormDialog.getVisibility() != View.VISIBLE && !isLoadingMore) {
						isLoadingMore = true;
						mPageIndex ++;
						getApplyList(false);
					}
				}
			}
		});
	}
	
	// 重置数据
	private void resetForms() {
		hasMoreData = false;
		mPageIndex = 1;
	}
	
	// 获取申请列表
	private void getApplyList(final boolean isRefresh) {
		// The loading view stays visible until checkAndaddForms or the null-list branch hides it;
		// onScroll also reads it as a busy flag.
		mLlytNodata.setVisibility(View.GONE);
		mLoadingFormDialog.setVisibility(View.VISIBLE);
		if (isRefresh) {
			DBSynDataUtil.synUpdateForms(MyApplyActivity.this, CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid(), new DBSynDataUtil.FormDataGetListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onDataGetted() {
					// The adapter is cleared only inside the callback, so old rows stay on screen
					// while the sync runs.
					esopFormAdapter.clear();

					mAllFormList = CloudFormDBManager.getFormInstances(MyApplyActivity.this, CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid(), 1, lState, false);
					FormCount count = CloudFormDBManager.getFormCount(MyApplyActivity.this, CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid());
					// The broadcast is limited to this package and carries the user and org ids,
					// so CountChangeReceiver can check that the counts belong to the current
					// login; this activity receives it too and updates its own badge.
					Intent it = new Intent("com.nd.erp.cloudesop.countChangeAction");
					it.setPackage(getPackageName());
					it.putExtra("formCount", count);
					it.putExtra("ucUid", CloudPersonInfoBz.getUcUid());
					it.putExtra("ucOid", CloudPersonInfoBz.getUcOid());
					sendBroadcast(it);
					// A null list counts as no data. formSize is left as it was, so the next page
					// load has nothing to slice.
					if (mAllFormList != null) {
						formSize = mAllFormList.size();
						checkAndaddForms();
					} else {
						mLoadingFormDialog.setVisibility(View.GONE);
						mLlytNodata.setVisibility(View.VISIBLE);
						mLvForms.setVisibility(View.GONE);
					}
					isLoadingMore = false;
				}
			});
		} else {
			// Loading more needs no sync; the next page comes from the list already in memory,
			// with mPageIndex already advanced by onScroll.
			checkAndaddForms();
			isLoadingMore = false;
		}
	}
	
	// 检查该添加的数据
	private synchronized void checkAndaddForms() {
		// Example with formSize 25: page 1 (10 < 25) adds 0..10 and keeps hasMoreData true; page 2
		// adds 10..20; page 3 (30 >= 25) adds 20..25 and clears hasMoreData. With formSize 0,
		// nothing is added and the empty view shows.
		if (mPageIndex * 10 >= formSize) {
			hasMoreData = false;
			if ((mPageIndex - 1) * 10 < formSize) {
				esopFormAdapter.addmFormList(mAllFormList.subList((mPageIndex - 1) * 10, formSize));
			}
		} else {
			hasMoreData = true;
			if (mPageIndex * 10 < mAllFormList.size()) {
				esopFormAdapter.addmFormList(mAllFormList.subList((mPageIndex - 1) * 10, mPageIndex * 10));
			}
		}
		mLoadingFormDialog.setVisibility(View.GONE);
		
		if (formSize == 0) {
			mLlytNodata.setVisibility(View.VISIBLE);
			mLvForms.setVisibility(View.GONE);
		} else {
			mLlytNodata.setVisibility(View.GONE);
			mLvForms.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Applies a server-style FormList page: on refresh it replaces the adapter's rows, otherwise
	 * it appends them, and it takes hasMoreData from the result's own flag.
	 */
	private void dealResult(boolean isRefresh, FormList formList) {
		if (formList != null) {
			hasTipNoNet = false;
			if (esopFormAdapter != null && formList.getData() != null) {
				if (isRefresh) {
					esopFormAdapter.clear();
				} 
				esopFormAdapter.addmFormList(formList.getData());
			}
			hasMoreData = formList.isHasNext();
		} else {
			// On a failed page the index steps back so the same page is asked for again, but never
			// below 1.
			mPageIndex = Math.max(1, mPageIndex - 1);
			if (!hasTipNoNet) {
				hasTipNoNet = true;
				ToastHelper.displayToastShort(this, requestError);
			}
		}
		
		isLoadingMore = false; // 已经加载完该分页数据
		mLoadingFormDialog.setVisibility(View.GONE);
		
		// The empty view is chosen only on a refresh that returned nothing; a failed or empty
		// later page keeps the rows already shown.
		if (isRefresh && (formList == null || formList.getData() == null || formList.getData().size() == 0)) {
			mLlytNodata.setVisibility(View.VISIBLE);
			mLvForms.setVisibility(View.GONE);
		} else {
			mLlytNodata.setVisibility(View.GONE);
			mLvForms.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llyt_back) {
			finish();
		} else if (id == R.id.iv_search) {
			IntentHelp.toSearchActivity(this, 1);
		} else if (id == R.id.rlyt_choose) {
			// 弹出对话框
			mRlytTop.setSelected(true);
			// mRlytTop stays selected until the popup's dismiss listener clears it.
			applyFormStateSelectPop.showAsDropDown(mRlytChoose);
		} else if (id == R.id.llyt_nodata) {
			// Tapping the empty view retries with a full refresh from page 1.
			resetForms();
			getApplyList(true);
		}
	}

	/**
	 * Shows the total for the current lState from formCount. A zero total uses INVISIBLE, not
	 * GONE, so the badge keeps its layout space. A null formCount hides it.
	 */
	private void setmTvTypeCount() {
		if (formCount != null) {
			if (lState == 0) {
				int count = formCount.getFormApplyAllCount();
				if(count == 0) {
					mTvTypeCount.setVisibility(View.INVISIBLE);
				}else {
					mTvTypeCount.setVisibility(View.VISIBLE);
				}
				mTvTypeCount.setText(count + "");
			} else if (lState == 1) {
				int count = formCount.getFormApplyApprovalCount();
				if(count == 0) {
					mTvTypeCount.setVisibility(View.INVISIBLE);
				}else {
					mTvTypeCount.setVisibility(View.VISIBLE);
				}
				mTvTypeCount.setText(count + "");
			} else if (lState == 2) {
				int count = formCount.getFormApplyPassCount();
				if(count == 0) {
					mTvTypeCount.setVisibility(View.INVISIBLE);
				}else {
					mTvTypeCount.setVisibility(View.VISIBLE);
				}
				mTvTypeCount.setText(count + "");
			} else if (lState == 3) {
				int count = formCount.getFormApplyUnPasshCount();
				if(count == 0) {
					mTvTypeCount.setVisibility(View.INVISIBLE);
				}else {
					mTvTypeCount.setVisibility(View.VISIBLE);
				}
				mTvTypeCount.setText(count + "");
			} else if (lState == 4) {
				int count = formCount.getFormApplyCancelCount();
				if(count == 0) {
					mTvTypeCount.setVisibility(View.INVISIBLE);
				}else {
					mTvTypeCount.setVisibility(View.VISIBLE);
				}
				mTvTypeCount.setText(count + "");
			}
		}else {
			mTvTypeCount.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onStateSelected(int lState) {
		// Choosing the state already shown does nothing, so there is no reload.
		boolean isChanged = this.lState != lState;
		if (isChanged) {
			this.lState = lState;
			if (this.lState == 0) {
				mTvType.setText(all);
				if (formCount != null) {
					mTvTypeCount.setText("" + formCount.getFormApplyAllCount());
				}
			} else if (this.lState == 1) {
				mTvType.setText(approvaling);
				if (formCount != null) {
					mTvTypeCount.setText("" + formCount.getFormApplyApprovalCount());
				}
			} else if (this.lState == 3) {
				mTvType.setText(noPass);
				if (formCount != null) {
					mTvTypeCount.setText("" + formCount.getFormApplyUnPasshCount());
				}
			} else if (this.lState == 2) {
				mTvType.setText(hasPass);
				if (formCount != null) {
					mTvTypeCount.setText("" + formCount.getFormApplyPassCount());
				}
			} else if (this.lState == 4) {
				mTvType.setText(hasRevoke);
				if (formCount != null) {
					mTvTypeCount.setText("" + formCount.getFormApplyCancelCount());
				}
			}
		}
		if (isChanged) {
			// resetForms clears hasMoreData as well, so this line has no effect of its own. The
			// order is what matters: paging resets, then a full refresh loads the list for the new
			// state.
			hasMoreData = false;
			resetForms();
			getApplyList(true);
		}
	}
	
	/**
	 * Receives the count broadcast, from this screen's own refresh or from elsewhere in the app,
	 * and updates the badge.
	 */
	private class CountChangeReceiver extends BroadcastReceiver {

		private CountChangeReceiver() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.nd.erp.cloudesop.countChangeAction")) {
				FormCount newFormCount = (FormCount) intent.getSerializableExtra("formCount");
				String ucUid = intent.getStringExtra("ucUid");
				String ucOid = intent.getStringExtra("ucOid");
				// Counts for another user or org are ignored, as is a broadcast missing either id.
				if(ucUid != null && ucOid != null) {
					if(ucUid.equals(CloudPersonInfoBz.getUcUid()) && ucOid.equals(CloudPersonInfoBz.getUcOid())) {
						formCount = newFormCount;
						setmTvTypeCount();						
					}
				}
			}
		}
	}
}
