/*
 * Lists the user's lottery records page by page, with pull-to-refresh at both ends. initViews sets
 * up the toolbar and the list and starts a NORMAL load; pulling down reloads from the start, and
 * pulling up fetches the next page. Every load runs a RecordLoadTask: onPreExecute checks the
 * network and resets loadedCount for loads that don't append, doInBackground asks for pageSize
 * records starting at loadedCount, and onPostExecute advances loadedCount, switches between the
 * empty message and the list, and replaces or extends the adapter. loadedCount is the paging
 * offset that all tasks share.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.u.tast.lottery.adapter.MyRecordAdapter;
import com.nd.android.u.tast.lottery.common.LotteryFacade;
import com.nd.android.u.tast.lottery.util.AnalyticsUtil;
import com.nd.android.u.tast.lottery.util.LotteryDaoExceptionWrapper;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 我的奖品记录列表
 */
public class MyLotteryRecordListActivity extends LotteryBaseActivity {

    /** 提示布局 展示无数据里面状态 */
    RelativeLayout messageLayout;
    /** 列表布局 */
    LinearLayout listLayout;
    /** 已加载的记录列表 */
    private MyRecordAdapter recordAdapter;
    /** 下拉刷新视图 */
    private PullToRefreshListView refreshListView;
    /** 列表视图 */
    private ListView listView;
    /** 已获取的数据数量 */
    private int loadedCount = 0;
    /** 每页大小 */
    private int pageSize = 20;

    public MyLotteryRecordListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow unless the inherited isFirstGradePage flag is set.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!isFirstGradePage);
        getSupportActionBar().setTitle(R.string.lot_my_lottery_record);

        refreshListView = (PullToRefreshListView) findViewById(R.id.record_list_view);
        // BOTH allows pulling at either end; onPreExecute restores BOTH for every load that
        // doesn't append.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Arguments (false, true) pick only the footer layout, so only the pull-up gesture shows
        // the load-more label.
        ILoadingLayout layoutProxy = refreshListView.getLoadingLayoutProxy(false, true);
        layoutProxy.setPullLabel(getString(R.string.lot_pull_up_to_load_more));
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRecords(LoadType.PULL_DOWN);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRecords(LoadType.PULL_UP);
            }
        });
        listView = refreshListView.getRefreshableView();
        messageLayout = (RelativeLayout) findViewById(R.id.layout_msg);
        listLayout = (LinearLayout) findViewById(R.id.layout_listview);
        loadRecords(LoadType.NORMAL);
    }

    /**
     * 功能描述：加载数据
     */
    public void loadRecords(LoadType loadType) {
        (new RecordLoadTask(loadType)).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_list);
        initViews();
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

    /**
     * 加载记录异步任务
     */
    private class RecordLoadTask extends
                    AsyncTask<Object, Integer, LotteryRecordGroup> {
        /**
         * Only NORMAL loads create this dialog; for pull loads it stays null.
         */
        private ProgressDialog progressDialog;
        /** 是否成功 */
        private boolean success = true;
        /** 错误信息 */
        private String errorMessage;
        /** 加载类型 */
        private LoadType loadType;

        public RecordLoadTask(LoadType loadType) {
            this.loadType = loadType;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected LotteryRecordGroup doInBackground(Object... params) {
            LotteryRecordGroup recordGroup = null;
            try {
                // The offset is loadedCount, which onPreExecute has already set to 0 for NORMAL
                // and PULL_DOWN; after two full pages it is 40, so a pull-up asks for records 40
                // to 59.
                recordGroup =
                                LotteryFacade.getInstance().getLotteryService()
                                                   .getMyLotteryRecords(loadedCount, pageSize, 0);
            } catch (DaoException e) {
                // DAO errors get their message from the wrapper, and any other exception gets the
                // generic connection-failure text; in both cases recordGroup stays null.
                errorMessage =
                                new LotteryDaoExceptionWrapper(e)
                                                   .getErrorMessage(MyLotteryRecordListActivity.this);
                success = false;
                e.printStackTrace();
            } catch (Exception e) {
                errorMessage = getString(R.string.lot_connection_fail);
                success = false;
                e.printStackTrace();
            }

            return recordGroup;
        }

        @Override
        protected void onPostExecute(LotteryRecordGroup result) {
            // A NORMAL load closes its dialog only if the activity is still alive; pull loads end
            // the refresh indicator instead.
            if (this.loadType == LoadType.NORMAL) {
                if (!MyLotteryRecordListActivity.this.isFinishing()
                                                                                   && progressDialog != null &&
                                                                                        progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                refreshListView.onRefreshComplete();
            }

            if (success && result != null) {
                List<LotteryRecord> records = result.getItems();
                // Adds the size of this page, counting a null item list as 0; an empty first page
                // leaves loadedCount at 0 and shows the message layout.
                loadedCount +=
                                (records == null) ? 0 : records.size();
                if (loadedCount == 0) {
                    messageLayout.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                } else {
                    if (listLayout.getVisibility() != View.VISIBLE) {
                        messageLayout.setVisibility(View.GONE);
                        listLayout.setVisibility(View.VISIBLE);
                    }
                    // Any load other than pull up, or a pull up with no adapter yet, replaces the
                    // adapter, discarding earlier pages.
                    // Pull up appends to the existing adapter.
                    if (loadType != LoadType.PULL_UP || recordAdapter == null) {
                        recordAdapter =
                                        new MyRecordAdapter(
                                                        MyLotteryRecordListActivity.this,
                                                        records);
                        listView.setAdapter(recordAdapter);
                    } else {
                        // An empty pull-up page means no more records; loadedCount stays the same,
                        // so the next pull-up asks for the same offset again.
                        if (records == null || records.isEmpty()) {
                            ToastUtil2.showShortToast(
                                                MyLotteryRecordListActivity.this,
                                                getString(R.string.lot_nomore_data));
                        } else {
                            recordAdapter.addRecords(records);
                        }
                    }
                }
            } else {
                // On failure, loadedCount and the current list are left unchanged.
                ToastUtil2.showShortToast(
                                MyLotteryRecordListActivity.this, errorMessage);
            }
        }

        @Override
        protected void onPreExecute() {
            // AsyncTask does not call onPostExecute for a task cancelled here, so the pull
            // indicator has to be ended before returning.
            if (!AnalyticsUtil.isNetworkAvailable(MyLotteryRecordListActivity.this)) {
                ToastUtil2.showShortToast(MyLotteryRecordListActivity.this,
                                getString(R.string.lot_network_error));
                if (loadType == LoadType.PULL_DOWN
                                || loadType == LoadType.PULL_UP) {
                    refreshListView.onRefreshComplete();
                }
                cancel(true);
                return;
            }

            // Loads that don't append start again from offset 0; only NORMAL shows a progress
            // dialog, and it is indeterminate and cancelable.
            if (loadType != LoadType.PULL_UP) {
                loadedCount = 0;
                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                if (loadType == LoadType.NORMAL) {
                    progressDialog =
                                    ProgressDialog
                                                       .show(MyLotteryRecordListActivity.this,
                                                            "",
                                                            getString(R.string.lot_get_data_waiting),
                                                            true, true);
                }
            }
        }
    }

    /**
     * Chooses how a load shows progress and whether its page replaces the list or is added to it.
     */
    public enum LoadType {
        /** 下拉刷新 */
        PULL_DOWN,
        /** 上拉刷新 */
        PULL_UP,
        /** 正常加载 */
        NORMAL;

        LoadType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
