/*
 * Shows a user's home page as a pull-to-refresh list under a profile header, either the signed-in
 * user's own page or another user's page chosen by the "uid" extra. Loading goes through the
 * list's refresh: onRefresh posts homePageCmd, and dataListener renders cached and then server
 * PageInfo into the adapter. For server data it also starts FetchMsgTask to fill in message
 * counts. A refresh ends only when both the HEADER and LIST_DATA tasks in taskDoneMap report back,
 * whichever comes last. Item and avatar clicks travel as Messages through ActivityHandler to
 * handleItemClick, which asks guests to log in depending on each item's addition JSON.
 */
package com.nd.android.meui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.meui.R;
import com.nd.android.meui.adapter.MeListAdapter;
import com.nd.android.meui.business.ListRequestState;
import com.nd.android.meui.business.command.MeGetHomePageCmd;
import com.nd.android.meui.util.JumpHelper;
import com.nd.android.meui.util.MeUtils;
import com.nd.android.meui.view.MeHomePageHeaderView;
import com.nd.android.pagesdk.bean.ItemMsg;
import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.android.pagesdk.bean.PageInfo;
import com.nd.android.pagesdk.dao.PageInfoCacheDao;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.network.ClientResource;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.view.PageDelegate;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ListenerUtils.ISocialLoginListener;
import utils.ListenerUtils.SocialLoginListenerUtils;
import utils.SocialErrorMsgHelper;
import utils.urlParam.UrlMacroparameterUtils;

/**
 * Me个人主页
 *
 */
public class MeHomePageActivity extends SocialBaseCompatActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, MeHomePageHeaderView.Callback, ISocialLoginListener {
    private static final String TAG = "MeHomePageActivity";
    /**
     * Local broadcast action registered only on the user's own page; it makes the list redraw.
     */
    public static final String ACTION_NEW_VERSION = "com.nd.android.me.new_version";
    /**
     * Local broadcast action that only marks the page for reload on the next onRestart, not right
     * away.
     */
    public static final String ACTION_UPDATE_UC_INFO = "com.nd.android.me.update_uc_info";
    public static final String CHANGE_AVATAR_BROADCAST = "changeAvatar";
    public static final String PARAM_PAGE_TYPE = "page_type";
    /**
     * Compared against the PARAM_PAGE_TYPE extra in onCreate; any other value, or no extra, keeps
     * the up button.
     */
    public static final String PAGE_TYPE_TAB = "page_type_tab";//当该界面作为tab存在时，禁用up navigate按钮
    private PullToRefreshListView listView;
    private MeHomePageHeaderView headerView;
    private MeListAdapter adapter;
    /**
     * Uid whose page is shown; when the extra is 0 or equals the current uid it is replaced by the
     * current uid, and it is reloaded on login or logout.
     */
    private long pageUid;
    /**
     * Passed to the data listener, the header view and item clicks, so every callback is delivered
     * through ActivityHandler; set to null in onDestroy.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    private boolean isSelfPage = false;
    /**
     * Read and written under synchronized(this) in onRefresh and finishRefresh, so a second pull
     * during a running refresh is ignored.
     */
    private ListRequestState requestState = ListRequestState.NORMAL;//刷新状态
    private MeGetHomePageCmd homePageCmd = null;
    /**
     * Every AsyncTaskName needs an entry before isAllTasksDoneExcept runs, because it unboxes each
     * value; setAllTasksDone(false) at the start of onRefresh fills them.
     */
    private HashMap<AsyncTaskName, Boolean> taskDoneMap = new HashMap<>();//记录多个异步任务的完成情况
    private boolean isGuest = false;//当前是否是游客模式
    /**
     * Lets the first pull without network still send the request, so cached data can be shown,
     * while later offline pulls just close the spinner.
     */
    private boolean hasRefreshed = false;//是否手动刷新过，用来在网络不可用时跳过重复请求

    /**
     * 提供cache存储的key值，把当前用户的uid加入进去，来区分新老账号
     */
    PageInfoCacheDao.CacheExtraKey cacheExtraKey = new PageInfoCacheDao.CacheExtraKey() {
        @Override
        public String getCacheExtraKey() {
            // With current user uid 42 the key is "cache_uid=42", so cached pages of different
            // accounts never mix; with no user or no User object the key stays empty.
            String cacheKey = "";
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            if (currentUser != null) {
                User user = currentUser.getUser();
                if (user != null) {
                    cacheKey += "cache_uid=" + String.valueOf(user.getUid());
                }
            }
            return cacheKey;
        }
    };

    private BroadcastReceiver newVersionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //activity结束后不再刷新UI
            if (!isFinishing()) {
                //有新版本时刷新列表
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Set by updateUcInfoReceiver and consumed once in onRestart, so account info changes reload
     * the page when the user comes back to it.
     */
    private boolean needRefresh = false;
    private BroadcastReceiver updateUcInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //activity结束后不再刷新UI
            if (!isFinishing()) {
                needRefresh = true;
            }
        }
    };

    //更换头像后，需要更新头像
    private BroadcastReceiver avatarChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (headerView != null) {
                headerView.updateAvatar();
            }
        }
    };

    /**
     * Receives the results of homePageCmd; its callbacks arrive through handler, and each UI
     * change is wrapped in runOnUiThread.
     */
    private IDataRetrieveListener<PageInfo> dataListener = new IDataRetrieveListener<PageInfo>() {

        @Override
        public void onCacheDataRetrieve(PageInfo result, boolean isDefault) {
            Logger.d(TAG, "onCacheData result " + result);
            renderPage(result, true);
        }

        @Override
        public void onServerDataRetrieve(PageInfo result) {
            Logger.d(TAG, "onServerDataRetrieve result " + result);
            renderPage(result, false);
        }

        // A null PageInfo is ignored. Cached data only fills the list, while server data also
        // starts FetchMsgTask on the thread pool for the same items.
        private void renderPage(final PageInfo pageInfo, final boolean isCache) {
            if (pageInfo != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(pageInfo.getPageTitle())) {
                            //使用服务器传过来的标题行
                            getSupportActionBar().setTitle(pageInfo.getPageTitle());
                        }

                        List<PageCategoryItem> items = MeUtils.getItemInfoList(pageInfo);
                        if (items != null) {
                            adapter.setItemList(items);
                            adapter.notifyDataSetChanged();
                            if (!isCache) {
                                //远程请求到的数据，需要获取消息数量
                                new FetchMsgTask(items).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void done() {
            Logger.d(TAG, "done");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    //我的Tab下，需要展示默认数据
                    if (isListEmpty()) {//放到主线程刷新UI
                        adapter.setItemList(MeUtils.getMyDefaultItemInfoList(MeHomePageActivity.this));
                        adapter.notifyDataSetChanged();
                    }

                    // onCreate sets the title to "", so an empty title here means no server page
                    // title arrived and the fixed own/other title is used.
                    if (TextUtils.isEmpty(getSupportActionBar().getTitle())) {
                        //没有从服务器拿到标题，则需要去拿默认的标题行
                        updateTitle();
                    }

                    // Marks the list side finished; the refresh spinner stops only once the header
                    // has also finished.
                    onTaskFinished(AsyncTaskName.LIST_DATA);
                }
            });
        }

        // Only DaoException is shown as a toast; any other exception is just printed. Neither case
        // marks LIST_DATA finished.
        @Override
        public void onException(final Exception e) {
            Logger.d(TAG, " onException ");
            if (e != null) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (e instanceof DaoException) {
                            SocialErrorMsgHelper.toastDaoErrorMsg(MeHomePageActivity.this, (DaoException) e);
                        }
                    }
                });
            }
        }

        @Override
        public Handler getCallBackLooperHandler() {
            return handler;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.me_activity_homepage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The empty title is what done() checks to decide whether the fallback title is needed.
        getSupportActionBar().setTitle("");

        Intent intent = getIntent();
        pageUid = intent.getLongExtra("uid", 0L);
        long curUid = MeUtils.getUid();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // A missing extra gives 0, so opening the page without "uid" shows the current user's own
        // page.
        if (pageUid != curUid && pageUid != 0) {
            isSelfPage = false;
        } else {
            isSelfPage = true;
            pageUid = curUid;
            // The three receivers exist only for the own page; onDestroy unregisters them under
            // the same isSelfPage check.
            localBroadcastManager.registerReceiver(avatarChangeReceiver, new IntentFilter(CHANGE_AVATAR_BROADCAST));
            localBroadcastManager.registerReceiver(newVersionReceiver, new IntentFilter(ACTION_NEW_VERSION));
            localBroadcastManager.registerReceiver(updateUcInfoReceiver, new IntentFilter(ACTION_UPDATE_UC_INFO));
        }
        // Registered for every page, but loadData(true) returns at once when the page is not the
        // user's own.
        SocialLoginListenerUtils.getInstance()
                .register("me_action_login_in", this);
        // hasExtra is checked first, because getStringExtra would return null and equals would
        // fail without it.
        if (intent.hasExtra(PARAM_PAGE_TYPE) && intent.getStringExtra(PARAM_PAGE_TYPE).equals(PAGE_TYPE_TAB)) {
            //作为Tab时，禁用upNavigate
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else {
            //非Tab时，需要提供upNavigate
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        listView = (PullToRefreshListView) findViewById(R.id.lvContent);
        headerView = new MeHomePageHeaderView(this);
        // The header is added before setAdapter, so list positions include it and onItemClick must
        // resolve items through the wrapping adapter.
        listView.getRefreshableView().addHeaderView(headerView);
        adapter = new MeListAdapter(this);
        // One command object is built here and posted again on every refresh.
        homePageCmd = new MeGetHomePageCmd(isSelfPage, cacheExtraKey);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        loadData(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * 页面渲染出来
     *
     * @param isLoginNotify 是否是登录/登出的通知
     */
    private void loadData(boolean isLoginNotify) {
        // Login and logout only matter for the user's own page, because another user's page does
        // not depend on who is signed in.
        if (isLoginNotify && !isSelfPage) {
            return;
        }
        isGuest = UCManager.getInstance().isGuest();

        if (isLoginNotify) {
            //只有登录或登出时，才需要去更新pageUid
            pageUid = MeUtils.getUid();
        }
        // A guest on the own page gets the guest header instead of a configured one.
        if (this.isContentAvailable()) {
            headerView.setConfig(pageUid, isSelfPage, this, handler);
        } else {
            headerView.setGuestMode();
        }
        // Does not fetch directly; putting the list into the refreshing state leads to onRefresh,
        // which does the actual loading.
        listView.showRefreshView();
        listView.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        if (isSelfPage) {
            localBroadcastManager.unregisterReceiver(avatarChangeReceiver);
            localBroadcastManager.unregisterReceiver(newVersionReceiver);
            localBroadcastManager.unregisterReceiver(updateUcInfoReceiver);
            avatarChangeReceiver = null;
            newVersionReceiver = null;
            updateUcInfoReceiver = null;
        }
        SocialLoginListenerUtils.getInstance().unregister("me_action_login_in", this);
        handler = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before the refresh starts, so one broadcast causes at most one
        // reload.
        if (needRefresh) {
            needRefresh = false;
            listView.showRefreshView();
            listView.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The AdapterView's adapter accounts for the header row; the header position yields no
        // PageCategoryItem, so the null check skips it.
        PageCategoryItem itemInfo = (PageCategoryItem) adapterView.getAdapter().getItem(position);
        if (itemInfo != null) {
            // Clicks go through handler instead of being handled inline; what carries the item's
            // code, and 512 is treated as the avatar click in handleMessage.
            Message msg = Message.obtain();
            msg.obj = itemInfo;
            msg.what = itemInfo.getWhat();
            MeUtils.sendMessageDelayClearOld(msg, handler);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        synchronized (this) {
            //正处于下拉刷新模式，直接返回
            if (requestState == ListRequestState.PULL_DOWN_REFRESH) {
                return;
            }
            requestState = ListRequestState.PULL_DOWN_REFRESH;
        }
        // Offline on the first pull the code still falls through and sends the request; on later
        // pulls it closes the spinner after 300 ms and resets the state.
        if (!MeUtils.isNetWorkAvailable(MeHomePageActivity.this)) {
            // 网络不可用
            MeUtils.showToast(MeHomePageActivity.this, R.string.me_network_not_available);
            //第一次下拉之后，如果发现网络不可用，则不再处理网络请求
            if (hasRefreshed) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                        requestState = ListRequestState.NORMAL;
                    }
                }, 300);
                return;
            }

        }
        //假如真有网络，或者是第一次下拉触发的失败
        hasRefreshed = true;
        // Both tasks are marked pending before either can report, so onTaskFinished waits for the
        // two of them.
        setAllTasksDone(false);
        PageDelegate pageDelegate = new PageDelegate(this);
        pageDelegate.postCommand(homePageCmd, dataListener, null, true);
        // When the header has nothing to load, HEADER is marked finished at once so the refresh
        // can still end on LIST_DATA alone.
        if (isContentAvailable()) {
            headerView.refresh(pageDelegate);
        } else {
            onTaskFinished(AsyncTaskName.HEADER);
        }
    }

    private boolean isContentAvailable() {
        // False only for a guest viewing the own page; any signed-in user, or any other user's
        // page, counts as available.
        return (isGuest && isSelfPage) ? false : true;
    }

    /**
     * 设置所有异步任务的状态是否都已完成
     *
     * @param isDone true表示任务都完成了；false表示任务没完成
     */
    private void setAllTasksDone(boolean isDone) {
        for (AsyncTaskName task : AsyncTaskName.values()) {
            taskDoneMap.put(task, isDone);
        }
    }

    private void handleItemClick(final PageCategoryItem itemInfo) {
        // Separator and group rows are labels, so they never lead anywhere.
        if (itemInfo == null || itemInfo.getItemLevel() == PageCategoryItem.ItemLevel.SEPARATOR
                || itemInfo.getItemLevel() == PageCategoryItem.ItemLevel.GROUP) {
            //分组列和GROUP不可点
            return;
        }
        if (isGuest) {
            // Empty addition keeps needLogin true. {"need_login":1} keeps it true, while
            // {"need_login":0} or an addition without that key (optInt gives 0) lets the guest
            // through. Malformed JSON throws before the assignment, so it stays true.
            boolean needLogin = true;//该item点击时是否需要做登录处理
            String addition = itemInfo.getAddition();
            if (!TextUtils.isEmpty(addition)) {
                try {
                    JSONObject json = new JSONObject(addition);
                    int needLoginValue = json.optInt("need_login");
                    needLogin = needLoginValue == 1 ? true : false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (needLogin) {
                //游客账号点击item时，弹出登录/注册对话框
                JumpHelper.handleGuestClick(this);
                return;
            }
        }
        // An item without a target URI shows a "future function" toast instead of jumping.
        final String uri = itemInfo.getTargetUri();
        if (TextUtils.isEmpty(uri)) {
            MeUtils.showToast(MeHomePageActivity.this, R.string.me_future_function);
        } else {
            Logger.i(TAG, "onItemClick uri : " + uri);
            // The jump receives the page owner's uid and, if the owner is in the user cache, the
            // nickname, for the target's URL parameters.
            UrlMacroparameterUtils.UrlParamValue valueObj = new UrlMacroparameterUtils.UrlParamValue();
            valueObj.toUid = pageUid;
            User toUser = User.getUserInfoFromCache(pageUid);
            if (toUser != null) {
                valueObj.displayName = toUser.getNickName();
            }
            JumpHelper.performJump(MeHomePageActivity.this, uri, itemInfo.getTargetType(), valueObj);
            // The item's tip is dismissed only after a jump, not for the toast case.
            adapter.dismissTip(itemInfo);
        }
    }

    /**
     * 除了指定任务的状态外，是否所有异步任务的状态都已完成
     */
    private boolean isAllTasksDoneExcept(AsyncTaskName excepTaskName) {
        // Example: with HEADER false and LIST_DATA true, excepting HEADER returns true, while
        // excepting LIST_DATA returns false.
        boolean allDone = true;
        for (AsyncTaskName task : AsyncTaskName.values()) {
            //首先排除要忽略的任务，再比对任务状态
            if (excepTaskName != task
                    && !taskDoneMap.get(task).booleanValue()) {
                allDone = false;
                break;
            }
        }
        return allDone;
    }

    /**
     * 更新Action Bar的标题
     */
    private void updateTitle() {
        //需要设置固定标题
        if (isSelfPage) {
            getSupportActionBar().setTitle(R.string.me_my_homepage_title);
        } else {
            getSupportActionBar().setTitle(R.string.me_other_homepage_title);
        }
    }

    /**
     * 当前列表是否是空的，只有在self tab下才需要判断空列表
     */
    private boolean isListEmpty() {
        if (!isSelfPage) {
            return false;
        }
        List<PageCategoryItem> items = adapter.getData();
        // A list holding only a single GROUP header counts as empty, so done() replaces it with
        // the default items.
        return (items == null || items.size() == 0 || (items.size() == 1 && items.get(0).getItemLevel() == PageCategoryItem.ItemLevel.GROUP));
    }

    @Override
    public void onLogin() {
        if (!isFinishing()) {
            loadData(true);
        }
    }

    @Override
    public void onLoginCancel() {

    }

    private enum AsyncTaskName {
        HEADER,
        LIST_DATA
    }

    /**
     * Runs on the thread pool, sets message counts and tip flags on the given items, and publishes
     * each updated item so the adapter redraws.
     */
    private class FetchMsgTask extends AsyncTask<Void, PageCategoryItem, Void> {

        private List<PageCategoryItem> items;

        public FetchMsgTask(List<PageCategoryItem> items) {
            super();
            this.items = items;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return fetchMsgCounts(params);
        }

        protected Void fetchMsgCounts(Void... params) {
            // Nothing to fetch for a null or empty list; the task ends without any UI update.
            if (items == null || items.size() == 0) {
                return null;
            }
            PageCategoryItem itemInfo = null;
            for (int i = 0; i < items.size(); i++) {
                itemInfo = items.get(i);
                String addition = itemInfo.getAddition();
                if (!TextUtils.isEmpty(addition)) {
                    try {
                        JSONObject json = new JSONObject(addition);
                        String msgUrl = json.optString("msg_url");
                        if (JumpHelper.isValidUrl(msgUrl)) {
                            //合法url
                            try {
                                // One GET per item with a valid msg_url; a ResourceException skips
                                // only that item and the loop continues.
                                ClientResource clientResource = new ClientResource(msgUrl);
                                ItemMsg msg = clientResource.get(ItemMsg.class);
                                itemInfo.setMsgCount(msg.getMsgCount());
                                itemInfo.setShowTip(msg.getHasTip());
                                publishProgress(itemInfo);
                            } catch (ResourceException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onProgressUpdate(PageCategoryItem... values) {
            updateProgress(values);
        }

        /**
         * The item was already changed in the background, so redrawing the adapter is enough;
         * nothing redraws once the activity is finishing.
         */
        protected void updateProgress(PageCategoryItem... values) {
            super.onProgressUpdate(values);
            if (values == null || values.length == 0) {
                return;
            }
            if (!isFinishing()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the activity only weakly, so messages still queued after the activity is gone are
     * dropped once it has been collected.
     */
    private static class ActivityHandler extends Handler {
        //继承handler后，消息message长时间没有处理，handler会使GC没办法回收，所以使用弱引用
        private WeakReference<MeHomePageActivity> activityRef;

        public ActivityHandler(MeHomePageActivity activity) {
            activityRef = new WeakReference<MeHomePageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MeHomePageActivity activityObj = activityRef.get();
            if (activityObj == null) {
                return;
            }
            if (msg.what == 512) {
                //用来检测更换头像的点击事件
                if (activityObj.headerView != null) {
                    activityObj.headerView.triggerClickAvatar();
                }
            } else {
                //只有PageCategoryItem类型的message，才代表了header和列表项的点击事件
                if (msg.obj != null && (msg.obj instanceof PageCategoryItem)) {
                    activityObj.handleItemClick((PageCategoryItem) msg.obj);
                }
            }
        }
    }

    /**
     * Sets every task back to done, so a stray late report cannot end a later refresh early; a new
     * onRefresh resets them to pending.
     */
    private synchronized void finishRefresh() {
        this.setAllTasksDone(true);
        this.listView.onRefreshComplete();
        this.requestState = ListRequestState.NORMAL;
    }

    public void performBack(View view) {
        finish();
    }

    @Override
    public void onLoadHeadFinish() {
        onTaskFinished(AsyncTaskName.HEADER);
    }

    /**
     * If LIST_DATA reports first while HEADER is pending, only LIST_DATA is marked; when HEADER
     * then reports, everything but HEADER is done and finishRefresh runs. Synchronized because
     * reports arrive from different callbacks.
     */
    private synchronized void onTaskFinished(AsyncTaskName taskName) {
        if (isAllTasksDoneExcept(taskName)) {
            finishRefresh();
        } else {
            taskDoneMap.put(taskName, true);
        }
    }
}
