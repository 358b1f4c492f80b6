/*
 * Shows one customer's attached documents in a paged list that reloads on pull-to-refresh and
 * loads the next page when scrolled to the end; it also deletes a document after a confirm button
 * and shows download state pushed by a bound download service. Network calls run on
 * NDApp.threadPool and post their results back with runOnUiThread, either to dealResult or to the
 * adapter. mPageIndex, hasMoreData and isLoadingMore are shared by the scroll listener, the
 * refresh listener and dealResult. onCreate must call findViews before initComponent, because
 * initComponent uses mLvFile and refreshableView.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RefreshableView;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.CrmFileAdapter;
import com.nd.cloudoffice.crm.bz.CustomerGetBz;
import com.nd.cloudoffice.crm.entity.response.CusBaseResponse;
import com.nd.cloudoffice.crm.entity.response.CusFile;
import com.nd.cloudoffice.crm.entity.response.CusFileResponse;
import com.nd.cloudoffice.crm.pop.CustomerOperationPop;
import com.nd.cloudoffice.crm.service.FileDownLoadService;

import http.HTTPException;

public class CrmFileActivity extends Activity implements View.OnClickListener,
		CustomerOperationPop.OnBtnClickListener {

	private SwipeListView mLvFile;// 文档列表
	private RefreshableView refreshableView;
	private RelativeLayout rlytNoData;
	private CrmFileAdapter fileListAdapter;
	private boolean isLoadingMore = false;
	private boolean hasMoreData = false;
	private boolean hasTipNoNet = false;

	private int customId; // 客户id
	private int mPageIndex = 1;
	private FileDownLoadService mFileDownLoadService;
	private DownLoadProcessReceiver mDownLoadProcessReceiver;

	private boolean hasDelFileRole = false;


	/**
	 * Runs the delete request on a worker thread and reports back on the UI thread. An
	 * HTTPException leaves the response null, which shows the failure toast. Codes 1 and 101 both
	 * count as success, and only then is the item removed from the adapter.
	 */
	private void MDeletecrm_customerattach(final String ids) {
		NDApp.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				CusBaseResponse operaResoutResponse = null;
				try {
					operaResoutResponse = CustomerGetBz.deleteCustomerattach(
							customId + "", ids);
				} catch (HTTPException e) {
					e.printStackTrace();
				} finally {
					final CusBaseResponse finalCusBaseResponse = operaResoutResponse;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (finalCusBaseResponse != null
									&& (finalCusBaseResponse.getCode() == 1 || finalCusBaseResponse
											.getCode() == 101)) {
								ToastHelper
										.displayToastShort(
												CrmFileActivity.this, "文档删除成功");
								fileListAdapter.deleteItem(ids);
							} else {
								ToastHelper
										.displayToastShort(
												CrmFileActivity.this, "文档删除失败");
							}
						}
					});
				}
			}
		});
	}

	private void MGetcrm_customerattachList(final boolean isRefresh,
			final boolean needFinishRefreshing) {
		// Drops the empty view while loading, so the no-data panel does not flash before results
		// arrive; dealResult sets it again.
		mLvFile.setEmptyView(null);
		if (!BaseHelper.hasInternet(CrmFileActivity.this)) {// 没网
			// Offline, the flag stops dealResult from also showing the generic error toast.
			// dealResult resets the flag at its end, so the no-network toast appears on every
			// offline call.
			if (!hasTipNoNet) {
				hasTipNoNet = true;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastHelper.displayToastShort(CrmFileActivity.this,
								"无网络");
					}
				});
			}
			dealResult(isRefresh, null, needFinishRefreshing);
		} else {
			NDApp.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					CusFileResponse cusfileListResponse = null;
					try {
						// Requests page mPageIndex with 10 items per page; the index is read when
						// the worker runs, not when the task is submitted.
						cusfileListResponse = CustomerGetBz
								.getCustomerattachList(customId, mPageIndex,
										10, "");
					} catch (HTTPException e) {
						e.printStackTrace();
					} finally {
						final CusFileResponse finalCusFileResponse = cusfileListResponse;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dealResult(isRefresh,
										finalCusFileResponse,
										needFinishRefreshing);
							}
						});
					}
				}
			});
		}
	}

	/**
	 * A null response means the request failed or there was no network. In that case the list is
	 * left as it is and the page index steps back. A non-null response fills the adapter and
	 * recomputes hasMoreData.
	 */
	private void dealResult(boolean isRefresh,
			CusFileResponse finalCusFileResponse, boolean needFinishRefreshing) {
		if (finalCusFileResponse != null) {
			hasTipNoNet = false;
			if (finalCusFileResponse.getCusFiles() != null) {
				// The adapter is cleared only when a new list arrived, so a failed refresh keeps
				// the old items on screen.
				if (isRefresh) {
					if (needFinishRefreshing)
						refreshableView.finishRefreshing();
					fileListAdapter.clear();
				}

				fileListAdapter.addmFileList(finalCusFileResponse
						.getCusFiles());
			}

			mLvFile.setEmptyView(rlytNoData);
			// Example: with 20 items shown and a total of 25, hasMoreData becomes true; with 30
			// shown and a total of 25, it becomes false.
			hasMoreData = fileListAdapter.getCount() >= finalCusFileResponse
					.getTotal() ? false : true;
		} else {
			// Undoes the increment made by the scroll listener. Example: a failed load of page 3
			// sets the index back to 2, so the next scroll retries page 3. Page 1 stays at 1.
			mPageIndex = Math.max(1, mPageIndex - 1);
			if (!hasTipNoNet) {
				ToastHelper.displayToastShort(CrmFileActivity.this, "请求异常");
			}
			mLvFile.setEmptyView(null);
			if (needFinishRefreshing)
				refreshableView.finishRefreshing();
		}
		// Cleared on both paths, so the scroll listener can ask for the next page again.
		this.isLoadingMore = false;
		hasTipNoNet = false;
	}

	private void findViews() {
		mLvFile = (SwipeListView) findViewById(R.id.listview);
		refreshableView = (RefreshableView) findViewById(R.id.refreshView);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	/**
	 * 初始化page
	 */
	private void initComponent() {
		Intent intent = getIntent();
		// The id arrives as a long and is narrowed to int; it defaults to 0. The delete permission
		// defaults to true when the extra is missing.
		customId = (int) intent.getLongExtra("customerId", 0);
		hasDelFileRole = intent.getBooleanExtra("hasDelFileRole", true);

		// Needs mLvFile from findViews, because the list's right-view width is passed to the
		// adapter.
		fileListAdapter = new CrmFileAdapter(this, this, customId,
				hasDelFileRole, mLvFile.getRightViewWidth());

		mLvFile.setAdapter(fileListAdapter);
		// The service may connect later; onServiceConnected hands it to the adapter as well, so
		// either order works.
		if (mFileDownLoadService != null) {
			fileListAdapter.setFileDownLoadService(mFileDownLoadService);
		}

		rlytNoData = (RelativeLayout) findViewById(R.id.rlyt_nodata);
		((TextView) rlytNoData.findViewById(R.id.tv_descrip)).setText("暂无文档");
		rlytNoData.setOnClickListener(this);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				// Resets to page 1 before reloading, so the refresh replaces the list instead of
				// appending to it.
				resetFiles();
				MGetcrm_customerattachList(true, true);
			}
		}, 0);
		mLvFile.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// listview是否已经滑动最底部
				final boolean isScrollEnd = (firstVisibleItem
						+ visibleItemCount == totalItemCount);
				// onScroll fires over and over while the list is at the bottom; isLoadingMore lets
				// only one page request run at a time. hasMoreData is false until the first
				// response arrives.
				if (isScrollEnd && hasMoreData && !isLoadingMore) {
					isLoadingMore = true;
					mPageIndex++;
					MGetcrm_customerattachList(false, false);
				}
			}
		});
		// The first load clears the adapter like a refresh, but there is no pull gesture to
		// finish.
		MGetcrm_customerattachList(true, false);

		initReceiver();
		Intent serviceItent = new Intent(this, FileDownLoadService.class);
		bindService(serviceItent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			FileDownLoadService.FileDownLoadBinder fileDownLoadBinder = (FileDownLoadService.FileDownLoadBinder) service;
			mFileDownLoadService = fileDownLoadBinder
					.getService();
			// Starting the service as well as binding it keeps it running after this activity
			// unbinds in onDestroy.
			if (!mFileDownLoadService.isStarted()) {
				Intent itent = new Intent(CrmFileActivity.this,
						FileDownLoadService.class);
				startService(itent);
			}
			fileListAdapter.setFileDownLoadService(mFileDownLoadService);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	private void initReceiver() {
		mDownLoadProcessReceiver = new DownLoadProcessReceiver();
		IntentFilter filter = new IntentFilter(
				"com.crm.downloadStateChangeAction");
		registerReceiver(mDownLoadProcessReceiver, filter);
	}

	private class DownLoadProcessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only types 1, 2, 3 and 5 change the adapter; any other type is ignored. Type 3 also
			// carries the long "process" value, which is cast to int.
			int type = 3;
			String taskId;
			if ("com.crm.downloadStateChangeAction".equals(intent.getAction())) {
				type = intent.getIntExtra("type", 3);
				taskId = intent
						.getStringExtra("taskId");
				switch (type) {
				case 1:
					fileListAdapter.setItemState(taskId, 1, 0);
					break;
				case 2:
					fileListAdapter.setItemState(taskId, 2, 0);
					break;
				case 3:// 下载中
					long cur = intent.getLongExtra("process", 0);
					fileListAdapter.setItemState(taskId, 3, (int) cur);
					break;
				case 5:
					fileListAdapter.setItemState(taskId, 5, 0);
					break;
				default:
					break;
				}
			}
		}
	}

	private void resetFiles() {
		hasMoreData = false;
		mPageIndex = 1;
	}

	@Override
	public void onBtnClicked(String btnText, Object object) {
		// Only the "确认" button deletes; the object passed in must be a CusFile.
		if (btnText.equals("确认")) {
			CusFile cusOpportunity = (CusFile) object;
			MDeletecrm_customerattach(cusOpportunity.getAttachId() + "");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_files);
		findViews();
		initComponent();
	}

	@Override
	public void onDestroy() {
		// These calls pair with the receiver registration and bindService in initComponent.
		unregisterReceiver(mDownLoadProcessReceiver);
		unbindService(serviceConnection);
		super.onDestroy();
	}
}
