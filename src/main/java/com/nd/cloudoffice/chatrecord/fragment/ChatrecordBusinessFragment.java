/*
 * Shows a paged list of chat records linked to one business id, which it reads from the host
 * activity. onCreateView builds the views, wires the listeners and starts the first fetch.
 * getChatRecordData then asks BzGetData for pages of 10 on NDApp.threadPool and hands each result
 * to dealResult on the UI thread. mPageIndex, hasMoreData and isLoadMore are shared by the scroll
 * listener, the pull-to-refresh listener and the fetch path: reaching the list bottom advances the
 * page, and a failed page steps it back. Voice players held by the adapter are stopped on pause,
 * on refresh and when the playing row leaves the screen.
 */
package com.nd.cloudoffice.chatrecord.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
* @Description 业务关联聊天纪录
*/ 
public class ChatrecordBusinessFragment extends Fragment implements View.OnClickListener {

	/**
	 * 聊天纪录数据
	 */
	private ChatRecordListData chatRecordListData;

	/**
	 * 聊天纪录变更广播接收器
	 */
	private AddChatRecordReceiver mAddChatRecordReceiver;
	/**
	 * 业务关联ID
	 */
	private long bussId;
	
	/**
	 * 页面View
	 */
	private View fragmentView;
	/**
	 * 聊天纪录列表
	 */
	private ListView mChatRecordList;
	/**
	 * 聊天纪录Adapter
	 */
	private ChatrecordListAdapter adapter;
	/**
	 * Recomputed by dealResult by comparing the adapter count with the server's total record
	 * count; onScroll only loads another page while this is true.
	 */
	private boolean hasMoreData = false;;
	/**
	 * 聊天纪录列表数据
	 */
	List<ChatRecordListItemData> mListDatas = new ArrayList<ChatRecordListItemData>();
	
	/**
	 * Pull-to-refresh wrapper whose inner ListView becomes mChatRecordList in viewInit.
	 */
	private PullToRefreshListView refreshableView;
	/**
	 * 无数据View
	 */
	private RelativeLayout rlytNoData;
	/**
	 * 到到首部按钮
	 */
	private Button toTopBtn;
	/**
	 * 底页按钮 
	 */
	private View mFooterView;
	/**
	 * 滚动状态
	 */
	private boolean scrollFlag = false;
	/**
	 * 当前滚动到的FirstVisiblePosition的位置 
	 */
	private int lastVisibleItemPosition = 0;
	/**
	 * 是否加载更多
	 */
	private boolean isLoadMore = false;
	/**
	 * 页号
	 */
	private int mPageIndex = 1;
	/**
	 * 请求执行详情页结果
	 */
	public static final int REQUEST_TO_DETAIL = 3;
	
	/**
	 * <p>Title: evenInit</p>
	 * <p>Description: 事件初始化</p>
	 */
	private void evenInit(){
		//无数据点击事件
		rlytNoData.setOnClickListener(this);
		//刷新监听
		refreshableView.setOnRefreshListener(onRefreshListener);
		//到到首部按钮
		toTopBtn.setOnClickListener(this);
		//设置ListItem点击事件监听
		mChatRecordList.setOnItemClickListener(itemClickListener); 
		//滚动事件监听
		mChatRecordList.setOnScrollListener(scrollListener);
		
		// viewInit must already have run, because the listeners attach to the views it finds. The
		// first load is a refresh without closing the pull header, since no pull gesture is in
		// progress.
		getChatRecordData(true, false);
	}
	/**
	 * <p>Title: intentInit</p>
	 * <p>Description: 接收传递参数初始化</p>
	 */
	private void intentInit(){
	}
	/**
	 * <p>Title: resetChatrecord</p>
	 * <p>Description: 重置值</p>
	 */
	private void resetChatrecord(){
		// Sends the next fetch back to page 1 and stops load-more until dealResult recomputes
		// hasMoreData; isLoadMore is left as it is.
		hasMoreData = false;
		mPageIndex = 1;
	}
	
	/**
	 * <p>Title: viewInit</p>
	 * <p>Description: viewInit</p>
	 */
	private void viewInit(){
		
		//无数据布局
		rlytNoData = (RelativeLayout) fragmentView.findViewById(R.id.rlyt_nodata);
		//底部无更多数据布局
		mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.chatrecord_list_no_more, null);
		//到到首部按钮
		toTopBtn = (Button) fragmentView.findViewById(R.id.top_btn);
		// 设置下拉刷新模式
		refreshableView = (PullToRefreshListView)fragmentView.findViewById(R.id.refreshable_view);
		// Localised labels and a typeface for the pull-down header.
		ILoadingLayout proxy = refreshableView.getLoadingLayoutProxy();
		proxy.setPullLabel(getResources().getString(R.string.refresh_pull_label));
		proxy.setRefreshingLabel(getResources().getString(R.string.refresh_refreshing_label));
		proxy.setReleaseLabel(getResources().getString(R.string.refresh_release_label));
		proxy.setTextTypeface(Typeface.SANS_SERIF);
		
		//业务关联聊天纪录列表
		mChatRecordList = refreshableView.getRefreshableView();
		//添加底部元素
		mChatRecordList.addFooterView(mFooterView, null, false);
		//聊天纪录列表Adapter
		adapter = new ChatrecordListAdapter(getActivity(), mListDatas, mChatRecordList);
		adapter.setIsFromRelay(true);
		mChatRecordList.setAdapter(adapter);
		
	}
	
   
    /**
     * 载入Fragment布局
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.chatrecord_fragment_business, container, false);
		// The cast ties this fragment to ChatrecordRelaNewMainActivity as host. bussId must be set
		// here before evenInit, because evenInit fetches with it immediately.
		bussId = ((ChatrecordRelaNewMainActivity)getActivity()).getBussId();
		// 接收传递参数初始化
		intentInit();
		//初始化基本信息
		viewInit();
		//初始化事件监听
		evenInit();
		//注册聊天纪录变更广播
		if (mAddChatRecordReceiver == null) {
			// The null check keeps a second onCreateView on the same instance from registering
			// another receiver.
			mAddChatRecordReceiver = new AddChatRecordReceiver();
			// The receiver is registered on the activity here once and unregistered in onDestroy.
			IntentFilter class5Filter =new IntentFilter("com.crm.customerChangeAction");
			getActivity().registerReceiver(mAddChatRecordReceiver,class5Filter);
		}
		
		
		return fragmentView;
	}

	@Override
  	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();

	}
	
	/**
	 * 离开Fragment时，释放声音控制权
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Releases every voice player the adapter holds, so playback does not continue after
		// leaving the screen.
		List<VoiceDetailListAdapter> voiceAdapters = adapter.voiceAdapters;
		if (voiceAdapters != null && voiceAdapters.size() > 0) {
			for (VoiceDetailListAdapter adapter : voiceAdapters) {
				adapter.destroy();
			}
		}
	}
	/**
	 * 销毁广播
	 */
	@Override
    public void onDestroy() {  
        super.onDestroy(); 
        // Clears the static upload flag of LocalDataUploadTask when this fragment is destroyed.
        LocalDataUploadTask.isUploadIng = false;
        if (mAddChatRecordReceiver !=null ){
        	getActivity().unregisterReceiver(mAddChatRecordReceiver);
		}
    }  

	
	/**
	 * 更新聊天纪录数据
	 * @param isRefresh
	 * @param data
	 * @param needFinishRefreshing
	 */
	private void dealResult(boolean isRefresh, ChatRecordListData data, boolean needFinishRefreshing ){
		// Null data means the page failed to load. For example, a load-more for page 3 that
		// returns no data moves mPageIndex back to 2, so the next bottom scroll asks for page 3
		// again; page 1 stays at 1.
		if(data.getData() != null){
			
			if (isRefresh) {
				//清除缓存数据
				adapter.clear();
				
				if (needFinishRefreshing) {
					// 下拉刷新完成
					refreshableView.onRefreshComplete();
				}
			} 
			
			adapter.addChatRecordListData(data.getData());
			// Example: with 25 total records, 10 rows after page 1 gives true, and 25 rows after
			// page 3 gives false, which ends load-more.
			hasMoreData = adapter.getCount() >= data.getTotalRecord() ? false:true;
			//设置当前无数据
			mChatRecordList.setEmptyView(rlytNoData);
		}else{
			mPageIndex = (mPageIndex-1) < 1 ? 1 : (mPageIndex-1);
			if (needFinishRefreshing) {
				// 下拉刷新完成
				refreshableView.onRefreshComplete();
			}
		}
		// Reset on both branches so the next bottom scroll can trigger another load.
		isLoadMore = false;
		
	}
	
	/**
	 * <p>Title: getChatRecordData</p>
	 * <p>Description: 业务关联聊天纪录获取服务（从远程获取）</p>
	 * @param isRefresh 是否刷新
	 * @param needFinishRefreshing 是否最终更新完成状态
	 */
	private void getChatRecordData(final boolean isRefresh, final boolean needFinishRefreshing){

		// A bussId of 0 has nothing to query, so it is skipped without a toast; a missing
		// connection shows the no-network toast.
		if(bussId == 0 || !BaseHelper.hasInternet(getActivity())){
			if (needFinishRefreshing) {
				// The pull header is closed 500 ms later through the view's handler rather than
				// directly.
				refreshableView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 下拉刷新完成
						refreshableView.onRefreshComplete();
					}
				}, 500);
			}
			
			isLoadMore = false;
			if (bussId != 0) {
				ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.chatrecord_no_network_toast));
			}
		} else{
			// Runs off the UI thread; mPageIndex is read when the task runs, not when it was
			// submitted.
			NDApp.threadPool.submit(new Runnable() {
				@SuppressWarnings("unused")
				@Override
				public void run() {
					ChatRecordListData data = null;
					try {
						//从远程获取聊天纪录
						data = BzGetData.getInstance().getPriCommRelaByBussId(bussId, mPageIndex, 10);
					} catch (Exception e) {
						data = null;
						if (needFinishRefreshing) {
							// 下拉刷新完成
							refreshableView.postDelayed(new Runnable() {
								@Override
								public void run() {
									// 下拉刷新完成
									refreshableView.onRefreshComplete();
								}
							}, 500);
						}
						isLoadMore = false;
						ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.chatrecord_error_network_toast));

						e.printStackTrace();
					}
					// Copy this request's own result into a final local for the UI runnable, so
					// another request on the pool cannot swap it.
					final ChatRecordListData result = data;
					
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A null result, as left by the exception path, skips all UI work.
							if (result != null) {
								if(result.getCode() == 1){
									
									// Page 1 data is copied into a fresh ArrayList before it is
									// handed to the adapter, so the adapter never holds the list
									// object the service returned.
									if (mPageIndex == 1 && result.getData() != null) {//第一页数据复制为新列表
										List<ChatRecordListItemData> list = new ArrayList<ChatRecordListItemData>();
										list.addAll(result.getData());
										result.setData(list);
									}
									dealResult(isRefresh, result, needFinishRefreshing);
									
								}else {
									// A server-side failure (code other than 1) steps the page
									// back like dealResult's null branch and shows the server's
									// own message.
									mPageIndex = (mPageIndex-1) < 1 ? 1 : (mPageIndex-1);
									if (needFinishRefreshing) {
										// 下拉刷新完成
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
	 * 下拉刷新监听
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener =  new PullToRefreshBase.OnRefreshListener<ListView>(){

		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			// Current date and time, abbreviated, shown as the header's last-updated label.
			String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Players are stopped before the list is cleared, so no player outlives its row.
			List<VoiceDetailListAdapter> voiceAdapters = adapter.voiceAdapters;
			if (voiceAdapters != null && voiceAdapters.size() > 0) {
				for (VoiceDetailListAdapter adapter : voiceAdapters) {
					adapter.destroy();
				}
			}
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Page 1 is requested as a refresh, and true closes the pull header once the result
			// arrives.
			resetChatrecord();
			getChatRecordData(true, true);
		}
		
	};
	
	/**
	 * 设置listview的位置
	 * @param position 位置
	 */
	private void setListViewPos(int position) {
		// SDK版本大于2.2时用ListView.smoothScrollToPosition
		if (Build.VERSION.SDK_INT >= 8) {
			mChatRecordList.smoothScrollToPosition(position);
		} else { // API Level小于8 用ListView.setSelection
			mChatRecordList.setSelection(position);
		}
	}
	
	
	/**
	 * 列表项点击事件监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item is read through the parent's adapter, because positions count over the
			// list's wrapped adapter. The footer was added as not selectable, so it never reaches
			// here.
			ChatRecordListItemData data = (ChatRecordListItemData) parent.getAdapter().getItem(position);
			Intent intent = new Intent(getActivity(), ChatrecordDetailActivity.class);
			intent.putExtra("commId", data.getCommId());
			intent.putExtra("data", data);
			intent.putExtra("isFromRelay", true);
			// The result comes back in onActivityResult under REQUEST_TO_DETAIL.
			startActivityForResult(intent, REQUEST_TO_DETAIL);
		}	
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(REQUEST_TO_DETAIL==requestCode&&data!=null) {
			String isDelete = data.getStringExtra("result");
			// A result extra of "1" reloads the list from page 1; any other value or a missing
			// extra leaves it as it is.
			if("1".equals(isDelete)) {
				resetChatrecord();
				getChatRecordData(true, false);
			}
		}
	}
	/**
	 * 滚动事件监听
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
		/**
		 * 滚动时调用
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {	
			// Fires when the last visible row is the last item, footer included. Example: with 10
			// rows plus the footer, totalItemCount is 11, and 6 visible from position 5 gives 11,
			// so page 2 is fetched. isLoadMore blocks repeat calls while the request is pending.
			if ((firstVisibleItem + visibleItemCount == totalItemCount) && hasMoreData && !isLoadMore  ) {
				isLoadMore = true;
				mPageIndex++;
				// 真网络请求数据
				getChatRecordData(false, false);
			}
			
			// Lowest position still treated as on screen for the playback check; it stays 0 unless
			// a touch scroll moved in one direction.
			int listCount = 0;
			if (scrollFlag) {
				if (firstVisibleItem > lastVisibleItemPosition) {//下滚动
					toTopBtn.setVisibility(View.VISIBLE);
					listCount = mChatRecordList.getFirstVisiblePosition() - 1;
				} else if (firstVisibleItem < lastVisibleItemPosition) {//上滚动
					listCount = mChatRecordList.getFirstVisiblePosition();
					toTopBtn.setVisibility(View.GONE);
				}else{
					// With no change in position during a touch scroll, the direction tracking and
					// playback check are skipped.
					return;
				}
				lastVisibleItemPosition = firstVisibleItem;
			}
			
			//获取最后可见元素的位置
			int lastVisibleItemPos = mChatRecordList.getLastVisiblePosition();
			//当前正在播放录音的位置
			int currentPlayingIndex = adapter.currentPlayingIndex;
			//如果播放录音时播放view的滚出可视化界面则停止当前播放
			if(	currentPlayingIndex != -1 && 
				(currentPlayingIndex < listCount || currentPlayingIndex > lastVisibleItemPos)){
				List<VoiceDetailListAdapter> voiceAdapters = adapter.voiceAdapters;
				if (voiceAdapters != null && voiceAdapters.size() > 0) {
					for (VoiceDetailListAdapter adapter : voiceAdapters) {
						adapter.destroy();
					}
					// Outside the loop, adapter is the list adapter field again, because the loop
					// variable only shadows it inside the loop.
					adapter.currentPlayingIndex = -1;
				}
			}
			
		}
		
		/**
		 * 滚动状态改变时调用
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// scrollFlag is true only during a finger drag, so onScroll tracks direction and
			// toggles the top button only then, not during a fling.
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				scrollFlag = false;
				
				// 当不滚动时判断当前是否在列表末尾
				if(mChatRecordList.getLastVisiblePosition() == (mChatRecordList.getCount() - 1) ) {
					toTopBtn.setVisibility(View.VISIBLE);
		        }
				// 当不滚动时判断当前是否在列表头部
				if(mChatRecordList.getFirstVisiblePosition() == 0 ) {
					toTopBtn.setVisibility(View.GONE);
		        }
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				scrollFlag = true;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				scrollFlag = false;
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		// The top button scrolls to position 0. Tapping the empty view reloads as a refresh
		// without resetting mPageIndex.
		if (id ==R.id.top_btn) {
			//首部
			setListViewPos(0);
		}else if(id == R.id.rlyt_nodata) {
			//点击刷新
			getChatRecordData(true, false);
		}
	}
	
	/**
	 * 聊天纪录数据变更广播。
	 */
	class AddChatRecordReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.crm.customerChangeAction") ){
				// Type defaults to 1 when absent; only type 4 reloads, and it keeps the current
				// mPageIndex.
				int type = intent.getIntExtra("type", 1);
				switch(type){
					case 4:
						getChatRecordData(true, false);
						break;
					default:
						break;
				}
			}
		}
	}
	
}
