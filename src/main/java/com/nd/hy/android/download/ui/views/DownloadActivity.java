/*
 * Shows the download tasks matching a filter string in a list. It lets the user pause, resume or
 * open each one, and delete several after a confirm dialog. The static startActivity overloads
 * pack the filter and a cut-in-line flag into extras, which onCreate reads back. While the
 * activity is resumed, a local broadcast receiver listens for download service events and keeps an
 * in-memory status cache, the task list and a bottom storage summary in step; onResume clears that
 * cache and reloads tasks, and onPause stops listening. Selection state lives in the adapter,
 * which this class switches through changeSelectMode.
 */
package com.nd.hy.android.download.ui.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.service.EventDispatcher;
import com.nd.hy.android.download.core.utils.FileUtil;
import com.nd.hy.android.download.ui.R;
import com.nd.hy.android.download.ui.utils.AbsOnRecyclerItemClickListener;
import com.nd.hy.android.download.ui.utils.StoreUtil;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatus;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatusProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DownloadActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected TextView tvStorageStatus;
    protected TextView tvDelete;
    protected SuperRecyclerView srvDownloadTask;
    protected List<DownloadTask> data = new ArrayList<>();
    protected DownloadTaskAdapter mDownloadTaskAdapter;
    /**
     * Read while the activity object is built, so DownloadManager must already be set up before
     * the activity is created.
     */
    protected String rootDirectory = DownloadManager.getInstance().getRootDownloadDirectory();
    private DownloadEventReceiver eventReceiver;
    protected String taskFilter;
    /**
     * When true, tapping a paused or failed task calls startRightNow instead of start.
     */
    protected boolean mCutInLineMode;

    public static void startActivity(Context context, String taskFilter){
        startActivity(context, taskFilter, false);
    }

    public static void startActivity(Context context, String taskFilter, boolean cutInLineMode) {
        Class<? extends DownloadActivity> clz = DownloadActivity.class;
        startActivity(clz, context, taskFilter, cutInLineMode);
    }

    public static void startActivity(Class<? extends  DownloadActivity> clz, Context context, String taskFilter) {
        startActivity(clz, context, taskFilter, false);
    }

    /**
     * Subclasses pass their own class here, and the extra keys must match those read in onCreate.
     */
    public static void startActivity(Class<? extends  DownloadActivity> clz, Context context, String taskFilter, boolean cutInLineMode) {
        Bundle bundle = new Bundle();
        bundle.putString("extraData", taskFilter);
        bundle.putBoolean("cutInLineMode", cutInLineMode);
        Intent intent = new Intent(context, clz);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_activity_download);
        tvStorageStatus = (TextView) findViewById(R.id.tv_storage_status);
        srvDownloadTask = (SuperRecyclerView) findViewById(R.id.srv_download_task);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        // getToolbar also installs the toolbar as the support action bar and wires its back icon
        // to finish the activity.
        toolbar = getToolbar();

        taskFilter = getIntent().getStringExtra("extraData");
        mCutInLineMode = getIntent().getBooleanExtra("cutInLineMode", false);

        // The filter must be read before initRecyclerView, because its loadTasks call queries with
        // it.
        initRecyclerView();
        bindDeleteAction();
        updateStorageStatus();
    }

    protected void initRecyclerView() {
        mDownloadTaskAdapter = new DownloadTaskAdapter(this, data);

        srvDownloadTask.setLayoutManager(new LinearLayoutManager(this));
        srvDownloadTask.setAdapter(mDownloadTaskAdapter);
        // In select mode a tap only toggles the row's selection. Otherwise the action follows the
        // task state: a completed task opens through onResume's sibling onResourceOpen, a waiting,
        // preparing or downloading task is paused, and a paused or failed task is started again;
        // other states do nothing.
        srvDownloadTask.addOnItemTouchListener(new AbsOnRecyclerItemClickListener(this) {
            @Override
            public void onItemClick(View view, int position) {
                DownloadTask downloadTask = data.get(position);
                if (mDownloadTaskAdapter.isSelectMode()) {
                    if (mDownloadTaskAdapter.isTaskSelected(downloadTask.getTaskId())) {
                        mDownloadTaskAdapter.deselectTask(downloadTask.getTaskId());
                    } else {
                        mDownloadTaskAdapter.selectTask(downloadTask.getTaskId());
                    }
                } else {
                    if (downloadTask.isCompleted()) {
                        onResourceOpen(downloadTask);
                    } else if (downloadTask.isWaiting() || downloadTask.isPreparing() || downloadTask.isDownloading()) {
                        DownloadManager.getInstance().pause(downloadTask.getTaskId());
                    } else if (downloadTask.isPause() || downloadTask.isError()) {
                        if(mCutInLineMode){
                            DownloadManager.getInstance().startRightNow(downloadTask.getTaskId());
                        }else {
                            DownloadManager.getInstance().start(downloadTask.getTaskId());
                        }
                    }
                }
            }
        });

        // Fills the list once here, and onResume loads it again.
        loadTasks();
    }

    protected void bindDeleteAction() {
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the adapter's own live set, not a copy, so the dialog callback sees any
                // later changes to it.
                final Set<Long> selectIds = mDownloadTaskAdapter.getSelectedIds();
                if (selectIds.isEmpty()) {
                    Toast.makeText(DownloadActivity.this, getString(R.string.dl_delete_task_empty), Toast.LENGTH_SHORT).show();
                } else {
                    new AlertDialog.Builder(DownloadActivity.this)
                            .setMessage(R.string.dl_confirm_delete_task)
                            .setPositiveButton(R.string.dl_dialog_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Iterator<Long> iterator = selectIds.iterator();
                                    while (iterator.hasNext()) {
                                        long taskId = iterator.next();
                                        // Each selected id is deleted with the true flag before
                                        // leaving select mode, because changeSelectMode(false)
                                        // clears this same set; in the other order nothing would
                                        // be deleted.
                                        DownloadManager.getInstance().delete(taskId, true);
                                    }
                                    changeSelectMode(false);
                                }
                            }).setNegativeButton(R.string.dl_dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();
                }
            }
        });
    }

    /**
     * Replaces the contents of the shared list in place, since the adapter holds this same list
     * object, then redraws every row.
     */
    private void loadTasks() {
        data.clear();
        data.addAll(DownloadTaskDao.getTasks(taskFilter));
        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    protected Toolbar getToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        toolbar.setTitle(getString(R.string.dl_actionbar_title));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.dl_common_header_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadActivity.this.finish();
            }
        });
        return toolbar;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        getMenuInflater().inflate(R.menu.dl_download_menu, menu1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_delete) {
            changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
        }
        // The delete item toggles select mode but still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    private void updateStorageStatus() {
        // Posted to the view's queue, so it runs later on the main thread. Each run computes the
        // size of the whole root download directory and shows free space and that size in the
        // dl_download_bottom_hit format.
        tvStorageStatus.post(new Runnable() {
            @Override
            public void run() {
                final long downloadTotalByte = FileUtil.getFileSize(new File(rootDirectory));
                tvStorageStatus.setText(String.format(getString(R.string.dl_download_bottom_hit),
                        StoreUtil.getAvailaleSizeFormat(),
                        Formatter.formatFileSize(DownloadActivity.this, downloadTotalByte)));

            }
        });
    }

    /**
     * Swaps the storage text for the delete button, and leaving select mode also empties the
     * adapter's selection.
     */
    protected void changeSelectMode(boolean targetSelectMode) {
        tvStorageStatus.setVisibility(targetSelectMode ? View.GONE : View.VISIBLE);
        tvDelete.setVisibility(targetSelectMode ? View.VISIBLE : View.GONE);
        mDownloadTaskAdapter.setSelectMode(targetSelectMode);
    }

    /**
     * By default this only logs the task id; a subclass can override it to act on completed
     * downloads.
     */
    protected void onResourceOpen(DownloadTask downloadTask){
        Log.d("DownloadActivity", "open downloadTask " + downloadTask.getTaskId());
    }

    private class DownloadEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Progress and delete events refresh the storage summary. A delete drops the task's
            // cached status and reloads the whole list. Any other event caches a fresh status
            // snapshot and repopulates only the bound row for that task, if there is one.
            if (EventDispatcher.isDownloadEvent(intent)) {
                if (EventDispatcher.isProgress(intent.getExtras())
                        || EventDispatcher.isDeleted(intent.getExtras())) {
                    updateStorageStatus();
                }
                long taskId = EventDispatcher.getTaskId(intent.getExtras());
                if (EventDispatcher.isDeleted(intent.getExtras())) {
                    removeDownloadStatus(taskId);
                    loadTasks();
                } else {
                    updateDownloadStatus(taskId);
                    mDownloadTaskAdapter.refreshViewHolder(taskId);
                }
            }
        }

        /**
         * Does nothing if the manager no longer has the task, and failed tasks also carry their
         * error into the cached status.
         */
        private void updateDownloadStatus(long taskId) {
            DownloadTask downloadTask = DownloadManager.getInstance().getDownloadTask(taskId);
            if (downloadTask != null){
                if(downloadTask.isError()){
                    MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId, new MemDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(),
                            downloadTask.getFileSize(), downloadTask.getError()));
                }else {
                    MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId, new MemDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(),
                            downloadTask.getFileSize()));
                }
            }
        }

        private void removeDownloadStatus(long taskId) {
            MemDownloadStatusProvider.INSTANCE.removeDownloadStatus(taskId);
        }
    }

    /**
     * Creates the receiver once and reuses it across resume cycles. The action string must match
     * what the download service broadcasts through LocalBroadcastManager.
     */
    private void registerReceiver2() {
        if (eventReceiver == null) {
            eventReceiver = new DownloadEventReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nd.hy.android.component.download.DownloadService");
        LocalBroadcastManager.getInstance(this).registerReceiver(eventReceiver, filter);
    }

    private void unregisterReceiver2() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver2();

        // Events that arrive while paused are not replayed, so the cache is cleared and the list
        // reloaded on each resume.
        MemDownloadStatusProvider.INSTANCE.clearAll();
        loadTasks();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver2();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode, and only a second press closes the activity.
        if(mDownloadTaskAdapter.isSelectMode()){
            changeSelectMode(false);
        }else {
            super.onBackPressed();
        }
    }
}
