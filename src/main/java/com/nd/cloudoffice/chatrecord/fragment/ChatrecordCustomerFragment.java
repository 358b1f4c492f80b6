/*
 * Shows one customer's chat records in a pull-to-refresh list, fetching them page by page (10 per
 * page) for the customer id supplied by the hosting ChatrecordRelaNewMainActivity. A full load
 * starts in evenInit, on pull-down, on a tap on the no-data view, and when the detail screen
 * returns result "1"; reaching the list end while hasMoreData is true moves mPageIndex forward and
 * appends the next page. getChatRecordData runs the request on NDApp.threadPool and passes the
 * result to dealResult on the UI thread, which clears or appends adapter rows and recomputes
 * hasMoreData from the server's total. isLoadMore keeps page requests from overlapping, and voice
 * playback is stopped on refresh, on pause, and when the playing row leaves the visible range.
 */
package com.nd.cloudoffice.chatrecord.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.adapter.ChatrecordListAdapter;
import com.nd.cloudoffice.chatrecord.adapter.VoiceDetailListAdapter;
import com.nd.cloudoffice.chatrecord.bz.BzGetData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;
import com.nd.cloudoffice.chatrecord.utils.LocalDataUploadTask;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatrecordDetailActivity;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatrecordRelaNewMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks itself so the back-to-top button and the no-data view share one onClick
 * handler.
 */
public class ChatrecordCustomerFragment extends Fragment implements View.OnClickListener {

	// 跳转到详情界面的请求码
	public static final int REQUEST_TO_DETAIL = 3;

	/**
	 * Shown while scrolling down or when idle at the last row, hidden when scrolling up or idle at
	 * the first row; a tap scrolls back to position 0.
	 */
	private Button toTopBtn;

	private ChatrecordListAdapter adapter;

	private View fragmentView;

	private RelativeLayout rlytNoData;

	private PullToRefreshListView refreshableView;

	private ListView mChatRecordList;

	/**
	 * Added as a non-selectable footer, so it counts in totalItemCount in onScroll but never fires
	 * item clicks.
	 */
	private View mFooterView;

	/**
	 * Set by dealResult when the adapter holds fewer rows than the server's total, and read by
	 * onScroll before asking for another page.
	 */
	private boolean hasMoreData = false;

	private ChatRecordListData chatRecordListData; // 聊天记录数据

	List<ChatRecordListItemData> mListDatas = new ArrayList<ChatRecordListItemData>(); // 聊天记录数据集合

	/**
	 * True only in touch-scroll state, so the direction checks in onScroll run only while a finger
	 * drags the list.
	 */
	private boolean scrollFlag = false;// 标记是否滑动
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置

	/**
	 * Set in onScroll before a page request and cleared when that request fails or its result is
	 * handled, so only one page fetch is in flight.
	 */
	private boolean isLoadMore = false; // 记录是否正在加载更多的数据

	/**
	 * 1-based page number; resetChatrecord sets it to 1, onScroll raises it before a page fetch,
	 * and failed fetches lower it again but never below 1.
	 */
	private int mPageIndex = 1;
	
	/**
	 * A value of 0 makes getChatRecordData return without any request.
	 */
	private long customerId;

	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			//时间戳
			String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
			
			// 停止语音条播放
			List<VoiceDetailListAdapter> voiceAdapters = adapter.voiceAdapters;
			if (voiceAdapters != null && voiceAdapters.size() > 0) {
				for (VoiceDetailListAdapter voiceAdapter : voiceAdapters) {
					voiceAdapter.destroy();
				}
			}
			
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Resetting first makes the next fetch ask for page 1, and isRefresh true makes
			// dealResult clear the old rows and close the refresh header.
			resetChatrecord();
			getChatRecordData(true, true);
		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// Reading the item through adapterView.getAdapter() lets the list's own adapter
			// resolve positions that include any header or footer views the list adds.
			ChatRecordListItemData data = (ChatRecordListItemData) adapterView.getAdapter().getItem(i);
			// 跳转到详情界面
			Intent intent = new Intent(getActivity(), ChatrecordDetailActivity.class);
			intent.putExtra("commId", data.getCommId());
			intent.putExtra("data", data);
			intent.putExtra("isFromRelay", true);
			// The request code is matched in onActivityResult to decide whether to reload.
			startActivityForResult(intent, REQUEST_TO_DETAIL);
		}
	};

	/**
	 * 滚动监听
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			switch (scrollState) {
				// 滑动结束时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					scrollFlag = false;
					// When a short list shows both its first and last rows, the second check runs
					// last and the button ends up hidden.
					if (mChatRecordList.getLastVisiblePosition() == (mChatRecordList.getCount() - 1)) {
						toTopBtn.setVisibility(View.VISIBLE);
					}
					if (mChatRecordList.getFirstVisiblePosition() == 0) {
						toTopBtn.setVisibility(View.GONE);
					}

					break;

				// 开始滚动
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

					scrollFlag = true;
					break;

				// 正在滚动时，将要滚动
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					scrollFlag = false;
					break;

				default:
					break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// 是否已滑动到底部
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				// 该标记用来表示服务器上是否还有更多的数据
				if (hasMoreData) {
					// 该标记用来表示是否正在加载更多的数据
					if (!isLoadMore) {
						isLoadMore = true;

						// The page number moves forward before the request; failure paths move it
						// back.
						mPageIndex++;

						getChatRecordData(false, false);
					}
				}
			}

			// Lower bound of the range in which the playing voice row may stay; it stays 0 unless
			// a touch scroll moves the list.
			int fromPosition = 0;
			if (scrollFlag) {
				// 判断上滚还是下滚
				if (firstVisibleItem > lastVisibleItemPosition) { // 下滚
					toTopBtn.setVisibility(View.VISIBLE);
					// One row before the first visible one, so a playing row just above the top
					// edge is not yet treated as off-screen.
					fromPosition = mChatRecordList.getFirstVisiblePosition() - 1; // 第一个显示的item的索引
					lastVisibleItemPosition = firstVisibleItem;

				} else if (firstVisibleItem < lastVisibleItemPosition) { // 上滚
					toTopBtn.setVisibility(View.GONE);
					fromPosition = mChatRecordList.getFirstVisiblePosition();
					lastVisibleItemPosition = firstVisibleItem;
				} else { // 停止状态
					// An unchanged position means nothing moved, so the voice-range check is
					// skipped.
					return;
				}
			}

			// 当滑出语音条范围时，销毁语音条数据
			int visiblePosition = mChatRecordList.getLastVisiblePosition();

			int currentPlayingIndex = adapter.currentPlayingIndex;
			// For example playing row 3 with fromPosition 5 lies outside the range, so every voice
			// adapter is destroyed and the index reset to -1.
			if (currentPlayingIndex != -1 && (currentPlayingIndex < fromPosition || currentPlayingIndex > visiblePosition)) {
				List<VoiceDetailListAdapter> voiceAdapters = adapter.voiceAdapters;
				if (voiceAdapters != null && voiceAdapters.size() > 0) {
					for (VoiceDetailListAdapter voiceAdapter : voiceAdapters) {
						voiceAdapter.destroy();
					}
					adapter.currentPlayingIndex = -1;
				}

			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.chatrecord_fragment_business, container, false);
		// Requires the hosting activity to be ChatrecordRelaNewMainActivity, or this cast throws.
		customerId = ((ChatrecordRelaNewMainActivity) getActivity()).getCustomerId();
		intentInit();
		viewInit();
		evenInit();
		return fragmentView;
	}

	private void viewInit() {
		rlytNoData = (RelativeLayout) fragmentView.findViewById(R.id.rlyt_nodata);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		mFooterView = inflater.inflate(R.layout.chatrecord_list_no_more, null);
		toTopBtn = (Button) fragmentView.findViewById(R.id.top_btn);
		refreshableView = (PullToRefreshListView) fragmentView.findViewById(R.id.refreshable_view);

		// PullToRefreshListView
		ILoadingLayout startLabels = refreshableView.getLoadingLayoutProxy();
		startLabels.setPullLabel(getResources().getString(R.string.refresh_pull_label));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getResources().getString(R.string.refresh_refreshing_label));// 刷新时
		startLabels.setReleaseLabel(getResources().getString(R.string.refresh_release_label));// 下来达到一定距离时，显示的提示
		startLabels.setTextTypeface(Typeface.SANS_SERIF);

		mChatRecordList = refreshableView.getRefreshableView();
		mChatRecordList.addFooterView(mFooterView, null, false);

		// The adapter is built over mListDatas and the list view it is attached to.
		adapter = new ChatrecordListAdapter(getActivity(), mListDatas, mChatRecordList);
		adapter.setIsFromRelay(true);
		mChatRecordList.setAdapter(adapter);
	}

	private void evenInit() {
		rlytNoData.setOnClickListener(this);
		refreshableView.setOnRefreshListener(onRefreshListener);
		toTopBtn.setOnClickListener(this);
		mChatRecordList.setOnItemClickListener(itemClickListener);
		mChatRecordList.setOnScrollListener(scrollListener);
		getChatRecordData(true, false);
	}

	private void intentInit() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// data is null when the detail screen closes without setting a result intent, and then
		// nothing is reloaded.
		if (REQUEST_TO_DETAIL == requestCode && data != null) {
			String result = data.getStringExtra("result");
			if ("1".equals(result)) {
				resetChatrecord();
				getChatRecordData(true, false);
			}
		}
	}

	/**
	 * Rows are not cleared here; the following fetch with isRefresh true clears them in
	 * dealResult.
	 */
	private void resetChatrecord() {
		hasMoreData = false;
		mPageIndex = 1;
	}

	private void setListViewPos(int pos) {
		// smoothScrollToPosition needs API level 8; older devices jump straight to the row.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mChatRecordList.smoothScrollToPosition(pos);
		} else {
			mChatRecordList.setSelection(pos);
		}
	}

	/**
	 * 获取聊天记录数据
	 * 
	 * @param isRefresh
	 *            是否刷新
	 * @param needFinishRefreshing
	 *            需要结束刷新
	 */
	private void getChatRecordData(final boolean isRefresh, final boolean needFinishRefreshing) {
		if (customerId == 0) {
			return;
		}
		if (!BaseHelper.hasInternet(getActivity())) {
			if (needFinishRefreshing) {
				// The refresh header is closed after 500 ms rather than at once.
				refreshableView.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshableView.onRefreshComplete();
					}
				}, 500L);
			}
			isLoadMore = false;
			ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.chatrecord_no_network_toast));
		} else {
			NDApp.threadPool.submit(new Runnable() {
				private ChatRecordListData fetched;

				@Override
				public void run() {
					try {						
						// Fetches page mPageIndex with a page size of 10.
						fetched = BzGetData.getInstance().getPriCommRelaByCustomerId(customerId, mPageIndex, 10);
						chatRecordListData = fetched;
					} catch (Exception e) {
						chatRecordListData = null;
						if (needFinishRefreshing) {
							refreshableView.postDelayed(new Runnable() {
								@Override
								public void run() {
									refreshableView.onRefreshComplete();
								}
							}, 500L);
						}
						isLoadMore = false;
						ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.chatrecord_error_network_toast));
						e.printStackTrace();
					}

					// The shared field can be overwritten by a later fetch, so the UI runnable reads
					// this fetch's own result instead.
					final ChatRecordListData result = fetched;

					// A detached fragment has no activity, and its result is dropped.
					final Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (result != null) {
								if (result.getCode() == 1) {
									//第一次加载时，复制一份列表数据
									if(mPageIndex == 1 && result.getData() != null){
										List<ChatRecordListItemData> listData = new ArrayList<ChatRecordListItemData>();
										listData.addAll(result.getData());
										result.setData(listData);
									}
									dealResult(isRefresh, result, needFinishRefreshing);
								} else {
									// A non-success code undoes the page step, e.g. page 3 goes
									// back to 2 while page 1 stays 1.
									mPageIndex = Math.max(1, mPageIndex - 1);
									if (needFinishRefreshing) {
										refreshableView.onRefreshComplete();
									}
									isLoadMore = false;
									ToastHelper.displayToastShort(getActivity(), result.getErrorMessage());
								}
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Clears rows for a refresh, appends the page, and decides from the adapter's row count
	 * whether more pages exist.
	 */
	private void dealResult(boolean isRefresh, ChatRecordListData data, boolean needFinishRefreshing) {
		if (data.getData() != null) {
			if (isRefresh) {
				adapter.clear(); // 清空缓存
				if (needFinishRefreshing) {
					refreshableView.onRefreshComplete();
				}
			} 
			adapter.addChatRecordListData(data.getData());
			int count = adapter.getCount();
			// For example 20 rows loaded of 25 total sets hasMoreData true; 25 of 25 sets it false
			// and stops paging.
			if (count < data.getTotalRecord()) {
				hasMoreData = true;
			} else {
				hasMoreData = false;
			}
			// Attaching the empty view only after a successful result keeps the no-data layout
			// hidden during the first load.
			mChatRecordList.setEmptyView(rlytNoData);
		} else {
			// A response without a data list is treated like a failed page, so the page step is
			// undone.
			mPageIndex = Math.max(1, mPageIndex - 1);
			if (needFinishRefreshing) {
				refreshableView.onRefreshComplete();
			}
		}
		isLoadMore = false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_btn) {
			setListViewPos(0);
		} else if (id == R.id.rlyt_nodata) {
			// The no-data view acts as a retry; isRefresh true clears rows before adding the
			// result.
			getChatRecordData(true, false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static upload flag in LocalDataUploadTask when this fragment is destroyed.
		LocalDataUploadTask.isUploadIng = false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Stops any voice playback when the fragment leaves the foreground.
		List<VoiceDetailListAdapter> voiceAdapters = adapter.voiceAdapters;
		if (voiceAdapters != null && voiceAdapters.size() > 0) {
			for (VoiceDetailListAdapter voiceAdapter : voiceAdapters) {
				voiceAdapter.destroy();
			}
		}
	}

}
