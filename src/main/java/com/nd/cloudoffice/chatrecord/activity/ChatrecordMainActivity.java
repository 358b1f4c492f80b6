/*
 * Shows a paged, filterable list of communication records, with records saved on the device but
 * not yet uploaded placed ahead of the server rows. On create it rebuilds the filter tags and the
 * first page from SharedPreferences, builds the list and the filter popup, then requests fresh
 * tags and page 1 on NDApp's thread pool and starts an upload of the local records. Each server
 * answer comes back through runOnUiThread into dealResult, which fills the adapter and recomputes
 * hasMoreData; scrolling to the list end raises mPageIndex and asks for the next page. Choices
 * confirmed in CustomFilterPop become comma-separated id strings held in fields that
 * getChatRecordData sends with every request. Page 1 answers and tag answers are cached per person
 * id, so an offline start still shows data.
 */
package com.nd.cloudoffice.chatrecord.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.cloudoffice.tagGroup.Tag;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.adapter.ChatrecordListAdapter;
import com.nd.cloudoffice.chatrecord.adapter.VoiceDetailListAdapter;
import com.nd.cloudoffice.chatrecord.bz.BzGetData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordOwnerData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordOwnerItemData;
import com.nd.cloudoffice.chatrecord.entity.CommonTagData;
import com.nd.cloudoffice.chatrecord.entity.CommonTagItem;
import com.nd.cloudoffice.chatrecord.presenter.impl.ChatRecordAddPresenter;
import com.nd.cloudoffice.chatrecord.utils.LocalDataUploadTask;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatRecordAddActivity;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatrecordDetailActivity;
import com.nd.cloudoffice.chatrecord.widget.CustomFilterPop;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the record list and listens to the filter popup; its fields hold view references plus the
 * paging and filter state that the fetch code reads and writes from both the thread pool and the
 * UI thread.
 */
public class ChatrecordMainActivity extends BaseActivity implements
        View.OnClickListener,CustomFilterPop.SelectStateChangeListener{
	public static final String TAG = "ChatrecordMainActivity";
	private TextView mTitleView;
	private TextView mAdd;
	private TextView mSelect;
	private ImageView ivBack;
	private Context mContext;
	private RelativeLayout rlytNoData;
	/**
	 * True while the adapter holds fewer server rows than the server's total; only then does
	 * reaching the list end start a next-page load.
	 */
	private boolean hasMoreData = false;
	private ChatrecordListAdapter adapter;
	private Button toTopBtn;
	private ListView mChatRecordList;
	private PullToRefreshListView refreshableView;
	List<ChatRecordListItemData> mListDatas = new ArrayList<ChatRecordListItemData>();
	private boolean scrollFlag = false;// 标记是否滑动
	/**
	 * First visible index seen in the previous touch-scroll callback, compared with the new one to
	 * tell scroll direction.
	 */
	private int lastVisibleItemPosition = 0;
	/**
	 * Stops a second next-page request while one is in flight; each outcome path of
	 * getChatRecordData and dealResult sets it back to false.
	 */
	private boolean isLoadMore = false;
	/**
	 * 1-based page number sent to the server; page 1 is the page that is cached and merged with
	 * local records, and failed next-page loads step it back, not below 1.
	 */
	private int mPageIndex = 1;
	private View mFooterView;
	private ChatRecordListData chatRecordListData;
	private ChatRecordOwnerData chatRecordOwnerData;
	private CommonTagData themeTagData;
	private CommonTagData modeTagData;
	/**
	 * Raw item lists from the latest theme, mode and owner answers; onConfirm reads mThemeTagList
	 * to expand the -2 theme tag into ids.
	 */
	private List<CommonTagItem> mThemeTagList;
	private List<CommonTagItem> mModeTagList;
	private List<ChatRecordOwnerItemData> mOwnerList;
    private CustomFilterPop mCustomFilterPop;
    
    /**
     * Tag lists handed to the filter popup; in each, id -100 is the all tag, and in themes id -2
     * stands for every user-defined theme.
     */
    private List<Tag> mTimeTags=new ArrayList<Tag>();
    private List<Tag> mThemeTags=new ArrayList<Tag>();
    private List<Tag> mModeTags=new ArrayList<Tag>();
    private List<Tag> mPlayersTags=new ArrayList<Tag>();
    
    /**
     * Each filter string holds comma-separated ids, or is empty for no restriction; onConfirm
     * builds them and onResetSelected clears them.
     */
    private String themeIds="";//筛选主题
    private String wayIds="";//筛选沟通方式
    private String owners="";//筛选参与人
    private String dcommDateBeg="";//筛选开始时间
    private String dcommDateEnd="";//筛选结束时间
    
	/**
	 * Registered in onCreate for the add presenter's close broadcast and unregistered in
	 * onDestroy.
	 */
	private LocalBroadcastManager localBroadcastManager;
	private LocalReceiver localReceiver;
	public static final int REQUEST_TO_SUBMIT = 1;// 请求是否要提交数据
	public static final int REQUEST_TO_MORE_PLAYER = 2;// 请求更多参与人
	public static final int REQUEST_TO_DETAIL = 3;// 查看详情，是否更新了数据
	/**
	 * Preference file names: the tag file holds theme, mode and owner JSON under the person id
	 * plus a suffix, the list file holds the cached page 1 under the person id plus _list.
	 */
	public static String PREFS_CHAT_TAG = "prefs_chat_tag";
	public static String PREFS_CHAT_LIST = "prefs_chat_list";

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatrecord_main);
		mContext = this;
		// Runs before viewInit so the four tag lists already hold the cached tags when the filter
		// popup is built from them.
		getLocalData();
		viewInit();
		// dataInit calls into mCustomFilterPop, so it must come after viewInit creates it.
		dataInit();
		// evenInit wires the listeners and then issues the first page request and the first local
		// upload.
		evenInit();
		localReceiver = new LocalReceiver();
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		localBroadcastManager.registerReceiver(localReceiver, new IntentFilter(
				ChatRecordAddPresenter.BROADCAET_CLOSE_ACTIVITY));
	}

    /**
     * Clears all five filter strings and reloads page 1 with no filter; no pull gesture is
     * involved, so needFinishRefreshing is false.
     */
    @Override
    public void onResetSelected() {
        dcommDateBeg="";
        dcommDateEnd="";
        themeIds="";
        wayIds="";
        owners="";
        resetChatrecord();
        getChatRecordData(true, false);
    }

    /**
     * Any broadcast matching the registered filter finishes the activity; mContext is this
     * activity, set in onCreate.
     */
    class LocalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			((ChatrecordMainActivity) mContext).finish();
		}
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
		super.onDestroy();
		// Resets the static upload-in-progress flag that onUploadClickListener checks before
		// starting an upload.
		LocalDataUploadTask.isUploadIng = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
        // Calls destroy on each voice adapter held by the list adapter; the same loop runs on
        // pull-to-refresh and when the playing row leaves the visible range.
        List<VoiceDetailListAdapter> voiceAdapters = adapter.voiceAdapters;
        if (voiceAdapters != null && voiceAdapters.size() > 0) {
            for (VoiceDetailListAdapter voiceDetailListAdapter : voiceAdapters) {
                voiceDetailListAdapter.destroy();
            }
        }
	}

	private void viewInit() {
		ivBack = (ImageView) findViewById(R.id.title_bar_iv_back);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mAdd = (TextView) findViewById(R.id.title_publish_add);
		mAdd.setVisibility(View.VISIBLE);
		mTitleView.setText(getResources().getString(
				R.string.chatrecord_list_lable));
		rlytNoData = (RelativeLayout) findViewById(R.id.rlyt_nodata);
		mFooterView = LayoutInflater.from(this).inflate(
				R.layout.chatrecord_list_no_more, null);
		mSelect=(TextView)findViewById(R.id.tv_select);

		toTopBtn = (Button) findViewById(R.id.top_btn);
		refreshableView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
		ILoadingLayout loadingLayoutProxy = refreshableView
				.getLoadingLayoutProxy();
		loadingLayoutProxy.setPullLabel(getResources().getString(
				R.string.refresh_pull_label));
		loadingLayoutProxy.setRefreshingLabel(getResources().getString(
				R.string.refresh_refreshing_label));
		loadingLayoutProxy.setReleaseLabel(getResources().getString(
				R.string.refresh_release_label));
		loadingLayoutProxy.setTextTypeface(Typeface.SANS_SERIF);
		mChatRecordList = refreshableView.getRefreshableView();
		// The footer is added as not selectable, so item clicks never land on it, yet it still
		// counts in getCount and in the scroll listener's totalItemCount.
		mChatRecordList.addFooterView(mFooterView, null, false);
		adapter = new ChatrecordListAdapter(this, mListDatas, mChatRecordList);
		mChatRecordList.setAdapter(adapter);
        // The popup receives the four tag lists and this activity as its listener for confirm and
        // reset.
        mCustomFilterPop=new CustomFilterPop(this,mTimeTags,mThemeTags,mModeTags,mPlayersTags,this);
	}

	private void dataInit() {
	    // Shows the cached page 1 plus local unsent records before any network answer arrives.
	    getLocalListData();
	    mTimeTags.clear();
		String[] mTimeTagStr=getResources().getStringArray(R.array.chatrecord_filter_time_tag);
		// One time tag per string in the resource array, with the array index as id; only index 0
		// starts checked, and time tags cannot be cancelled.
		for (int i = 0; i < mTimeTagStr.length; i++) {
		    Tag timeTag = new Tag();
            if(i==0){
            	timeTag.setChecked(true);
            }else{
            	timeTag.setChecked(false);
            }
            timeTag.setId(i);
            timeTag.setBackgroundResId(R.drawable.chatrecord_filter_tag_group_bg);
            timeTag.setDeleteEnable(false);
            timeTag.setTextSize(14);
            timeTag.setWidth(64);
            timeTag.setHeight(28);
            timeTag.setEnableCancle(false);
            timeTag.setNoSelectColor(R.color.text_not_select);
            timeTag.setSelectColor(R.color.text_third_color);
            timeTag.setTitle(mTimeTagStr[i]);
            mTimeTags.add(timeTag); 
        }
        mCustomFilterPop.setTimeTags(mTimeTags);
		// The three tag requests run on the thread pool; each replaces its tag list and refreshes
		// the popup when it succeeds.
		getThemeTag();
		getModeTag();
		getPlayersData();
	}

	private void evenInit() {
		ivBack.setOnClickListener(this);
		mAdd.setOnClickListener(this);
		mSelect.setOnClickListener(this);
		rlytNoData.setOnClickListener(this);
		refreshableView.setOnRefreshListener(onRefreshListener);
		toTopBtn.setOnClickListener(this);
		mChatRecordList.setOnItemClickListener(itemClickListener);
		mChatRecordList.setOnScrollListener(scrollListener);
		adapter.setOnUploadClickListener(onUploadClickListener);
		// First server load of page 1; needFinishRefreshing is false because no pull started it.
		getChatRecordData(true, false);
		// Uploads locally saved records starting from position 0; when the task completes, page 1
		// is reloaded.
		uploadLocalData(0);
	}

	/**
	 * Runs a LocalDataUploadTask from the given position; its completion callback clears the
	 * static busy flag and reloads page 1 with needFinishRefreshing true, which also closes a
	 * running pull-to-refresh spinner.
	 */
	private void uploadLocalData(int position) {
		new LocalDataUploadTask(mContext, new LocalDataUploadTask.OnCompleteListener(){
			@Override
			public void complete() {
				LocalDataUploadTask.isUploadIng = false;
				resetChatrecord();
				getChatRecordData(true, true);
			}}).uploadLocalData(position);
	}

    
	/**
	 * Upload button on a row: it needs a connection and no upload already running, and offline it
	 * shows the custom centered toast instead; the long position is narrowed to int.
	 */
	private ChatrecordListAdapter.OnUploadClickListener onUploadClickListener = new ChatrecordListAdapter.OnUploadClickListener() {

		@Override
		public void onClick(long position) {
			if (BaseHelper.hasInternet(mContext)) {
				if (!LocalDataUploadTask.isUploadIng) {
					uploadLocalData((int) position);
				}
			} else {
				diplaySaveFaultToast();
			} 
		}
	};

	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			// Current date and time in abbreviated form, shown as the last-updated label of the
			// pull header.
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			
			List<VoiceDetailListAdapter> voiceAdapters = adapter.voiceAdapters;
			if (voiceAdapters != null && voiceAdapters.size() > 0) {
				for (VoiceDetailListAdapter voiceDetailListAdapter : voiceAdapters) {
					voiceDetailListAdapter.destroy();
				}
			}
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// resetChatrecord must run first so the request below asks for page 1 and the page-1
			// cache and merge apply.
			resetChatrecord();
			getChatRecordData(true, true);
			// A pull also retries the upload of local records from the start.
			uploadLocalData(0);
		}
	};

	/**
	 * Puts paging back to page 1 with no more pages; every caller follows it with
	 * getChatRecordData(true, ...), which clears the adapter once data arrives.
	 */
	private void resetChatrecord() {
		hasMoreData = false;
		mPageIndex = 1;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Because a footer is present, parent.getAdapter() is the wrapping adapter, so getItem
			// takes the raw row position; the record id and the whole record go to the detail
			// screen, whose answer is handled in onActivityResult.
			ChatRecordListItemData listData = (ChatRecordListItemData) parent
					.getAdapter().getItem(position);
			Intent detailIntent = new Intent(ChatrecordMainActivity.this,
					ChatrecordDetailActivity.class);
			detailIntent.putExtra("commId", listData.getCommId());
			detailIntent.putExtra("data", listData);
			startActivityForResult(detailIntent, REQUEST_TO_DETAIL);
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// 滚动停止
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				scrollFlag = false;
				// At rest, the top button shows when the last row, footer included, is visible and
				// hides when row 0 is visible; in a short list both hold and the button ends
				// hidden.
				if (mChatRecordList.getLastVisiblePosition() == mChatRecordList
						.getCount() - 1) {
					toTopBtn.setVisibility(View.VISIBLE);
				}
				if (mChatRecordList.getFirstVisiblePosition() == 0) {
					toTopBtn.setVisibility(View.GONE);
				}
				break;

			// 滚动中
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				scrollFlag = true;
				break;
			// A fling clears scrollFlag, so direction tracking in onScroll only happens while the
			// finger drags the list.
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				scrollFlag = false;
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Start of the visible window for the playback check below; it stays 0 unless a drag
			// moved the first visible row.
			int itemPosition = 0;

			// 判断是否可以加载更多
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& hasMoreData && !isLoadMore) {
				isLoadMore = true;
				mPageIndex++;
				getChatRecordData(false, false);
			}

			if (scrollFlag) {
				// Dragging down raises the first index, shows the top button and widens the window
				// one row upward; dragging up hides it; an unchanged index returns early and skips
				// the playback check.
				if (firstVisibleItem > lastVisibleItemPosition) {
					itemPosition = mChatRecordList.getFirstVisiblePosition() - 1;
					toTopBtn.setVisibility(View.VISIBLE);
				} else if (firstVisibleItem < lastVisibleItemPosition) {
					itemPosition = mChatRecordList.getFirstVisiblePosition();
					toTopBtn.setVisibility(View.GONE);
				} else {
					return;
				}
				lastVisibleItemPosition = firstVisibleItem;
			}

			int lastVisiblePosition = mChatRecordList.getLastVisiblePosition();

			// 当前播放的item不在第一项到最后一项时停止并销毁mediaPlayer
			int currentPlayingIndex = adapter.currentPlayingIndex;
			// -1 means nothing is playing. Example: with itemPosition 4 and last visible 12, a
			// clip at row 2 or 15 has all voice adapters destroyed and the index reset, while a
			// clip at row 7 is left alone.
			if (currentPlayingIndex != -1
					&& (currentPlayingIndex < itemPosition || currentPlayingIndex > lastVisiblePosition)) {
				List<VoiceDetailListAdapter> voiceAdapters = adapter.voiceAdapters;
				if (voiceAdapters != null && voiceAdapters.size() > 0) {
					for (VoiceDetailListAdapter voiceDetailListAdapter : voiceAdapters) {
						voiceDetailListAdapter.destroy();
					}
					// The index is reset only when voice adapters exist to destroy.
					adapter.currentPlayingIndex = -1;
				}
			}
		}
	};

    /**
     * 获取沟通记录列表
     * 
     * @param isRefresh 是否清空原有列表
     * @param needFinishRefreshing 是否结束下拉刷新
     */
    private void getChatRecordData(final boolean isRefresh,final boolean needFinishRefreshing) {
        boolean hasInternet = BaseHelper.hasInternet(ChatrecordMainActivity.this);
        if (!hasInternet) {
            // Offline, only a page-1 request falls back to the cached page; a next-page request
            // just rolls mPageIndex back.
            if(mPageIndex==1){
                getLocalListData();
            }
            if (needFinishRefreshing) {
                // The spinner is closed after 500 ms through the view's message queue.
                refreshableView.postDelayed(new Runnable() {
                    public void run() {
                        refreshableView.onRefreshComplete();
                    }
                }, 500);
            }
            if (!isRefresh) {
                // Undoes the increment made in onScroll so the same page is requested next time;
                // Math.max keeps the value at 1 or more.
                mPageIndex = Math.max(1, mPageIndex - 1);
            }
            isLoadMore = false;
            ToastHelper.displayToastShort(this, getResources()
                    .getString(R.string.chatrecord_no_network_toast));
        } else {
            // 调用异步线程进行数据获取
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Sends the current filter strings and page number, asking for pages of 10
                        // rows.
                        chatRecordListData = BzGetData.getInstance().getCommunicationByAll(themeIds, wayIds, owners, dcommDateBeg, dcommDateEnd , mPageIndex, 10);
                        // Only page 1 is cached, serialized whole under the person id plus _list;
                        // getLocalListData reads it back.
                        if(mPageIndex==1){
                            String jsonString = JSONHelper.serialize(chatRecordListData);
                            SharedPreferences loginSharedPreferences = mContext.getSharedPreferences(
                                    PREFS_CHAT_LIST,
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = loginSharedPreferences
                                    .edit();
                            editor.putString(CloudPersonInfoBz.getPersonId() + "_list",
                                    jsonString);
                            editor.commit();
                        }
                    } catch (Exception e) {
                        // Any exception drops the result, so the UI-thread block below does
                        // nothing for this request.
                        chatRecordListData = null;
                        // 结束下拉刷新
                        if (needFinishRefreshing) {
                            refreshableView.postDelayed(new Runnable() {
                                public void run() {
                                    refreshableView.onRefreshComplete();
                                }
                            }, 500);
                        }
                        if (!isRefresh) {
                            mPageIndex = Math.max(1, mPageIndex - 1);
                        }
                        isLoadMore = false;
                        ToastHelper
                                .displayToastShort(
                                        ChatrecordMainActivity.this,
                                        getResources()
                                                .getString(
                                                        R.string.chatrecord_error_network_toast));
                        e.printStackTrace();
                    }

                    // Captured in a final local for the UI-thread runnable, since the field is
                    // shared by all requests.
                    final ChatRecordListData result = chatRecordListData;
                    List<ChatRecordListItemData> list = result != null ? result.getData() : null;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                if (result.getCode() == 1) {
                                    // On page 1 the local unsent records go ahead of the server
                                    // rows, the same merge getListLocal makes for the cached page.
                                    if(mPageIndex==1 && result.getData()!=null){
                                        List<ChatRecordListItemData> listData=new ArrayList<ChatRecordListItemData>();
                                        listData.addAll(getLocalSaveData());
                                        listData.addAll(result.getData());
                                        result.setData(listData);
                                    }
                                    dealResult(isRefresh,result, needFinishRefreshing);
                                } else {
                                    // A code other than 1 shows the server's message and applies
                                    // the same rollback as the other failure paths.
                                    ToastHelper.displayToastShort(
                                            ChatrecordMainActivity.this,
                                            result.getErrorMessage());
                                    if (!isRefresh) {
                                        mPageIndex = Math.max(1, mPageIndex - 1);
                                    }
                                    if (needFinishRefreshing) {
                                        refreshableView.onRefreshComplete();
                                    }
                                    isLoadMore = false;
                                }
                            }
                        }
                    });
                }
            });
        }
    }

	/**
	 * Shows a long, centered toast built from a custom layout rather than plain text.
	 */
	private void diplaySaveFaultToast() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.chatrecord_save_fault_toast, null);
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}

	@Override
	public void onClick(View view) {
		// Back finishes, add opens the add screen for a result, the top button scrolls to row 0,
		// the select label drops the filter popup below itself, and tapping the empty view
		// requests data again.
		int id = view.getId();
		if (id == R.id.title_bar_iv_back) {
			finish();
		} else if (id == R.id.title_publish_add) {
			Intent intent = new Intent(ChatrecordMainActivity.this,
					ChatRecordAddActivity.class);
			startActivityForResult(intent, REQUEST_TO_SUBMIT);
		} else if (id == R.id.top_btn) {
			setListViewPos(0);
		} else if (id == R.id.tv_select) {
            //弹出筛选选择界面
        	mCustomFilterPop.showAsDropDown(mSelect);
		} else if (id == R.id.rlyt_nodata) {
			getChatRecordData(true, false);
		}
	}

	@SuppressLint("NewApi")
	private void setListViewPos(int position) {
		// Smooth scrolling is used from API 8 on; older versions jump with setSelection.
		if (Build.VERSION.SDK_INT >= 8) {
			mChatRecordList.smoothScrollToPosition(position);
		} else {
			mChatRecordList.setSelection(position);
		}
	}

	/**
	 * An empty cache string does nothing; otherwise local unsent records come first, then the
	 * cached server rows, and the merged list replaces the adapter content through dealResult.
	 */
	private void getListLocal(String data) {
		if (!TextUtils.isEmpty(data)) {
			List<ChatRecordListItemData> listData=new ArrayList<ChatRecordListItemData>();
            listData.addAll(getLocalSaveData());
			ChatRecordListData chatRecordListData = (ChatRecordListData) JSONHelper
					.deserialize(ChatRecordListData.class, data);
            // With no cached rows the local records are still shown, because setData receives the
            // merged list either way.
            if (chatRecordListData.getData() != null) {
                listData.addAll(chatRecordListData.getData());
            }
            chatRecordListData.setData(listData);
			dealResult(true,chatRecordListData, false);
		}
	}

	/**
	 * With data, a refresh clears the adapter and may end the spinner, then rows are appended; a
	 * null data list counts as a failed page and steps mPageIndex back, not below 1. isLoadMore is
	 * cleared in both cases.
	 */
	private void dealResult(boolean isRefresh, ChatRecordListData chatRecordListData,
			boolean needFinishRefreshing) {
		if (chatRecordListData.getData() != null) {
            if(isRefresh){
                adapter.clear();
                if (needFinishRefreshing) {
                    refreshableView.onRefreshComplete();
                }
            }
			adapter.addChatRecordListData(chatRecordListData.getData());
			// adapter.getCount() includes those local records as well as the server rows, so the
			// local records are subtracted first. For example, 20 server rows shown with
			// totalRecord 35 leaves hasMoreData true, and the next scroll to the end asks for
			// another page.
			hasMoreData = adapter.getCount() - getLocalSaveData().size() < chatRecordListData
					.getTotalRecord();
			// rlytNoData becomes the empty view once a result with data has been handled.
			mChatRecordList.setEmptyView(rlytNoData);
		} else {
			mPageIndex = Math.max(1, mPageIndex - 1);
			if (needFinishRefreshing) {
				refreshableView.onRefreshComplete();
			}
		}
		isLoadMore = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The add and detail screens return "1" in the result extra when the list changed, and
		// either one reloads page 1; the player picker's selectPlayer list goes straight to the
		// filter popup.
		super.onActivityResult(requestCode, resultCode, data);
		if (REQUEST_TO_SUBMIT == requestCode) {
			if (data != null && "1".equals(data.getStringExtra("result"))) {
				resetChatrecord();
				getChatRecordData(true, false);
			}
		} else if (REQUEST_TO_MORE_PLAYER == requestCode) {
			if (data != null) {
				ArrayList playerList = (ArrayList) data
						.getSerializableExtra("selectPlayer");
                if (playerList != null) {
                	mCustomFilterPop.setmSelectPlayersTags(playerList);
                }
			}
		} else if (REQUEST_TO_DETAIL == requestCode) {
			if (data != null && "1".equals(data.getStringExtra("result"))) {
				resetChatrecord();
				getChatRecordData(true, false);
			}
		}
	}

	/**
	 * 筛选条件确认按钮监听器
	 */
    @Override
    public void onConfirm(String beginTime, String endTime, List<Tag> mThemes,List<Tag> mWays, List<Tag> mPlayers) {
    	// Dates are taken as given; a null or empty theme, way or player list leaves the previous
    	// id string unchanged.
    	this.dcommDateBeg=beginTime;
    	this.dcommDateEnd=endTime;
    	if(mThemes!=null&&mThemes.size()>0){
	        StringBuilder sBuilder=new StringBuilder();
	        for(int i=0;i<mThemes.size();i++){
	            Tag tag = mThemes.get(i);
	            if(tag.getId()==-100){//如果选择的是全部，上传参数为""
	            	sBuilder.append("");
	            }else if(tag.getId()==-2){
	                for(int j=0;j<mThemeTagList.size();j++){
	                    if(mThemeTagList.get(j).isUserDef()){//如果是自定义的直接提交
	                        if(sBuilder.length()>0){
	                            sBuilder.append(",");
	                        }
	                        sBuilder.append(mThemeTagList.get(j).getThemeId());
	                    }
	                }
	            }else {
	                // Example: tags 3, -2 (user-defined themes 8 and 9) and 5 give "3,8,9,5"; -100
	                // on its own gives an empty string.
	                if(sBuilder.length()>0){
	                    sBuilder.append(",");
	                }
	                sBuilder.append(tag.getId());
	            }
	            // Assigned inside the loop, so themeIds holds the finished string after the last
	            // tag.
	            themeIds=sBuilder.toString();

	        }
    	}
    	// Ways and players use a first-item flag instead of checking the builder length, and -100
    	// adds nothing; example: ways -100, 2 and 4 give "2,4".
    	if(mWays!=null&&mWays.size()>0){
            StringBuilder sBuilder=new StringBuilder();
            boolean flag=false;
            for(int i=0;i<mWays.size();i++){
                Tag tag = mWays.get(i);
                if(tag.getId()==-100){
                	sBuilder.append("");
                }else {
                	if(flag){
                		sBuilder.append(",");
                	}else{
                		flag=true;
                	}
                    sBuilder.append(tag.getId());
                }  
                wayIds=sBuilder.toString();
            }
    	}
    	if(mPlayers!=null&&mPlayers.size()>0){
    		StringBuilder sBuilder=new StringBuilder();
	        boolean flag=false;
            for(int i=0;i<mPlayers.size();i++){
                Tag tag = mPlayers.get(i);
                if(tag.getId()==-100){//全部,上传参数为""
                	sBuilder.append("");
                }else{
                	if(flag){
                		sBuilder.append(",");
                	}else{
                		flag=true;
                	}
                	sBuilder.append(tag.getId());
                }  
                owners=sBuilder.toString();
            }
    	}
        // After any confirm, paging restarts at page 1 and the list reloads with the new filters.
        resetChatrecord();
        getChatRecordData(true, false);
    }

	// ///////////////////////////////////////////////////////
	// //////////////////本地化-主题维度/沟通方式/参与人////////////////////
	private void getLocalData() {
		SharedPreferences loginSharedPreferences = getSharedPreferences(PREFS_CHAT_TAG,
				Context.MODE_PRIVATE);
		String theme = loginSharedPreferences.getString(CloudPersonInfoBz.getPersonId() + "_theme", "");
		String mode = loginSharedPreferences.getString(CloudPersonInfoBz.getPersonId() + "_mode", "");
		String owner = loginSharedPreferences.getString(CloudPersonInfoBz.getPersonId() + "_owner", "");
		getThemeLocal(theme);
		getModeLocal(mode);
		getOwnerLocal(owner);
	}
	/**
	 * Loads the cached page 1 for the current person; an empty value shows nothing.
	 */
	private void getLocalListData() {
	    SharedPreferences loginSharedPreferences = getSharedPreferences(PREFS_CHAT_LIST,
	            Context.MODE_PRIVATE);
	    String jsonString = loginSharedPreferences.getString(CloudPersonInfoBz.getPersonId() + "_list", "");
	    getListLocal(jsonString);
	}
	/**
	 * 获取本地保存、尚未上传的数据
	 */
	private List<ChatRecordListItemData> getLocalSaveData() {
	    List<ChatRecordListItemData> listData = new ArrayList<ChatRecordListItemData>();
	    List<ChatRecordData> chatRecordList=new ArrayList<ChatRecordData>();
        SharedPreferences saveDataSp = getSharedPreferences(ChatRecordAddPresenter.PREFS_CHAT_SAVE_DATA,
                Context.MODE_PRIVATE);
        // The key is the person id followed directly by saveDataList, with no separator, in the
        // add presenter's preferences file.
        String saveDataString = saveDataSp.getString(CloudPersonInfoBz.getPersonId()+"saveDataList", "");
        if (!TextUtils.isEmpty(saveDataString)) {
            chatRecordList = JSONHelper.deserializeArray(ChatRecordData.class, saveDataString);
        }
        if (chatRecordList != null && chatRecordList.size() > 0) {
            for(ChatRecordData chatRecordData:chatRecordList){
                // Each saved record becomes a list item by serializing it to JSON and reading it
                // back as the list item type, so fields with matching names carry over.
                ChatRecordListItemData localListData = (ChatRecordListItemData) JSONHelper.deserialize(ChatRecordListItemData.class, JSONHelper.serialize(chatRecordData));
                // A fixed midnight time and +0800 offset are appended to the saved date string.
                localListData.setDcommDate(localListData.getDcommDate()+"T00:00:00.000+0800");
                localListData.setDaddTime(chatRecordData.getAddData());
                // The operator is the current person, parsed from the person id string; a
                // non-numeric id throws NumberFormatException.
                localListData.setLoperator(Long.parseLong(CloudPersonInfoBz.getPersonId()));
                listData.add(localListData);
            }
        }
        return listData;
    }
    /**
     * Rebuilds mode tags from cached JSON: a checked all tag with id -100, then one tag per item
     * that is not user-defined; user-defined items get no tag at all, and the full item list is
     * kept in mModeTagList.
     */
    private void getModeLocal(String data) {
        if (!TextUtils.isEmpty(data)) {
            CommonTagData mode = (CommonTagData) JSONHelper.deserialize(
                    CommonTagData.class, data);
        	mModeTags.clear();
        	addOtherModeTag(-100, "全部", true,false);
            List<CommonTagItem> modeTagList = mode.getData();
            mModeTagList = mode.getData();
            if (modeTagList != null && modeTagList.size() > 0) {
                for (CommonTagItem commonTagItem : modeTagList) {
                    if (!commonTagItem.isUserDef()) {
                        Tag tag=new Tag();
                        tag.setId((int)commonTagItem.getThemeId());
                        tag.setBackgroundResId(R.drawable.chatrecord_filter_tag_group_bg);
                        tag.setChecked(false);
                        tag.setDeleteEnable(false);
                        tag.setTitle(commonTagItem.getSthemeName());
                        tag.setWidth(64);
                        tag.setHeight(28);
                        tag.setNoSelectColor(R.color.text_not_select);
                        tag.setSelectColor(R.color.text_third_color);
                        mModeTags.add(tag);
                    }
                }
            }
        }
    }
    /**
     * Rebuilds participant tags from cached JSON: the all tag with id -100 first, then one tag per
     * owner, with the owner id narrowed to int as the tag id.
     */
    private void getOwnerLocal(String data) {
        if (!TextUtils.isEmpty(data)) {
            ChatRecordOwnerData owner = (ChatRecordOwnerData) JSONHelper.deserialize(
                    ChatRecordOwnerData.class, data);
            List<ChatRecordOwnerItemData> ownerTagList = owner.getData();
            mPlayersTags.clear();
            addOtherPlayersTag(-100,"全部",true,false);
            if (ownerTagList != null && ownerTagList.size() > 0) {
            	for (ChatRecordOwnerItemData chatRecordOwnerItemData : ownerTagList) {
            		Tag tag=new Tag();
            		tag.setId((int)chatRecordOwnerItemData.getLowner());
            		tag.setBackgroundResId(R.drawable.chatrecord_filter_tag_group_bg);
            		tag.setChecked(false);
            		tag.setDeleteEnable(false);
            		tag.setTitle(chatRecordOwnerItemData.getSownerName());
            		tag.setWidth(64);
            		tag.setHeight(28);
            		tag.setNoSelectColor(R.color.text_not_select);
            		tag.setSelectColor(R.color.text_third_color);
            		mPlayersTags.add(tag);
                }
            }
        }
    }
	/**
	 * Theme tags are 68 wide with text size 13; user-defined items get no tag of their own but are
	 * counted, and if any exist one other tag with id -2 goes last. Example: items A, B
	 * (user-defined) and C (user-defined) give all, A, other.
	 */
	private void getThemeLocal(String data) {
		if (!TextUtils.isEmpty(data)) {
			CommonTagData theme = (CommonTagData) JSONHelper.deserialize(
					CommonTagData.class, data);
			mThemeTags.clear();
			addOtherThemeTag(-100, "全部", true,false);
			List<CommonTagItem> themeTagList = theme.getData();
			mThemeTagList = theme.getData();
			int count = 0;
			if (themeTagList != null && themeTagList.size() > 0) {
				for (CommonTagItem commonTagItem : themeTagList) {
					if (!commonTagItem.isUserDef()) {
						Tag tag=new Tag();
						tag.setId((int)commonTagItem.getThemeId());
						tag.setBackgroundResId(R.drawable.chatrecord_filter_tag_group_bg);
						tag.setChecked(false);
						tag.setDeleteEnable(false);
						tag.setWidth(68);
						tag.setHeight(28);
						tag.setTextSize(13);
						tag.setNoSelectColor(R.color.text_not_select);
						tag.setSelectColor(R.color.text_third_color);
						tag.setTitle(commonTagItem.getSthemeName());
						mThemeTags.add(tag);
					} else {
						count++;
					}
				}
				if (count > 0) {
					addOtherThemeTag(-2, "其他", false,true);
				}
			}
		}
	}
	/**
	 * When online, fetches dimension 2 in the background, caches the JSON under _mode, then on the
	 * UI thread rebuilds mModeTags as getModeLocal does; offline nothing happens and the cached
	 * tags stay.
	 */
	private void getModeTag() {
		if (BaseHelper.hasInternet(ChatrecordMainActivity.this)) {
			NDApp.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					try {
						modeTagData = BzGetData.getInstance().getCommDim(2);
						String jsonString = JSONHelper
								.serialize(modeTagData);
						SharedPreferences loginSharedPreferences = mContext
								.getSharedPreferences(PREFS_CHAT_TAG,
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = loginSharedPreferences
								.edit();
						editor.putString(CloudPersonInfoBz.getPersonId() + "_mode",
								jsonString);
						editor.commit();
					} catch (Exception e) {
						ToastHelper.displayToastShort(ChatrecordMainActivity.this,
								getResources().getString(R.string.chatrecord_get_error));
						modeTagData = null;
						e.printStackTrace();
						Log.e(TAG, "getCommDim", e);
					}

					final CommonTagData result = modeTagData;

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (result != null) {
								if (result.getCode() == 1) {
									mModeTags.clear();
						        	addOtherModeTag(-100, "全部", true,false);
									List<CommonTagItem> modeTagList = result
											.getData();
									mModeTagList = result.getData();
									if (modeTagList != null
											&& modeTagList.size() > 0) {
										for (CommonTagItem commonTagItem : modeTagList) {
											if (!commonTagItem.isUserDef()) {
						                        Tag tag=new Tag();
						                        tag.setId((int)commonTagItem.getThemeId());
						                        tag.setBackgroundResId(R.drawable.chatrecord_filter_tag_group_bg);
												tag.setChecked(false);
												tag.setDeleteEnable(false);
												tag.setTitle(commonTagItem.getSthemeName());
												tag.setWidth(64);
												tag.setHeight(28);
												tag.setNoSelectColor(R.color.text_not_select);
												tag.setSelectColor(R.color.text_third_color);
												mModeTags.add(tag);
											}
										}
										// The popup is refreshed only when items came back; an
										// empty list still leaves mModeTags holding just the all
										// tag.
										mCustomFilterPop.setModeTags(mModeTags);//刷新视图
									}
								} else {
									ToastHelper.displayToastShort(
											ChatrecordMainActivity.this,
											result.getErrorMessage());
								}
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Fetches the participant list, caches it under _owner and rebuilds mPlayersTags on the UI
	 * thread; unlike the two tag fetches, a failure here shows no toast.
	 */
	private void getPlayersData() {
		if (BaseHelper.hasInternet(ChatrecordMainActivity.this)) {
			NDApp.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					try {
						chatRecordOwnerData = BzGetData.getInstance()
								.getCommunicationOwner();
						String jsonString = JSONHelper
								.serialize(chatRecordOwnerData);
						SharedPreferences loginSharedPreferences = mContext
								.getSharedPreferences(PREFS_CHAT_TAG,
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = loginSharedPreferences
								.edit();
						editor.putString(CloudPersonInfoBz.getPersonId() + "_owner",
								jsonString);
						editor.commit();
					} catch (Exception e) {
						chatRecordOwnerData = null;
						e.printStackTrace();
					}

					final ChatRecordOwnerData result = chatRecordOwnerData;
					final List<ChatRecordOwnerItemData> list = result != null ? result
							.getData() : null;
					if (result != null) {
						// mOwnerList is set on the worker thread before the UI update is posted.
						mOwnerList = result.getData();
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (result != null) {
								if (result.getCode() == 1) {
				                    mPlayersTags.clear();
					            	addOtherPlayersTag(-100,"全部",true,false);
									if (list != null
											&& list.size() > 0) {
										for (ChatRecordOwnerItemData chatRecordOwnerItemData : list) {
						            		Tag tag=new Tag();
						            		tag.setId((int)chatRecordOwnerItemData.getLowner());
						            		tag.setBackgroundResId(R.drawable.chatrecord_filter_tag_group_bg);
						            		tag.setChecked(false);
						            		tag.setDeleteEnable(false);
						            		tag.setTitle(chatRecordOwnerItemData.getSownerName());
						            		tag.setWidth(64);
						            		tag.setHeight(28);
						            		tag.setNoSelectColor(R.color.text_not_select);
						            		tag.setSelectColor(R.color.text_third_color);
						            		mPlayersTags.add(tag); 
										}
				                        mCustomFilterPop.setPlayersTags(mPlayersTags);//刷新数据
									}
								} else {
									ToastHelper.displayToastShort(
											ChatrecordMainActivity.this,
											result.getErrorMessage());
								}
							}
						}
					});
				}
			});
		}
	}

	/**
	 * When online, fetches dimension 1, caches it under _theme and rebuilds the theme tags as
	 * getThemeLocal does, including the trailing other tag.
	 */
	private void getThemeTag() {
		if (BaseHelper.hasInternet(ChatrecordMainActivity.this)) {
			NDApp.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					try {
						themeTagData = BzGetData.getInstance().getCommDim(1);
						String jsonString = JSONHelper.serialize(themeTagData);
						SharedPreferences loginSharedPreferences = mContext
								.getSharedPreferences(PREFS_CHAT_TAG,
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = loginSharedPreferences
								.edit();
						editor.putString(CloudPersonInfoBz.getPersonId() + "_theme",
								jsonString);
						editor.commit();
					} catch (Exception e) {
						ToastHelper.displayToastShort(ChatrecordMainActivity.this,
								getResources().getString(R.string.chatrecord_get_error));
						themeTagData = null;
						e.printStackTrace();
						Log.e(TAG, "getCommDim", e);
					}

					final CommonTagData result = themeTagData;

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (result != null) {
								if (result.getCode() == 1) {
		                            mThemeTags.clear();
		                        	addOtherThemeTag(-100, "全部", true,false);
									List<CommonTagItem> themeTagList = result
											.getData();
									mThemeTagList = result.getData();
									if (themeTagList != null
											&& themeTagList.size() > 0) {
										int count = 0;
										for (CommonTagItem commonTagItem : themeTagList) {
											if (!commonTagItem.isUserDef()) {
												Tag tag=new Tag();
												tag.setId((int)commonTagItem.getThemeId());
												tag.setBackgroundResId(R.drawable.chatrecord_filter_tag_group_bg);
												tag.setChecked(false);
												tag.setDeleteEnable(false);
												tag.setWidth(68);
												tag.setHeight(28);
												tag.setTextSize(13);
												tag.setNoSelectColor(R.color.text_not_select);
												tag.setSelectColor(R.color.text_third_color);
												tag.setTitle(commonTagItem.getSthemeName());
												mThemeTags.add(tag);
											} else {
												count++;
											}
										}
										if (count > 0) {
						                    addOtherThemeTag(-2, "其他",false,true);
										}
                                        // As with modes, the popup is refreshed only when the item
                                        // list is non-empty.
                                        mCustomFilterPop.setThemeTags(mThemeTags);//数据重置
									}
								} else {
									ToastHelper.displayToastShort(
											ChatrecordMainActivity.this,
											result.getErrorMessage());
								}
							}
						}
					});
				}
			});
		}
	}
	
	
    /**
     * Callers use it for the all tag (id -100, checked, not cancellable) and the other tag (id -2,
     * unchecked, cancellable), sized like the other theme tags.
     */
    private void addOtherThemeTag(int id,String tittle,boolean checked,boolean cancelEnable){
        Tag tag=new Tag();
        tag.setId(id);
        tag.setBackgroundResId(R.drawable.chatrecord_filter_tag_group_bg);
        tag.setChecked(checked);
        tag.setDeleteEnable(false);
        tag.setWidth(68);
        tag.setHeight(28);
        tag.setNoSelectColor(R.color.text_not_select);
        tag.setSelectColor(R.color.text_third_color);
        tag.setTextSize(13);
        tag.setTitle(tittle);
        tag.setEnableCancle(cancelEnable);
        mThemeTags.add(tag);
    }
    /**
     * Mode counterpart with width 64 and default text size; it is called only for the all tag.
     */
    private void addOtherModeTag(int id,String tittle,boolean checked,boolean cancelEnable){
        Tag tag=new Tag();
        tag.setId(id);
        tag.setBackgroundResId(R.drawable.chatrecord_filter_tag_group_bg);
        tag.setChecked(checked);
        tag.setDeleteEnable(false);
        tag.setWidth(64);
        tag.setHeight(28);
        tag.setNoSelectColor(R.color.text_not_select);
        tag.setSelectColor(R.color.text_third_color);
        tag.setTitle(tittle);
        tag.setEnableCancle(cancelEnable);
        mModeTags.add(tag);
    }
    /**
     * Participant counterpart, also called only for the all tag.
     */
    private void addOtherPlayersTag(int id,String tittle,boolean checked,boolean cancelEnable){
        Tag tag=new Tag();
        tag.setId(id);
        tag.setBackgroundResId(R.drawable.chatrecord_filter_tag_group_bg);
        tag.setChecked(checked);
        tag.setDeleteEnable(false);
        tag.setWidth(64);
        tag.setHeight(28);
        tag.setNoSelectColor(R.color.text_not_select);
        tag.setSelectColor(R.color.text_third_color);
        tag.setTitle(tittle);
        tag.setEnableCancle(cancelEnable);
        mPlayersTags.add(tag);
    }

}
