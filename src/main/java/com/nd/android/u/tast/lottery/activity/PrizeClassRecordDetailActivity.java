/*
 * Shows, for one lottery turn, a horizontal strip of prizes built from records passed in the
 * launching Intent, and a pull-to-refresh list of the users who won the selected prize. Picking a
 * prize, pulling to refresh or reaching the end of the list each start a LoadTask that asks the
 * lottery DAO for one page of up to 20 users. taskListener then appends that page, or replaces the
 * list on refresh, and sets the footer text. The flags loadState, isRefreshing and firstLoad are
 * shared by the listeners, the task and the result callback; they decide the page offset, whether
 * a progress dialog appears and whether more pages are requested. RecordHandler shows or hides the
 * strip's arrow buttons, mirrored for Arabic locales.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.adapter.LotUserAdapter;
import com.nd.android.u.tast.lottery.adapter.PrizeGiftAdapter;
import com.nd.android.u.tast.lottery.bean.LotUserDataList;
import com.nd.android.u.tast.lottery.common.LotteryFacade;
import com.nd.android.u.tast.lottery.common.task.ObservableAsyncTask;
import com.nd.android.u.tast.lottery.common.task.TaskListener;
import com.nd.android.u.tast.lottery.common.task.TaskListenerAdapter;
import com.nd.android.u.tast.lottery.common.task.TaskParams;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.dataStructure.RecordGroup;
import com.nd.android.u.tast.lottery.util.AnalyticsUtil;
import com.nd.android.u.tast.lottery.util.LevelNameUtil;
import com.nd.android.u.tast.lottery.util.LotteryDaoExceptionWrapper;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.android.u.tast.lottery.view.HorizontalListView;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrizeClassRecordDetailActivity extends LotteryBaseActivity {
    /**
     * Read from the Intent in onCreate (0 when absent); cateId and prizeId are replaced when a
     * prize in the strip is clicked, and all three are sent with every page request.
     */
    private long turnId;
    private long cateId;
    private long prizeId;
    /**
     * Comes from the Intent extra "data_lottery_detail"; it feeds the prize strip and is indexed
     * by the clicked strip position.
     */
    private List<RecentLotteryRecord> recentRecords;

    private PullToRefreshListView recordList;
    private LotUserAdapter recordAdapter;
    private View footerView;
    private TextView footerText;
    private ProgressBar footerProgress;
    private PrizeGiftAdapter giftAdapter;
    private HorizontalListView giftScroll;
    private ProgressDialog progressDialog;

    private RelativeLayout giftLeftLayout;
    private ImageView giftLeftButton;
    private RelativeLayout giftRightLayout;
    private ImageView giftRightButton;
    private LotUserDataList userDataList;
    /**
     * Page size for each request; the offset is the adapter's current count, so the second page
     * asks for users 20 to 39.
     */
    private final int pageSize = 20;
    /**
     * 0 means the list was reset, 1 means another page may follow, 2 means every user has been
     * loaded; onLastItemVisible loads only while this is not 2.
     */
    private volatile int loadState = 0;
    private ObservableAsyncTask loadTask;
    /**
     * Set by pull-to-refresh so the task requests offset 0 and the result replaces the adapter
     * contents; cleared after every finished task.
     */
    private boolean isRefreshing;
    /**
     * True at start and after a prize switch, so that onTaskStart shows the blocking progress
     * dialog; cleared after every finished task.
     */
    private boolean firstLoad = true;
    /**
     * Overwritten in onCreate by the "lotRank" extra (default 1) and used for the toolbar title
     * and the analytics event.
     */
    private int rank = 4;//当前页面对应的rank等级
    /**
     * Replaced by LoadTask with the fetched list's map; the result handler shows only the users of
     * the group buildGroups puts first.
     */
    HashMap<Long, List<LotUserData>> dataMap = new HashMap<>();

    private RecordHandler handler = new RecordHandler(this);

    /**
     * The left layout and button both scroll left, the right ones right; in Arabic locales the
     * directions swap because the strip starts at its right end and the arrow images are swapped
     * in initViews.
     */
    private View.OnClickListener arrowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_giftscroll_left
                    || v.getId() == R.id.layout_giftscroll_left) {
                if (AnalyticsUtil.isArabicLocale(PrizeClassRecordDetailActivity.this)) {
                    scrollGiftRight();
                } else {
                    scrollGiftLeft();
                }
            } else if (v.getId() == R.id.layout_giftscroll_right
                    || v.getId() == R.id.btn_giftscroll_right) {
                if (AnalyticsUtil.isArabicLocale(PrizeClassRecordDetailActivity.this)) {
                    scrollGiftLeft();
                } else {
                    scrollGiftRight();
                }
            }
        }
    };

    /**
     * Prefers the short name and falls back to the prize name when the short name is null or
     * empty.
     */
    private String getDisplayName(LotUserData data) {
        return !TextUtils.isEmpty(data.getShort_name()) ? data.getShort_name() : data.getPrize_name();
    }

    /**
     * 键值对无序转有序列表
     */
    private List<RecordGroup> buildGroups(HashMap<Long, List<LotUserData>> map) {
        // Map entries with a null or empty list are dropped, and the order follows HashMap
        // iteration, not key order. Each group takes its name and image from its first user; for
        // example {5:[a,b], 7:[]} yields one group with count 2.
        List<RecordGroup> groups = new ArrayList<RecordGroup>();
        Iterator<Map.Entry<Long, List<LotUserData>>> it = map.entrySet().iterator();
        Map.Entry<Long, List<LotUserData>> entry;
        while (it.hasNext()) {
            RecordGroup g = new RecordGroup();
            entry = it.next();
            List<LotUserData> data = entry.getValue();
            if (data != null && data.size() > 0) {
                g.name = getDisplayName(data.get(0));
                g.count = data.size();
                g.userList = data;
                g.imageId = data.get(0).getImageId();
                groups.add(g);
            }
        }
        return groups;
    }

    /**
     * Must run before bindListeners and initAdapters, which use the views found here.
     */
    private void initViews() {
        recordList = (PullToRefreshListView) findViewById(R.id.record_list_view);
        giftScroll = (HorizontalListView) findViewById(R.id.lv_gift_scroll);
        // Gives the strip the handler whose messages show or hide the arrow buttons.
        giftScroll.initHandler(handler);

        giftLeftLayout = (RelativeLayout) findViewById(R.id.layout_giftscroll_left);
        giftLeftButton = (ImageView) findViewById(R.id.btn_giftscroll_left);

        giftRightLayout = (RelativeLayout) findViewById(R.id.layout_giftscroll_right);
        giftRightButton = (ImageView) findViewById(R.id.btn_giftscroll_right);

        //底部正在加载
        footerView = LayoutInflater.from(this).inflate(R.layout.lottery_list_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.text_footer);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.progressBar_footer);
        // Added as not selectable; onTaskFinished later shows it with either a "get more" spinner
        // or a "no more" text.
        recordList.getRefreshableView().addFooterView(footerView, null, false);

        // Swapping the images keeps each arrow pointing the way it scrolls once the click listener
        // swaps directions.
        if (AnalyticsUtil.isArabicLocale(this)) {
            giftLeftButton.setImageResource(R.drawable.lot_btn_prize_right);
            giftRightButton.setImageResource(R.drawable.lot_btn_prize_left);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            // isFirstGradePage comes from the base class; the up arrow appears only on pages that
            // are not the first grade, and the title uses the rank already read in onCreate.
            getSupportActionBar().setDisplayHomeAsUpEnabled(!isFirstGradePage);
            getSupportActionBar().setTitle(LevelNameUtil.getLevelName(this, rank));
        }
    }

    private void bindListeners() {
        giftLeftLayout.setOnClickListener(arrowClickListener);
        giftRightLayout.setOnClickListener(arrowClickListener);
        giftLeftButton.setOnClickListener(arrowClickListener);
        giftRightButton.setOnClickListener(arrowClickListener);

        recordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // A refresh resets the paging state and hides the footer; isRefreshing makes
                // LoadTask fetch from offset 0.
                loadState = 0;
                isRefreshing = true;
                footerView.setVisibility(View.GONE);
                startLoad();
            }
        });

        recordList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // loadIfIdle skips the request while a task is still running, so repeated
                // end-of-list callbacks do not fetch the same page twice.
                if (loadState != 2) {
                    loadIfIdle();
                }
            }
        });

        giftScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // In Arabic locales the position is mirrored: with 5 records, position 0 selects
                // record 4.
                int selectedPosition = position;
                if (AnalyticsUtil.isArabicLocale(PrizeClassRecordDetailActivity.this)) {
                    selectedPosition = recentRecords.size() - position - 1;
                }

                // Switching prize brings the progress dialog back, resets paging and clears the
                // adapter before startLoad, whose page offset is read from the adapter count.
                firstLoad = true;
                recordAdapter.clear();
                loadState = 0;
                giftAdapter.setSelectedPosition(selectedPosition);
                cateId = recentRecords.get(selectedPosition).getCateId();
                prizeId = recentRecords.get(selectedPosition).getPrizeId();
                // Calls startLoad directly, so a running task can be overtaken; onTaskFinished
                // ignores any task that is no longer loadTask.
                startLoad();
                reportPrizeClick();
            }
        });

         // Reports once at setup with the prizeId from the Intent.
         reportPrizeClick();
    }


    /**
     * Moves back 100 units and clamps at 0: from 150 it goes to 50, from 80 to 0.
     */
    private void scrollGiftLeft() {
        int currentX = giftScroll.getCurrentX();
        if (currentX > 100) {
            currentX -= 100;
            giftScroll.scrollTo(currentX);
        } else {
            giftScroll.scrollTo(0);
        }
    }

    /**
     * Moves forward 100 units and clamps at the strip's end: with maxX 500, 300 goes to 400 and
     * 450 goes to 500.
     */
    private void scrollGiftRight() {
        int currentX = giftScroll.getCurrentX();
        int maxX = giftScroll.getMaxX();
        if ((maxX - currentX) > 100) {
            currentX += 100;
            giftScroll.scrollTo(currentX);
        } else {
            giftScroll.scrollTo(maxX);
        }
    }

    /**
     * The user adapter starts with no data; loadIfIdle then fetches the first page while firstLoad
     * is still true.
     */
    private void initAdapters() {
        List<RecordGroup> list = toGroups(this.recentRecords);
        giftAdapter = new PrizeGiftAdapter(this, list);
        giftScroll.setAdapter(giftAdapter);

        if (AnalyticsUtil.isArabicLocale(this)) {
            // In Arabic locales the strip opens at its right end.
            giftScroll.scrollTo(giftScroll.getMaxX());
        }

        recordAdapter = new LotUserAdapter(this, null);
        recordList.setAdapter(recordAdapter);

        loadIfIdle();
    }

    /**
     * Each load gets a new task that replaces loadTask, which makes results from older tasks
     * stale; the params are empty because runTask reads the activity's fields.
     */
    private void startLoad(){
        loadTask = new LoadTask();
        loadTask.setListener(taskListener);

        TaskParams params = new TaskParams();
        loadTask.execute(new TaskParams[]{params});

    }
    private TaskListener taskListener = new TaskListenerAdapter(){
        @Override
        public void onTaskStart(ObservableAsyncTask task) {
            // Only the first load for a prize shows the dialog; it can be cancelled with back, and
            // later pages rely on the footer spinner.
            if (firstLoad) {
                footerView.setVisibility(View.GONE);
                progressDialog = ProgressDialog
                        .show(PrizeClassRecordDetailActivity.this, "", getString(R.string.lot_get_data_waiting),
                                true);
                progressDialog.setCancelable(true);
            }
        }

        @Override
        public void onTaskFinished(ObservableAsyncTask task, TaskResult taskResult) {
            // Results from a superseded task are dropped, so they cannot append users from a
            // previously selected prize.
            if (task != loadTask) {
                return;
            }
            // The refresh indicator and the dialog are closed on both success and failure, before
            // the result is handled.
            recordList.onRefreshComplete();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (taskResult == TaskResult.OK) {
                // On success with a null list or an empty map, the adapter and footer stay as they
                // were.
                if (userDataList != null && dataMap != null && dataMap.size() > 0) {
                    List<LotUserData> list = buildGroups(dataMap).get(0).userList;
                    if (isRefreshing) {
                        recordAdapter.clear();
                    }
                    recordAdapter.addUsers(list);
                    // Paging ends once the adapter holds as many users as the list's count. With a
                    // count of 45, after 20 and 40 users loadState is 1, and after 45 it is 2.
                    if (recordAdapter.getCount() == userDataList.getCount()) {
                        footerView.setVisibility(View.VISIBLE);
                        footerText.setText(R.string.lot_load_nomore);
                        footerProgress.setVisibility(View.GONE);
                        loadState = 2;
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                        footerText.setText(R.string.lot_get_more);
                        footerProgress.setVisibility(View.VISIBLE);
                        loadState = 1;
                    }
                }
            } else {
                // An error with code "-1" gets the network message; every other failure gets the
                // connection-failed message.
                if(task.error != null && "-1".equals(task.getErrorCode())){
                    ToastUtil2.showShortToast(PrizeClassRecordDetailActivity.this, getString(R.string.lot_network_exception));
                }else{
                    ToastUtil2.showShortToast(PrizeClassRecordDetailActivity.this, getString(R.string.lot_connection_fail));
                }
            }

            // Cleared after any result, so the next load appends pages without a dialog.
            isRefreshing = false;
            firstLoad = false;
        }
    };



    /**
     * One group per record, in list order, with no user list; used only to fill the prize strip.
     */
    public List<RecordGroup> toGroups(List<RecentLotteryRecord> records) {
        List<RecordGroup> g = new ArrayList<RecordGroup>();
        for (RecentLotteryRecord r : records) {
            RecordGroup group = new RecordGroup();
            group.name = r.getPrizeName();
            group.imageId = r.getPrizeDentryId();
            group.count = r.getCount();
            g.add(group);
        }
        return g;
    }


    private class LoadTask extends ObservableAsyncTask {

        @Override
        protected TaskResult runTask(TaskParams... params) {
            // 当做网络请求
            TaskResult taskResult = TaskResult.OK;
            try {
                // A refresh asks for offset 0; otherwise the adapter count is the offset, so with
                // 40 users shown it asks for 40 to 59.
                if (isRefreshing) {
                    userDataList = LotteryFacade.getInstance().getLotteryDao().getPrizeUsers(turnId, cateId, prizeId, 0, pageSize);
                } else {
                    userDataList = LotteryFacade.getInstance().getLotteryDao().getPrizeUsers(turnId, cateId, prizeId, recordAdapter.getCount(), pageSize);
                }
                // If the DAO returns null, dataMap keeps the previous map, but onTaskFinished
                // checks userDataList first and shows nothing.
                if (userDataList != null) {
                    dataMap = userDataList.getDataMap();
                }

            } catch (final DaoException e) {
                // The wrapper's toast is posted to the UI thread; the task still returns FAILED,
                // so the listener also shows its own toast.
                runOnUiThread(new Runnable() {
                    public void run() {
                        new LotteryDaoExceptionWrapper(e).showMessageToast(PrizeClassRecordDetailActivity.this);
                    }
                });
                e.printStackTrace();
                taskResult = TaskResult.FAILED;
            } catch (Exception e) {
                e.printStackTrace();
                taskResult = TaskResult.FAILED;
            }
            return taskResult;
        }
    }

    /**
     * Sends the current rank and prizeId, so after a strip click it reports the newly selected
     * prize.
     */
    protected void reportPrizeClick() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("rank", rank);
        params.put("prizeId", prizeId);
        AnalyticsUtil.trackEventWithParams(this, "social_lottery_rank_click_prize", params);
    }


    public void loadIfIdle() {
        // Starts a load when there is no task yet or the current one is not RUNNING, i.e. pending
        // or finished.
        if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            startLoad();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_public_detail_list);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults apply only to missing extras: rank 1 and ids 0.
            rank = intent.getIntExtra("lotRank", 1);
            turnId = intent.getLongExtra("turnId", 0L);
            cateId = intent.getLongExtra("cateId", 0L);
            prizeId = intent.getLongExtra("prizeId", 0L);
            recentRecords = (List<RecentLotteryRecord>) intent.getSerializableExtra("data_lottery_detail");
        }
        // Views must exist before listeners are bound, and initAdapters starts the first load.
        initViews();
        bindListeners();
        initAdapters();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // Shows or hides the scroll arrows on messages sent by the gift list
    private static class RecordHandler extends Handler {
        /**
         * The handler holds the activity weakly and ignores messages once the activity has been
         * collected.
         */
        private WeakReference<PrizeClassRecordDetailActivity> activityRef;

        RecordHandler(PrizeClassRecordDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PrizeClassRecordDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // 10 hides and 11 shows the left button, 20 hides and 21 shows the right button;
            // Arabic locales swap the buttons, and any other code does nothing.
            switch (msg.what) {
                case 10:
                    if (AnalyticsUtil.isArabicLocale(activity)) {
                        activity.giftRightButton.setVisibility(View.INVISIBLE);
                    } else {
                        activity.giftLeftButton.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 11:
                    if (AnalyticsUtil.isArabicLocale(activity)) {
                        activity.giftRightButton.setVisibility(View.VISIBLE);
                    } else {
                        activity.giftLeftButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 20:
                    if (AnalyticsUtil.isArabicLocale(activity)) {
                        activity.giftLeftButton.setVisibility(View.INVISIBLE);
                    } else {
                        activity.giftRightButton.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 21:
                    if (AnalyticsUtil.isArabicLocale(activity)) {
                        activity.giftLeftButton.setVisibility(View.VISIBLE);
                    } else {
                        activity.giftRightButton.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
