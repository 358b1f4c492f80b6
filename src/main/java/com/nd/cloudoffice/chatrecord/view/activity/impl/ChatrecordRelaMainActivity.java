/*
 * Shows a paged, pull-to-refresh list of chat records linked to one relay id and type taken from
 * the launching intent, with all loading delegated to a presenter. onCreate reads the extras,
 * builds the views, wires the listeners and requests page 1. The presenter answers through
 * delaRecordData, which replaces or appends rows and decides whether another page exists. Reaching
 * the list end requests the next page, guarded by mIsLoadMore so only one is in flight.
 * Pull-to-refresh, a "1" result from the detail or add screen, or a tap on the empty view reloads.
 * Voice adapters held by the list adapter are destroyed on refresh, on pause and when the playing
 * row leaves the screen.
 */
package com.nd.cloudoffice.chatrecord.view.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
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

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.activity.BaseActivity;
import com.nd.cloudoffice.chatrecord.adapter.ChatrecordListAdapter;
import com.nd.cloudoffice.chatrecord.adapter.VoiceDetailListAdapter;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;
import com.nd.cloudoffice.chatrecord.presenter.IChatrecordRelaMainPresenter;
import com.nd.cloudoffice.chatrecord.presenter.impl.ChatrecordRelaMainPresenter;
import com.nd.cloudoffice.chatrecord.utils.LocalDataUploadTask;
import com.nd.cloudoffice.chatrecord.view.activity.IChatrecordRelaMainView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联到客户或商机的聊天记录
 * 
 */

public class ChatrecordRelaMainActivity extends BaseActivity implements
        View.OnClickListener, IChatrecordRelaMainView {
    /**
     * Holds the most recently created instance; onCreate sets it and onDestroy clears it.
     */
    public static ChatrecordRelaMainActivity instance = null;
    private Context mContext;
    private String mType;
    private String mRelayId;
    private String mRelayName;
    private ListView mChatRecordList;
    /**
     * The same list instance is handed to the adapter's constructor in viewInit.
     */
    List<ChatRecordListItemData> mListDatas = new ArrayList<ChatRecordListItemData>();
    private ChatrecordListAdapter mChatrecordListAdapter;
    private PullToRefreshListView mRefreshableView;
    private View mFooterView;
    private boolean mScrollFlag = false;// 标记是否滑动
    private int mLastVisibleItemPosition;// 标记上次滑动位置
    private RelativeLayout mRlytNoData;
    private TextView mSelect;
    private TextView mAdd;
    private TextView mTitleView;
    private ImageView mIvBack;
    private Button mToTopBtn;
    private IChatrecordRelaMainPresenter mChatrecordRelaMainPresenter;
    /**
     * True while a next-page request is pending; onScroll sets it and delaRecordData clears it, so
     * repeated scroll callbacks at the bottom send one request.
     */
    private boolean mIsLoadMore = false;

    public static final String TAG = "ChatrecordRelaMainActivity";

    /**
     * One-based page number sent to the presenter. It is incremented by load-more, reset to 1 by
     * resetChatrecord, and stepped back (never below 1) when a page returns no data.
     */
    private int mPageIndex = 1;

    /**
     * Set only in delaRecordData by comparing loaded rows with the server's total; while false,
     * onScroll never asks for another page.
     */
    private boolean mHasMoreData = false;
    private Toast mToast;
    /**
     * Request codes let onActivityResult tell results from the add screen and the detail screen
     * apart.
     */
    public final static int REQUEST_TO_SUBMIT = 1;
    public final static int REQUEST_TO_DETAIL = 3;

    /**
     * Stamps the refresh header with the current date and time, destroys every voice adapter and
     * resets paging, then requests page 1. This is the only call that passes true as the second
     * presenter flag.
     */
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            String label = DateUtils.formatDateTime(getApplicationContext(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);

            List<VoiceDetailListAdapter> adapters = mChatrecordListAdapter.voiceAdapters;
            if(adapters!=null&&adapters.size()>0){
                for(VoiceDetailListAdapter adapter :adapters){
                    adapter.destroy();
                }
            }
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            resetChatrecord();
            mChatrecordRelaMainPresenter.loadChatRecordData(true, true,
                    mRelayId, mType, mPageIndex);
        }
    };

    /**
     * Makes the next load start over from page 1. The initial load and the empty-view tap do not
     * call it before loading.
     */
    private void resetChatrecord() {
        mHasMoreData = false;
        mPageIndex = 1;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The item is read through the parent's adapter rather than mChatrecordListAdapter, so
            // the position is resolved against whatever adapter the list actually holds alongside
            // its footer.
            ChatRecordListItemData data = (ChatRecordListItemData) parent
                    .getAdapter().getItem(position);
            gotoChatrecordDetail(data);
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            switch (i) {
                // At rest, the to-top button appears when the last row is visible and hides when
                // the first row is visible. On a list short enough to show both, the hide check
                // runs second and wins.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    mScrollFlag = false;
                    // 当滑动到底部时显示
                    if (mChatRecordList.getLastVisiblePosition() == (mChatRecordList.getCount() - 1)) {
                        mToTopBtn.setVisibility(View.VISIBLE);
                    }
                    if (mChatRecordList.getFirstVisiblePosition() == 0) {
                        mToTopBtn.setVisibility(View.GONE);
                    }
                    break;

                // Only a finger drag sets mScrollFlag, so onScroll tracks scroll direction for
                // drags and not for flings.
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    mScrollFlag = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    mScrollFlag = false;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // Lower bound of the range treated as on screen for the playback check. It stays 0
            // unless a drag moved the list in this callback.
            int itemPosition = 0;
            // Bottom test: first 10 plus visible 5 equals total 15, so the next page is requested,
            // but only if more data exists and no load is pending.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (mHasMoreData && !mIsLoadMore) {
                    mIsLoadMore = true;
                    mPageIndex++;
                    mChatrecordRelaMainPresenter.loadChatRecordData(false,
                            false, mRelayId, mType, mPageIndex);
                }
            }
            // A downward drag shows the button and uses the first visible position minus one as
            // the lower bound. An upward drag hides it and uses the first visible position. An
            // unchanged position returns early, skipping the playback check.
            if (mScrollFlag) {
                if (firstVisibleItem > mLastVisibleItemPosition) {
                    mToTopBtn.setVisibility(View.VISIBLE);
                    itemPosition = mChatRecordList.getFirstVisiblePosition() - 1;
                } else if (firstVisibleItem < mLastVisibleItemPosition) {
                    itemPosition = mChatRecordList.getFirstVisiblePosition();
                    mToTopBtn.setVisibility(View.GONE);
                } else {
                    return;
                }
                mLastVisibleItemPosition = firstVisibleItem;
            }
            // -1 means nothing is playing. For example, playing index 3 while rows 8 to 14 are
            // visible after a downward drag (bound 7) falls outside the range, so every voice
            // adapter is destroyed and the index is cleared.
            int currentPlayingIndex = mChatrecordListAdapter.currentPlayingIndex;
            int endItemPosition = mChatRecordList.getLastVisiblePosition();
            if (currentPlayingIndex != -1
                    && (currentPlayingIndex < itemPosition || currentPlayingIndex > endItemPosition)) {
                List<VoiceDetailListAdapter> adapters = mChatrecordListAdapter.voiceAdapters;
                if (adapters != null && adapters.size() > 0) {
                    for (VoiceDetailListAdapter adapter : adapters) {
                        adapter.destroy();
                    }
                    mChatrecordListAdapter.currentPlayingIndex = -1;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // intentInit must precede viewInit, which reads mRelayName. evenInit runs last because it
        // fires the first load, which needs mRelayId, mType and the list views for the presenter's
        // callback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatrecord_main);
        mContext = this;
        instance = this;
        mChatrecordRelaMainPresenter = new ChatrecordRelaMainPresenter(this);
        mChatrecordRelaMainPresenter.init(mContext);
        intentInit();
        viewInit();
        evenInit();
    }

    /**
     * Left without action; the title-bar back icon is handled in onClick by finishing.
     */
    @Override
    public void back() {

    }

    private void intentInit() {
        // A missing extra leaves the field null. A null or empty relayName hides the add button in
        // viewInit.
        mRelayId = getIntent().getStringExtra("relayId");
        mType = getIntent().getStringExtra("type");
        mRelayName = getIntent().getStringExtra("relayName");
    }

    private void viewInit() {
        mIvBack = (ImageView) this.findViewById(R.id.title_bar_iv_back);
        mTitleView = (TextView) this.findViewById(R.id.title_bar_title);
        mAdd = (TextView) this.findViewById(R.id.title_publish_add);
        // gotoChatRecordAdd forwards mRelayName as customerName, so the add entry is shown only
        // when a name was supplied.
        if (TextUtils.isEmpty(mRelayName)) {
            mAdd.setVisibility(View.GONE);
        } else {
            mAdd.setVisibility(View.VISIBLE);
        }
        mTitleView.setText(getResources().getString(
                R.string.chatrecord_list_lable));
        mRlytNoData = (RelativeLayout) this.findViewById(R.id.rlyt_nodata);
        mFooterView = LayoutInflater.from(this).inflate(
                R.layout.chatrecord_list_no_more, null);
        mSelect = (TextView) this.findViewById(R.id.tv_select);
        mSelect.setVisibility(View.GONE);
        mToTopBtn = (Button) this.findViewById(R.id.top_btn);
        mRefreshableView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
        ILoadingLayout loadingLayoutProxy = mRefreshableView
                .getLoadingLayoutProxy();
        loadingLayoutProxy.setPullLabel(getResources().getString(
                R.string.refresh_pull_label));
        loadingLayoutProxy.setRefreshingLabel(getResources().getString(
                R.string.refresh_refreshing_label));
        loadingLayoutProxy.setReleaseLabel(getResources().getString(
                R.string.refresh_release_label));
        loadingLayoutProxy.setTextTypeface(Typeface.SANS_SERIF);

        mChatRecordList = (ListView) mRefreshableView.getRefreshableView();

        // The footer is added before setAdapter, which older Android releases require. Passing
        // false marks it unselectable, so item clicks never fire for it.
        mChatRecordList.addFooterView(mFooterView, null, false);
        mChatrecordListAdapter = new ChatrecordListAdapter(this, mListDatas,
                mChatRecordList);
        mChatrecordListAdapter.setIsFromRelay(true);
        mChatRecordList.setAdapter(mChatrecordListAdapter);
    }

    private void evenInit() {
        mIvBack.setOnClickListener(this);
        mSelect.setOnClickListener(this);
        mRlytNoData.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mRefreshableView.setOnRefreshListener(onRefreshListener);
        mToTopBtn.setOnClickListener(this);
        mChatRecordList.setOnItemClickListener(itemClickListener);
        mChatRecordList.setOnScrollListener(scrollListener);
        // Initial load of page 1, without a preceding reset.
        mChatrecordRelaMainPresenter.loadChatRecordData(true, false, mRelayId,
                mType, mPageIndex);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_bar_iv_back) {
            finish();
        } else if (viewId == R.id.top_btn) {
            setListViewPos(0);
        } else if (viewId == R.id.rlyt_nodata) {
            // A retry from the empty view reuses the current mPageIndex instead of resetting to
            // page 1.
            mChatrecordRelaMainPresenter.loadChatRecordData(true, false,
                    mRelayId, mType, mPageIndex);
        } else if (viewId == R.id.title_publish_add) {
            gotoChatRecordAdd();
        }
    }

    /**
     * 滚动到指定位置
     * 
     * @param pos
     */
    private void setListViewPos(int pos) {
        // smoothScrollToPosition exists from API 8. Earlier releases jump straight to the row.
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            mChatRecordList.smoothScrollToPosition(pos);
        } else {
            mChatRecordList.setSelection(pos);
        }
    }

    public void setIsLoadMore(boolean isLoadMore) {
        mIsLoadMore = false;
    }

    @Override
    public void delaRecordData(boolean isRresh, ChatRecordListData data,
            boolean isNetWork) {
        if (data.getData() != null) {
            if (isRresh) {
                // 如果是刷新
                mChatrecordListAdapter.clear();
                if (isNetWork) {
                    mRefreshableView.onRefreshComplete();
                }
            }
            mChatrecordListAdapter.addChatRecordListData(data.getData());

            // 判断是否还有下一页
            mHasMoreData = mChatrecordListAdapter.getCount() >= data
                    .getTotalRecord() ? false : true;
            // The empty view is attached only after rows have arrived, so it cannot show before
            // the first successful response.
            mChatRecordList.setEmptyView(mRlytNoData);
        } else {
            mPageIndex = Math.max(1, mPageIndex - 1);
            if (isNetWork) {
                mRefreshableView.onRefreshComplete();
            }
        }
        mIsLoadMore = false;
    }

    @Override
    public void gotoChatrecordDetail(ChatRecordListItemData data) {
        // Opens the detail screen for one record with its id and the full item; the result is read
        // under REQUEST_TO_DETAIL.
        Intent intent = new Intent(this, ChatrecordDetailActivity.class);
        intent.putExtra("commId", data.getCommId());
        intent.putExtra("data", data);
        intent.putExtra("isFromRelay", true);
        startActivityForResult(intent, REQUEST_TO_DETAIL);
    }

    @Override
    public void displayToastShort(String message) {
        // Reuses one Toast and updates its text, so quick successive messages replace each other
        // rather than stacking.
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), message,
                    Toast.LENGTH_SHORT);
            mToast.show();
        } else {
            mToast.setText(message);
            mToast.show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes behave the same way: reload from page 1 only when the returned intent
        // carries result "1". A null intent or the resultCode alone never triggers a reload.
        if (REQUEST_TO_DETAIL == requestCode) {
            if (data != null && "1".equals(data.getStringExtra("result"))) {
                resetChatrecord();
                mChatrecordRelaMainPresenter.loadChatRecordData(true, false,
                        mRelayId, mType, mPageIndex);
            }
        } else if (REQUEST_TO_SUBMIT == requestCode) {
            if (data != null && "1".equals(data.getStringExtra("result"))) {
                resetChatrecord();
                mChatrecordRelaMainPresenter.loadChatRecordData(true, false,
                        mRelayId, mType, mPageIndex);
            }
        }

    }

    // 发布聊天记录
    @Override
    public void gotoChatRecordAdd() {
        // Sends the relay id as customerId, together with the name and type, and isRelay as the
        // string "true"; a "1" result reloads the list.
        Intent intent = new Intent(this, ChatRecordAddActivity.class);
        intent.putExtra("isRelay", "true");
        intent.putExtra("customerId", mRelayId);
        intent.putExtra("customerName", mRelayName);
        intent.putExtra("type", mType);
        startActivityForResult(intent, REQUEST_TO_SUBMIT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Destroys the voice adapters whenever the screen leaves the foreground.
        List<VoiceDetailListAdapter> adapters = mChatrecordListAdapter.voiceAdapters;
        if(adapters!=null&&adapters.size()>0){
            for(VoiceDetailListAdapter adapter :adapters){
                adapter.destroy();
            }
        }

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears a static upload flag shared with LocalDataUploadTask.
        LocalDataUploadTask.isUploadIng = false;
        // Clears the static instance only if it still points here, so an older instance's destroy
        // cannot wipe a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Ends the refresh indicator 500 ms later on the UI thread, through the view's message queue.
     */
    public void refreshablePostDelayed() {
        mRefreshableView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshableView.onRefreshComplete();
            }
        }, 500);
    }

}
