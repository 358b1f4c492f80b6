/*
 * Shows a paged, pull-to-refresh list of chat records tied to a relay id and type passed in the
 * launching intent, fetching 10 records per page from BzGet on NDApp's thread pool and applying
 * each reply on the UI thread. onCreate reads the extras, builds the views, then registers the
 * handlers and starts the first load. Scrolling to the end loads the next page while hasMore is
 * true and isLoading is false. Pull-to-refresh, and a whole-record deletion reported by the detail
 * screen, reset paging and reload from page 1. The voice adapters held by the list adapter are
 * destroyed on pause, on refresh, and when the playing row scrolls out of the visible range.
 */
package com.nd.cloudoffice.chatrecord.activity;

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

import com.erp.service.app.NDApp;
import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.adapter.ChatrecordListAdapter;
import com.nd.cloudoffice.chatrecord.adapter.VoiceDetailListAdapter;
import com.nd.cloudoffice.chatrecord.bz.BzGet;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;
import com.nd.cloudoffice.chatrecord.utils.LocalDataUploadTask;

import java.util.ArrayList;
import java.util.List;

public class ChatrecordRelaMainActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ChatrecordMainActivity";
    /**requestCode用*/
    public static final int REQUEST_TO_DETAIL = 3; // 去往详情页
    private Context context;

    private RelativeLayout emptyView;
    private Button backToTopButton;                 //返回顶部
    private View footerView;                        //底部加载更多
    private PullToRefreshListView refreshListView;  // 下拉刷新
    private ListView listView;
    private ChatrecordListAdapter listAdapter;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
     * older instance being destroyed cannot clear a newer one.
     */
    public static ChatrecordRelaMainActivity instance = null;

    private ChatRecordListData responseData;        // 聊天记录数据

    /**是否有更多记录*/
    private boolean hasMore = false;
    /**
     * Handed to the list adapter at construction, which then owns adding and clearing items
     * through its own methods.
     */
    List<ChatRecordListItemData> dataList = new ArrayList<ChatRecordListItemData>();

    private String relayId;
    private String type;

    private ImageView backImageView;
    private TextView titleTextView;
    private TextView selectTextView;

    /**
     * isScrolling is true only during a finger drag, lastFirstVisibleItem gives the scroll
     * direction, and isLoading blocks duplicate next-page requests until the current one finishes
     * on any path.
     */
    private boolean isScrolling = false;
    private int lastFirstVisibleItem = 0;
    private boolean isLoading = false;

    /**当前请求页*/
    private int currentPage = 1;

    /**
     * The order matters: the extras must be read before setListeners, because setListeners ends by
     * starting the first load, which needs relayId and type.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatrecord_main);
        context = this;
        instance = this;

        readIntentExtras();// 获取传入参数
        initViews();// 初始化视图
        setListeners(); // 设置监听器
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // listAdapter is created in onCreate, so it is non-null here; each voice adapter's destroy
        // is called so nothing keeps playing after the screen leaves the foreground.
        List<VoiceDetailListAdapter> voiceAdapters = listAdapter.voiceAdapters;

        if (voiceAdapters != null && voiceAdapters.size() > 0)
        {
            for (VoiceDetailListAdapter adapter : voiceAdapters) {
                adapter.destroy();
            }
        }
    }

    /**
     * @fn readIntentExtras
     * @brief 获取传入参数
     * @return void
     */
    private void readIntentExtras()
    {
        // Either extra may be absent, giving null; loadData checks both with TextUtils.isEmpty and
        // shows a parameter-error toast instead of requesting.
        relayId = this.getIntent().getStringExtra("relayId");
        type = this.getIntent().getStringExtra("type");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static upload flag on LocalDataUploadTask when this screen goes away.
        LocalDataUploadTask.isUploadIng = false;
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * @fn initViews
     * @brief 初始化视图
     * @return void
     */
    private void initViews()
    {
        backImageView = (ImageView) findViewById(R.id.title_bar_iv_back);
        titleTextView = (TextView) findViewById(R.id.title_bar_title);
        titleTextView.setText(getResources().getString(R.string.chatrecord_list_lable));
        emptyView = (RelativeLayout) findViewById(R.id.rlyt_nodata);
        // The footer is inflated without a parent and is attached to the list further down.
        footerView = LayoutInflater.from(this).inflate(R.layout.chatrecord_list_no_more, null);

        selectTextView = (TextView) findViewById(R.id.tv_select);
        selectTextView.setVisibility(View.GONE);   //隐藏选择按钮

        backToTopButton = (Button) findViewById(R.id.top_btn);
        // 下拉刷新
        refreshListView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
        ILoadingLayout loadingLayout = refreshListView.getLoadingLayoutProxy();

        loadingLayout.setPullLabel(getResources().getString(R.string.refresh_pull_label));// 刚下拉时，显示的提示
        loadingLayout.setRefreshingLabel(getResources().getString(R.string.refresh_refreshing_label));// 刷新时
        loadingLayout.setReleaseLabel(getResources().getString(R.string.refresh_release_label));// 下来达到一定距离时，显示的提示

        loadingLayout.setTextTypeface(Typeface.SANS_SERIF);

        listView = refreshListView.getRefreshableView();

        // The footer is added as non-selectable before setAdapter, so the ListView wraps the
        // adapter and item positions and getCount include it.
        listView.addFooterView(footerView, null, false);
        listAdapter = new ChatrecordListAdapter(this, dataList, listView);
        // Marks the adapter as serving the relay variant of the list.
        listAdapter.setIsFromRelay(true);
        listView.setAdapter(listAdapter);
    }

    /**
     * @fn setListeners
     * @brief 设置监听器
     * @return void
     */
    private void setListeners()
    {
        // The final step of this method starts the first page load with isRefresh true and no pull
        // indicator to close.
        backImageView.setOnClickListener(this);
        selectTextView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        refreshListView.setOnRefreshListener(refreshListener);
        backToTopButton.setOnClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);

        // 加载数据
        loadData(true, false);
    }

    /**
     * 刷新监听器
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Abbreviated current date and time, shown as the pull header's last-updated label.
            String label = DateUtils.formatDateTime(
                    getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);

            // Voice playback is stopped before the list is cleared and rebuilt, so no adapter
            // keeps playing for a row that disappears.
            List<VoiceDetailListAdapter> voiceAdapters = listAdapter.voiceAdapters;

            if (voiceAdapters != null && voiceAdapters.size() > 0)
            {
                for (VoiceDetailListAdapter adapter : voiceAdapters) {
                    adapter.destroy();
                }
            }

            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Paging goes back to page 1 with hasMore false; loadData(true, true) then replaces
            // the list and closes the pull indicator when done.
            resetPaging();// 重置分页
            loadData(true, true);
        }
    };

    /**
     * 列表项点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The item is taken from the parent's adapter rather than listAdapter, because the
            // position counts in the wrapping adapter that includes the footer.
            ChatRecordListItemData data = (ChatRecordListItemData) parent.getAdapter().getItem(position);

            Intent intent = new Intent(ChatrecordRelaMainActivity.this,
                    ChatrecordDetailActivity.class);

            intent.putExtra("commId", data.getCommId());
            intent.putExtra("data", data);
            intent.putExtra("isFromRelay", true);
            // The detail screen's reply arrives in onActivityResult under REQUEST_TO_DETAIL.
            startActivityForResult(intent, REQUEST_TO_DETAIL);
        }
    };

    /**
     * 列表滚动事件
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // When idle, the button shows if the last row (the footer counts) is visible and
                // hides if the first row is visible; on a list short enough to show both, the
                // second check wins and it stays hidden.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    isScrolling = false;

                    // 滚动到底部是显示返回顶部按钮
                    if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                        backToTopButton.setVisibility(View.VISIBLE);
                    }

                    if (listView.getFirstVisiblePosition() == 0) {
                        backToTopButton.setVisibility(View.GONE);
                    }

                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    // Only a finger drag enables direction tracking in onScroll; a fling clears
                    // it, so fling movement does not toggle the button.
                    isScrolling = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    isScrolling = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // 如果已滚动到底部,则加载更多
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (hasMore && !isLoading) {
                    isLoading = true;
                    // The page number is raised before loadData, whose worker reads currentPage
                    // when it builds the request.
                    currentPage++; // 当前页号

                    // 加载数据
                    loadData(false, false);
                }
            }

            // start stays 0 when not dragging, so the playing-row check below then covers
            // everything from the top to the last visible row.
            int start = 0; // 可视范围的开始项

            // 用户拖动滚动时,根据滚动方向显示或隐藏返回顶部按钮
            if (isScrolling) {
                // When the first visible item has not changed, there is no direction, and the
                // method returns before the playback check.
                if (firstVisibleItem > lastFirstVisibleItem) {
                    // 向下滚动时显示返回顶部按钮
                    backToTopButton.setVisibility(View.VISIBLE);

                    start = listView.getFirstVisiblePosition() - 1;
                } else if (firstVisibleItem < lastFirstVisibleItem) {
                    start = listView.getFirstVisiblePosition();
                    // 向上滚动时隐藏返回顶部按钮
                    backToTopButton.setVisibility(View.GONE);

                } else
                    return;
                // Updated only while dragging, so a fling does not move the reference point used
                // for the direction.
                lastFirstVisibleItem = firstVisibleItem;
            }

            int end = listView.getLastVisiblePosition(); // 可视范围的结束项

            // An index of -1 means nothing is playing. Otherwise playback is stopped once the
            // index leaves [start, end]; e.g. with index 3 and visible rows 5 to 12, every voice
            // adapter is destroyed and the index reset to -1.
            int currentPlayingIndex = listAdapter.currentPlayingIndex;
            if (currentPlayingIndex == -1 || (currentPlayingIndex >= start && currentPlayingIndex <= end))
                return;

            List<VoiceDetailListAdapter> voiceAdapters = listAdapter.voiceAdapters;

            if (voiceAdapters != null && voiceAdapters.size() > 0)
            {
                for (VoiceDetailListAdapter adapter : voiceAdapters) {
                    adapter.destroy();
                }

                listAdapter.currentPlayingIndex = -1;
            }
        }
    };

    /**
     * @fn resetPaging
     * @brief 重置分页
     * @return void
     */
    private void resetPaging() {
        // Only the paging state is reset; the list contents and isLoading are left for the
        // following load to handle.
        hasMore = false;
        currentPage = 1;
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
        // Tapping the empty view retries with isRefresh true, so a successful reply replaces the
        // list.
        int id = v.getId();
        if (id == R.id.title_bar_iv_back) {
            finish();
        } else if (id == R.id.top_btn) {
            scrollToPosition(0);
        } else if (id == R.id.rlyt_nodata) {
            // 加载数据
            loadData(true, false);
        }
    }

    /**
     * activity返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (REQUEST_TO_DETAIL == requestCode) {
            if (data == null) {
                return;
            }
            String result = data.getStringExtra("result");

            // A result of "1" means the whole record was deleted in the detail screen, so the list
            // is rebuilt from page 1.
            if ("1".equals(result)) {
                //聊天记录详情中进行了聊天记录整体删除操作
                resetPaging();
                // 加载数据
                loadData(true, false);
            }
        }
    }

    /**
     * @fn scrollToPosition
     * @brief 滚动到指定位置
     * @param pos
     * @return void
     */
    private void scrollToPosition(int pos) {

        // Android2.2之后才能用setSelection带有平滑滚动的效果
        if (Build.VERSION.SDK_INT >= 8) {
            // Smooth scrolling needs API level 8; older platforms jump straight to the row.
            listView.smoothScrollToPosition(pos);
        } else {
            listView.setSelection(pos);
        }
    }

    /**
     * @Fun loadData
     * @param isRefresh
     * @param needFinishRefreshing
     * @return void
     */
    private void loadData(final boolean isRefresh, final boolean needFinishRefreshing) {
        // Without both identifiers no request is made and paging state is left unchanged.
        if (TextUtils.isEmpty(relayId) || TextUtils.isEmpty(type)) {
            //传递参数有误
            ToastHelper.displayToastShort(this, getResources().getString(R.string.chatrecord_toast_param_error));
            return;
        }

        if (!BaseHelper.hasInternet(this)) {
            //没有网络
            //关闭下拉刷新
            if (needFinishRefreshing) {
                // Closing the indicator is delayed by 500 ms so it runs after the refresh callback
                // has returned.
                refreshListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshListView.onRefreshComplete();
                    }
                }, 500);
            }
            isLoading = false;
            ToastHelper.displayToastShort(this, getResources().getString(R.string.chatrecord_no_network_toast));
            return;
        }

        // The final copy lets the anonymous runnables below read the flag.
        final boolean needRefresh = isRefresh; // 需要刷新的标识

        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {

                ChatRecordListData reply = null;
                try {
                    // Blocking network call on a pool thread, asking for the current page with a
                    // page size of 10.
                    reply = BzGet.getPriCommRelaById(relayId, type, currentPage, 10);
                } catch (Exception e) {
                    reply = null;
                    //关闭下拉刷新
                    if (needFinishRefreshing) {
                        // This runs on the worker thread; postDelayed queues the close on the
                        // list's UI thread.
                        refreshListView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                refreshListView.onRefreshComplete();
                            }
                        }, 500);
                    }
                    isLoading = false;
                    ToastHelper.displayToastShort(ChatrecordRelaMainActivity.this, getResources().getString(R.string.chatrecord_error_network_toast));
                    e.printStackTrace();
                }

                // The reply is kept in locals of this worker, so a later request cannot overwrite
                // it before this UI runnable runs.
                final ChatRecordListData result = reply;
                // After an exception the result is null and this runnable does nothing more, since
                // the error path above already cleared isLoading.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (null != result) {
                            // A code of 1 is the only one treated as success. Any other code shows
                            // the server's message and ends the current load.
                            if (result.getCode() == 1) {
                                // 第一页时，用数据的副本替换结果中的列表
                                if (currentPage == 1 && result.getData() != null) {
                                    List<ChatRecordListItemData> datas = new ArrayList<ChatRecordListItemData>();
                                    datas.addAll(result.getData());
                                    result.setData(datas);
                                }

                                showResult(needRefresh, result, needFinishRefreshing);
                            } else {
                                // The page number goes back down, never below 1, so the failed
                                // page is requested again on the next scroll to the bottom.
                                currentPage = Math.max(1, currentPage - 1);
                                if (needFinishRefreshing) {
                                    refreshListView.onRefreshComplete();
                                }
                                isLoading = false;
                                ToastHelper.displayToastShort(ChatrecordRelaMainActivity.this, result.getErrorMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * @fn showResult
     * @brief 显示请求结果
     * @param isRefresh
     * @param chatRecordResponse
     * @param needFinishRefreshing
     * @return void
     */
    private void showResult(boolean isRefresh, ChatRecordListData chatRecordResponse, boolean needFinishRefreshing) {
        // A reply with null data counts as failure: the page number is rolled back and only the
        // indicator and isLoading are reset.
        if (null != chatRecordResponse.getData()) {
            if (isRefresh) {
                // A refresh clears the old rows before the new page is appended, so page 1
                // replaces the list instead of extending it.
                listAdapter.clear(); // 如果是刷新数据,则清除数据项
                // 停止下拉刷新事件
                if (needFinishRefreshing) {
                    refreshListView.onRefreshComplete();
                }
            }
            listAdapter.addChatRecordListData(chatRecordResponse.getData());

            // 判断本次加载的数据是否加载完
            hasMore = (listAdapter.getCount() >= chatRecordResponse.getTotalRecord()) ? false : true;
            // 给listview设置emptyview
            listView.setEmptyView(emptyView);
        } else {
            currentPage = Math.max(1, currentPage - 1); // 如果当前请求失败时，页面减一
            // 停止下拉刷新事件
            if (needFinishRefreshing) {
                refreshListView.onRefreshComplete();
            }
        }

        // Cleared on both branches so the next scroll to the bottom can request again.
        isLoading = false;
    }
}
