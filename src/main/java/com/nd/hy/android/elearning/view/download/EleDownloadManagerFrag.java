/*
 * Shows the download tasks chosen by an intent filter value and lets the user pause, resume, open
 * or delete them. The fragment owns the list `data` and hands that same list to
 * EleDownloadTaskAdapter. loadDownloadTasks refills it in place from DownloadTaskDao, so the
 * adapter always reads the current tasks. Between onResume and onPause, a local broadcast receiver
 * handles download-service events: it caches each task's status in MemDownloadStatusProvider, then
 * either repaints one row or reloads the whole list after a deletion. A menu item toggles
 * selection mode, in which taps mark rows and the delete button removes the marked tasks after a
 * confirmation dialog.
 */
package com.nd.hy.android.elearning.view.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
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
import com.nd.hy.android.download.ui.utils.AbsOnRecyclerItemClickListener;
import com.nd.hy.android.download.ui.utils.StoreUtil;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatus;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * <strong>Deprecated!</strong> 下载管理器
 */
@Deprecated
public class EleDownloadManagerFrag extends BaseStudyTabFragment {

    /**
     * Log tag, used by onResourceOpen.
     */
    public static final String TAG = EleDownloadManagerFrag.class.getSimpleName();

    /** 广播事件接收器 */
    private DownloadEventReceiver downloadReceiver;
    /** 下载列表 */
    protected SuperRecyclerView srvDownloadTask;

    /** 删除 */
    protected TextView tvDelete;
    /** 存储空间 */
    protected TextView tvStorageStatus;
    /** 下载列表数据 */
    protected List<DownloadTask> data = new ArrayList<>();
    /** 下载列表适配器 */
    protected EleDownloadTaskAdapter mDownloadTaskAdapter;
    /** 任务过滤的值 */
    protected String taskFilter;
    /** 标题栏 */
    protected Toolbar toolbar;
    /** 下载根目录 */
    protected String rootDirectory = DownloadManager.getInstance().getRootDownloadDirectory();

    @Override protected int getLayoutId() {
        return R.layout.ele_dl_download_layout;
    }

    /**
     * The filter must be read before initViews, because initRecyclerView ends with
     * loadDownloadTasks, which queries with taskFilter.
     */
    @Override protected void afterCreate(Bundle savedInstanceState) {
        readTaskFilter();
        initViews();
    }

    private void readTaskFilter() {
        try {
            // Reads the "extraData" extra of the hosting activity's intent; when it is absent,
            // taskFilter stays null and is passed as is to DownloadTaskDao.getTasks. Any exception
            // is printed and shown in a snack bar, again leaving taskFilter null.
            taskFilter = getActivity().getIntent().getStringExtra("extraData");
        } catch (Exception e) {
            e.printStackTrace();
            showSnackBar(e.getMessage());
        }
    }

    private void initViews() {
        tvStorageStatus = (TextView) findViewCall(R.id.tv_storage_status);
        srvDownloadTask = (SuperRecyclerView) findViewCall(R.id.srv_download_task);
        tvDelete = (TextView) findViewCall(R.id.tv_delete);
        // getToolbar also sets the title, the colour and the back navigation, not just the lookup.
        toolbar = getToolbar();
        // The views above must be found first, since initRecyclerView and the delete binding use
        // them; the delete handler also relies on the adapter created here.
        initRecyclerView();
        bindDeleteAction();
    }

    /**
     * 初始化列表
     */
    protected void initRecyclerView() {
        // The adapter keeps a reference to this same list, which is why loadDownloadTasks clears
        // and refills it rather than assigning a new one.
        mDownloadTaskAdapter = new EleDownloadTaskAdapter(getActivity(), data);
        srvDownloadTask.setLayoutManager(new LinearLayoutManager(getActivity()));
        srvDownloadTask.setAdapter(mDownloadTaskAdapter);
        srvDownloadTask.addOnItemTouchListener(new AbsOnRecyclerItemClickListener(getActivity()) {
            // Left empty on purpose, so child touch requests are ignored by this listener.
            @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public void onItemClick(View view, int i) {
                // The position indexes `data` directly, which matches the adapter's getItem
                // because both read the same list.
                DownloadTask downloadTask = data.get(i);
                // In selection mode a tap only toggles the task id in the adapter's selection set;
                // outside it, the tap acts on the download according to its status.
                if (mDownloadTaskAdapter.isSelectMode()) {
                    // select or deselect
                    if (mDownloadTaskAdapter.isSelected(downloadTask.getTaskId())) {
                        mDownloadTaskAdapter.deselectTask(downloadTask.getTaskId());
                    } else {
                        mDownloadTaskAdapter.selectTask(downloadTask.getTaskId());
                    }
                } else {
                    // A completed task is handed to onResourceOpen, and the return skips the
                    // pause/resume checks below.
                    if (downloadTask.isCompleted()) {
                        onResourceOpen(downloadTask);
                        return;
                    }
                    // Active states (waiting, preparing, downloading) are paused, and paused or
                    // failed tasks are started again; any status matched by neither check gets no
                    // action.
                    if (downloadTask.isWaiting() || downloadTask.isPreparing() || downloadTask.isDownloading()) {
                        DownloadManager.getInstance().pause(downloadTask.getTaskId()); // pause
                    } else if (downloadTask.isPause() || downloadTask.isError()) {
                        DownloadManager.getInstance().start(downloadTask.getTaskId()); // resume
                    }
                }
            }
        });
        // Fills the list once the adapter exists, so the first frame already shows stored tasks.
        loadDownloadTasks();
    }

    /**
     * 绑定删除
     */
    protected void bindDeleteAction() {
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // This is the adapter's own set, not a copy. The confirm handler iterates it when
                // clicked, and only then does changeSelectMode(false) clear it, so every id is
                // deleted before the set empties.
                final Set<Long> selectIds = mDownloadTaskAdapter.getSelectedIds();
                // With nothing selected, a toast is shown instead of the dialog.
                if (selectIds.isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.dl_delete_task_empty), Toast.LENGTH_SHORT).show();
                } else {
                    final AlertDialog dialog =
                            new AlertDialog.Builder(getActivity()).setMessage(R.string.dl_confirm_delete_task)
                                                                  .setPositiveButton(R.string.dl_dialog_confirm,
                                                                          new DialogInterface.OnClickListener() {
                                                                              @Override public void onClick(
                                                                                      DialogInterface dialog, int which) {
                                                                                  // do deleting
                                                                                  Iterator<Long> it = selectIds.iterator();
                                                                                  while (it.hasNext()) {
                                                                                      // Unboxes each id and deletes it with the flag set
                                                                                      // to true; the rows are not removed here but when
                                                                                      // the receiver gets the deleted event and reloads
                                                                                      // the list.
                                                                                      long taskId = it.next().longValue();
                                                                                      DownloadManager.getInstance()
                                                                                              .delete(taskId, true);
                                                                                  }
                                                                                  // Leaves selection mode, which clears the selection
                                                                                  // and brings back the storage line.
                                                                                  changeSelectMode(false);
                                                                              }

                                                                          }).setNegativeButton(R.string.dl_dialog_cancel,
                                            new DialogInterface.OnClickListener() {
                                                @Override public void onClick(DialogInterface dialog, int which) {
                                                    // Cancel only closes the dialog, so the selection
                                                    // and selection mode stay as they were.
                                                    dialog.dismiss();
                                                }
                                            }).create();
                    dialog.show();
                }
            }
        });
    }

    private void loadDownloadTasks() {
        // Clearing and refilling the shared list, then notifying, redraws every row against the
        // new task set.
        data.clear();
        data.addAll(DownloadTaskDao.getTasks(taskFilter));
        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    protected Toolbar getToolbar() {
        // The navigation icon finishes the hosting activity, so back from the toolbar closes the
        // whole screen, not just this fragment.
        Toolbar toolbar = (Toolbar) findViewCall(R.id.tb_toolbar);
        toolbar.setTitle(getString(R.string.dl_actionbar_title));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.dl_common_header_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivity().finish();
            }
        });
        return toolbar;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that contains menu_delete, which is handled in onOptionsItemSelected.
        getActivity().getMenuInflater().inflate(R.menu.dl_download_menu, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            // The delete menu item toggles selection mode; switching it off also discards the
            // current selection.
            changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateStorageStatus() {
        // Posting to the text view runs the update on the UI thread, which matters because the
        // receiver calls this on every progress event. The size of the root download directory and
        // the free space fill the two placeholders of dl_download_bottom_hit.
        tvStorageStatus.post(new Runnable() {
            @Override public void run() {
                File downloadFile = new File(rootDirectory);
                long downloadTotalByte = FileUtil.getFileSize(downloadFile);
                tvStorageStatus.setText(String.format(getString(R.string.dl_download_bottom_hit),
                        StoreUtil.getAvailaleSizeFormat(),
                        Formatter.formatFileSize(getActivity(), downloadTotalByte)));
            }
        });
    }

    /**
     * 切换模式
     * @param targetSelectMode 目标选择模式
     */
    protected void changeSelectMode(boolean targetSelectMode) {
        // The storage line and the delete button are shown one at a time: selection mode shows the
        // delete button and hides the storage line.
        tvStorageStatus.setVisibility(targetSelectMode ? View.GONE : View.VISIBLE);
        tvDelete.setVisibility(targetSelectMode ? View.VISIBLE : View.GONE);
        mDownloadTaskAdapter.setSelectMode(targetSelectMode);
    }

    /**
     * 任务打开
     * @param downloadTask 下载任务
     */
    protected void onResourceOpen(DownloadTask downloadTask) {
        // It only logs the task id; overriding this is the way to make a tap on a completed task
        // open it.
        Logger.d(TAG, "onResourceOpen()", "open downloadTask " + downloadTask.getTaskId());
    }

    /**
     * 广播接收器广播事件
     */
    private class DownloadEventReceiver extends BroadcastReceiver {
        /**
         * Handles only events that EventDispatcher recognises as download events; all other
         * broadcasts on this action are ignored.
         */
        @Override public void onReceive(Context context, Intent intent) {
            if (EventDispatcher.isDownloadEvent(intent)) {
                // The storage text is refreshed only when bytes change, that is on progress or
                // deletion.
                if (EventDispatcher.isProgress(intent.getExtras()) || EventDispatcher.isDeleted(intent.getExtras())) {
                    updateStorageStatus();
                }
                long taskId = EventDispatcher.getTaskId(intent.getExtras());
                // A deleted task loses its cached status and the list is reloaded from the DAO,
                // since its row must go. Any other event refreshes the cached status and repaints
                // just that task's row, if a holder for it is attached.
                if (EventDispatcher.isDeleted(intent.getExtras())) {
                    removeTaskStatus(taskId);
                    loadDownloadTasks();
                } else {
                    loadTaskStatus(taskId);
                    mDownloadTaskAdapter.refreshTask(taskId);
                }
            }
        }

        private void loadTaskStatus(long taskId) {
            // When the manager no longer knows the task, the cache is left as it is, and the
            // caller still repaints the row with the old status.
            DownloadTask downloadTask = DownloadManager.getInstance().getDownloadTask(taskId);
            if (downloadTask != null) {
                // Only the error variant carries the error message, which populateView shows as
                // the status text.
                if (downloadTask.isError()) {
                    MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId,
                            new MemDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(),
                                    downloadTask.getFileSize(), downloadTask.getError()));
                } else {
                    MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId,
                            new MemDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(),
                                    downloadTask.getFileSize()));
                }
            }
        }

        private void removeTaskStatus(long taskId) {
            MemDownloadStatusProvider.INSTANCE.removeDownloadStatus(taskId);
        }
    }

    /**
     * The receiver is created once and reused across resume cycles. LocalBroadcastManager delivers
     * only in-process broadcasts for the DownloadService action.
     */
    private void registerDownloadReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadEventReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nd.hy.android.component.download.DownloadService");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver, filter);
    }

    private void unregisterDownloadReceiver() {
        // Paired with registerDownloadReceiver in onPause, so the same instance is removed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
    }

    /**
     * Events arrive only while resumed. Clearing the status cache on resume discards statuses
     * gathered before, and the full redraw makes every row read the status again.
     */
    @Override public void onResume() {
        super.onResume();
        registerDownloadReceiver();
        // reset cached statuses when resumed
        MemDownloadStatusProvider.INSTANCE.clearAll();
        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    @Override public void onPause() {
        super.onPause();
        unregisterDownloadReceiver();
    }

    /**
     * String resource used as this tab's title.
     */
    @Override public int getSubPageTitle() {
        return R.string.ele_download;
    }
}
