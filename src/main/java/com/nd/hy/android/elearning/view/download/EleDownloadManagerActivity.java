/*
 * Shows the download tasks matching the type passed in at launch and lets the user open finished
 * ones, pause or resume the rest, or select several and delete them. The task filter read in
 * onCreate feeds loadDownloadTasks, which refills the shared data list that the adapter and the
 * click handlers both index by position. While the screen is resumed, a local broadcast receiver
 * listens for download events: deletions reload the whole list, and other events cache a fresh
 * status snapshot and refresh one row. Select mode is switched only through changeSelectMode, and
 * mSelectCount mirrors the adapter's selection so the delete label and the select-all label stay
 * in step.
 */
package com.nd.hy.android.elearning.view.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.service.EventDispatcher;
import com.nd.hy.android.download.ui.utils.AbsOnRecyclerItemClickListener;
import com.nd.hy.android.download.ui.utils.StoreUtil;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatus;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.elearning.widget.CommonConfirmDlg;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.player.CoursePlayerLauncher;
import com.nd.hy.android.platform.course.view.player.reader.html5.WebViewActivity;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.video.engine.model.ScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class EleDownloadManagerActivity extends AppCompatActivity {

    public static final String TAG = EleDownloadManagerActivity.class.getSimpleName();
    private DownloadEventReceiver downloadReceiver;
    protected SuperRecyclerView srvDownloadTask;
    /**
     * Refilled in place by loadDownloadTasks rather than replaced, so the reference handed to the
     * adapter and read by the click handlers stays the same.
     */
    protected List<DownloadTask> data = new ArrayList<>();
    /**
     * Value of the "extraData" extra, passed unchanged to DownloadTaskDao.getTasks; it is null
     * when the activity is started without that extra.
     */
    protected String taskFilter;
    protected EleDownloadTaskAdapter mDownloadTaskAdapter;
    protected TextView tvStorageStatus;
    protected LinearLayout mLlDelete;
    /**
     * Cached number of selected tasks, recomputed from the adapter after each selection change and
     * reset to 0 when leaving select mode; comparing it with data.size() decides between
     * select-all and deselect-all.
     */
    protected int mSelectCount;
    protected ImageView ivCancel;
    protected TextView tvCenter;
    private LinearLayout selectAllLayout;//全选
    private TextView selectAllText;
    private TextView  deleteText;//删除
    private LinearLayout deleteBar;//可操作删除bar
    protected TextView tvRight;
    private CoursePlayerLauncher coursePlayerLauncher;

    /**
     * The task type is stored under "extraData", the key onCreate reads back as the task filter;
     * clazz allows a subclass of this screen to be launched.
     */
    public static void startActivity(Class<? extends Activity> clazz,Context context, String taskType) {

        Bundle bundle = new Bundle();
        bundle.putString("extraData", taskType);

        Intent intent = new Intent(context, clazz);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_dl_download_layout);

        tvStorageStatus = (TextView) findViewById(R.id.tv_storage_status);
        srvDownloadTask = (SuperRecyclerView) findViewById(R.id.srv_download_task);
        deleteBar = (LinearLayout) findViewById(R.id.ll_delete_bar);

        selectAllLayout = (LinearLayout) findViewById(R.id.ll_select_all);
        selectAllText = (TextView) findViewById(R.id.tv_select_all);
        mLlDelete = (LinearLayout) findViewById(R.id.ll_delete);

        deleteText = (TextView) findViewById(R.id.tv_delete);
        // Must be read before initRecyclerView, whose loadDownloadTasks call queries with it.
        taskFilter = getIntent().getStringExtra("extraData");
        coursePlayerLauncher = new CoursePlayerLauncher(this);
        bindTopBarActions();
        // Runs after every view lookup above, because it ends by calling updateDeleteBtnText,
        // which writes to deleteText, deleteBar and selectAllText.
        initRecyclerView();
        bindDeleteAction();
    }

    private void bindTopBarActions() {
        this.ivCancel = ((ImageView) findViewById(R.id.iv_cancel));
        this.tvCenter = (TextView) findViewById(R.id.tv_center);
        this.tvRight = (TextView) findViewById(R.id.tv_edit);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avoids calling finish a second time if the activity is already finishing.
                if (!isFinishing()) {
                    finish();
                }
            }

        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists by the time a click can arrive, since initRecyclerView runs
                // in onCreate.
                changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
            }
        });

    }


    private Activity getActivityContext() {
        return this;
    }

    protected void initRecyclerView() {
        mDownloadTaskAdapter = new EleDownloadTaskAdapter(getActivityContext(),data);

        srvDownloadTask.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        srvDownloadTask.setAdapter(mDownloadTaskAdapter);
        srvDownloadTask.addOnItemTouchListener(new AbsOnRecyclerItemClickListener(getActivityContext()) {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }


            @Override
            public void onItemClick(View view, int position) {
                try {

                    // Ignores clicks past the end of the list; for example, with 3 tasks, position
                    // 3 gives 3 < 4 and returns.
                    if (data != null && data.size() < position + 1) {//位置超出列表范围时忽略点击
                        return;
                    }

                    DownloadTask downloadTask = data.get(position);
                    // In select mode a tap toggles selection by task id, not by position, and then
                    // recounts the selection from the adapter.
                    if (mDownloadTaskAdapter.isSelectMode()) {
                        if (mDownloadTaskAdapter.isSelected(downloadTask.getTaskId())) {
                            mDownloadTaskAdapter.deselectTask(downloadTask.getTaskId());
                        } else {
                            mDownloadTaskAdapter.selectTask(downloadTask.getTaskId());
                        }
                        mSelectCount = getCheckedCount();
                        updateDeleteBtnText();
                    } else {
                        // Outside select mode the task state picks the action: a completed task
                        // opens, a waiting, preparing or downloading task pauses, and a paused or
                        // failed task restarts; any other state does nothing.
                        if (downloadTask.isCompleted()) {
                            onResourceOpen(downloadTask);
                        } else if (downloadTask.isWaiting() || downloadTask.isPreparing() || downloadTask.isDownloading()) {
                            DownloadManager.getInstance().pause(downloadTask.getTaskId());
                        } else if (downloadTask.isPause() || downloadTask.isError()) {
                            DownloadManager.getInstance().start(downloadTask.getTaskId());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Loads the tasks first, so the initial delete label and select-all label are computed
        // against the loaded list.
        loadDownloadTasks();
        mSelectCount = getCheckedCount();
        updateDeleteBtnText();
        updateStorageStatus();
    }

    /**
     * 绑定【删除】与[全选]按钮的点击事件
     */
    protected void bindDeleteAction() {

        // A tap anywhere on the bar is forwarded to the delete button's own listener.
        deleteBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlDelete.callOnClick();
            }

        });
        mLlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Set<Long> selectIds = mDownloadTaskAdapter.getSelectedIds();
                // With nothing selected, only a toast is shown and no dialog opens.
                if (selectIds.isEmpty()) {//判断当前删除的任务数量为0时
                    Toast.makeText(getActivityContext(), getString(R.string.dl_delete_task_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                showDeleteConfirmDialog(selectIds);

            }
        });

        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int allSize = data.size();
                if (allSize > 0) {//只有总的任务数大于0才执行
                    // Toggle rule: with 5 tasks and 5 selected, a tap clears the selection; with 3
                    // of 5 selected, it selects all.
                    if (allSize == mSelectCount) {//已全选时，再次点击时全部取消
                        mDownloadTaskAdapter.clearSelection();
                    } else {//全选选中
                        mDownloadTaskAdapter.selectAll();
                    }
                    mSelectCount = getCheckedCount(); //重新计算选中的数量
                    updateDeleteBtnText();
                }
            }
        });
    }

    private void showDeleteConfirmDialog(final Set<Long> selectIds) {
        // The dialog is built lazily through the builder and shown under CommonConfirmDlg.TAG.
        ViewUtil.safeShowDialogFragment(getSupportFragmentManager(), new ViewUtil.IDialogBuilder() {
            @Override
            public DialogFragment build() {
                return createDeleteDialog();
            }

            public CommonConfirmDlg createDeleteDialog() {
                return createDeleteConfirmDialog(selectIds);
            }
        }, CommonConfirmDlg.TAG);
    }

    private CommonConfirmDlg createDeleteConfirmDialog(final Set<Long> selectIds) {

        final CommonConfirmDlg downloaderDeleteConfirmDlg = new CommonConfirmDlg();
        downloaderDeleteConfirmDlg.setContentGravity(Gravity.CENTER_HORIZONTAL);
        downloaderDeleteConfirmDlg.setTitle(R.string.ele_download_delet_title);
        // The dialog text is filled with the number of selected tasks.
        downloaderDeleteConfirmDlg.setContent(getString(R.string.ele_download_delet_content, selectIds.size()));
        downloaderDeleteConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {

            @Override
            public void OnLeftClickListener() {
                downloaderDeleteConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                // Each selected task is deleted with the flag set to true; the list itself is
                // reloaded only by the receiver when it gets a deleted event.
                for (long taskId : selectIds) {
                    DownloadManager.getInstance().delete(taskId, true);
                }
                // Leaving select mode also resets the selected count and the labels.
                changeSelectMode(false);
                downloaderDeleteConfirmDlg.dismiss();
            }
        });
        return downloaderDeleteConfirmDlg;
    }

    private void loadDownloadTasks() {
        // The list is cleared before refilling, so tasks no longer returned for this filter drop
        // out; the adapter is then told that every row may have changed.
        data.clear();
        data.addAll(DownloadTaskDao.getTasks(taskFilter));
        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the toolbar title and colour, installs it as the support action bar, and makes its
     * navigation icon finish the activity.
     */
    protected Toolbar getToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_toolbar);

        toolbar.setTitle(getString(R.string.dl_actionbar_title));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.dl_common_header_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivityContext().finish();
            }
        });
        return toolbar;
    }

    public int getCheckedCount() {

        // Returns 0 while the adapter has not yet been created.
        return mDownloadTaskAdapter != null ? mDownloadTaskAdapter.getSelectedCount().intValue() : 0;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getActivityContext().getMenuInflater().inflate(R.menu.dl_download_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_delete){
            // The delete menu item toggles select mode in the same way as the top-bar edit button.
            changeSelectMode(!mDownloadTaskAdapter.isSelectMode());

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 延后刷新存储容量显示
     */
    private void refreshStorageStatusLater() {
        // Posting defers the update to a later pass of the view's message queue instead of running
        // it inside the broadcast callback, which fires on every progress event.
        tvStorageStatus.post(new Runnable() {
            @Override
            public void run() {
                updateStorageStatus();
            }
        });

    }

    private void updateStorageStatus() {
        // Formats the currently available storage size into the bottom hint.
        tvStorageStatus.setText(String.format(getString(R.string.dl_download_bottom_hit), StoreUtil.getAvailaleSizeFormat()));
    }

    protected void changeSelectMode(boolean targetSelectMode) {
        // Select mode swaps the storage line for the delete bar.
        tvStorageStatus.setVisibility(targetSelectMode ? View.GONE : View.VISIBLE);
        deleteBar.setVisibility(targetSelectMode ? View.VISIBLE : View.GONE);
        mDownloadTaskAdapter.setSelectMode(targetSelectMode);
        // Reads the state back from the adapter after setting it; entering select mode keeps the
        // current count, while leaving it zeroes the count.
        if (!mDownloadTaskAdapter.isSelectMode()) {//退出编辑模式时把选中的数量重置
            mSelectCount = 0;
            updateDeleteBtnText();
        }

        if (targetSelectMode) {
            tvRight.setText(R.string.confirm_cancel);
        } else {
            tvRight.setText(R.string.ele_edit);
        }
    }

    /**
     * 打开已下载完成的资源
     * @param downloadTask
     */
    protected void onResourceOpen(DownloadTask downloadTask) {
        try {
            // Expects the first repository's extra data to be JSON whose
            // "repoExtraDataPlatformResource" key holds a serialized PlatformResource; a missing
            // key or malformed JSON throws and is caught below.
            ResourceRepository repo = downloadTask.getRepositories().get(0);
            String jsonString = repo.getExtraData();
            JSONObject extraDataJson = new JSONObject(jsonString);

            String platformResourceStr = extraDataJson.getString("repoExtraDataPlatformResource");
            PlatformResource platformResource = ObjectMapperUtils.getMapperInstance().readValue(platformResourceStr,PlatformResource.class);
            // Videos and non-three-screen documents reach the offline player below; three-screen
            // documents open in a web view; all other types return without opening anything.
            switch (platformResource.getType()){
                case VIDEO://视频
                    break;
                case DOCUMENT://文本
                    //三屏格式的文档用网页打开，其余交给播放器
                    String dataDocument = null;
                    // A missing document entry is only logged; dataDocument stays null and the
                    // document goes to the player.
                    try {
                        dataDocument = extraDataJson.getString("repoExtraDataDocument");
                    }
                    catch (Exception exp){
                        Ln.d(exp.getMessage());
                    }

                    if(dataDocument != null ) {
                        DocumentResource dcResource = ObjectMapperUtils.getMapperInstance().readValue(dataDocument,DocumentResource.class);
                        // A three-screen document is opened from the local path of the task's
                        // first resource and skips the player.
                        if(dcResource != null && dcResource.getPlayFormat().equals("threescreen")) {
                            Document doc = new Document(dcResource.getTitle());
                            String packPath = downloadTask.getResources().get(0).getLocalPath();
                            doc.setDocUri(packPath);
                            WebViewActivity.start(this, doc);
                            return;
                        }
                    }
                    break;
                default:
                    return;
            }

            // Starts the player offline from the downloaded task, with fill scaling for video and
            // fit-width for the reader.
            coursePlayerLauncher.start(new CoursePlayerLauncher.ConfigBuilder()
                    .setDownloadTask(downloadTask)
                    .setScaleType(ScaleType.FitFill)
                    .setReaderFitWidth(true)
                    .setOffline(true)
                    .build());
        }
        catch (Exception ex){

            // Any failure, such as no repository or unparsable data, is logged at debug level and
            // nothing opens.
            Ln.d(ex.getMessage());
        }

    }

    private void registerDownloadReceiver(){
        // The receiver is created once and reused across later onResume calls.
        if(downloadReceiver == null){
            downloadReceiver = new DownloadEventReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nd.hy.android.component.download.DownloadService");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // for this action are received.
        LocalBroadcastManager.getInstance(getActivityContext()).registerReceiver(downloadReceiver, filter);
    }

    private void unregisterDownloadReceiver(){
        // Paired with the registration in onResume, so events are handled only while the screen is
        // in the foreground.
        LocalBroadcastManager.getInstance(getActivityContext()).unregisterReceiver(downloadReceiver);
    }

    private class DownloadEventReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context ctx,Intent intent){
            if(EventDispatcher.isDownloadEvent(intent)){
                // Storage figures change only when bytes arrive or files are removed, so only
                // progress and deleted events refresh them.
                if(EventDispatcher.isProgress(intent.getExtras()) || EventDispatcher.isDeleted(intent.getExtras())){
                    refreshStorageStatusLater();
                }
                long taskId = EventDispatcher.getTaskId(intent.getExtras());
                // A deletion drops the cached status and reloads the whole list; any other event
                // caches a fresh status snapshot and redraws only that task's row.
                if(EventDispatcher.isDeleted(intent.getExtras())){
                    removeDownloadStatus(taskId);
                    loadDownloadTasks();
                }else{
                    updateDownloadStatus(taskId);
                    mDownloadTaskAdapter.refreshTask(taskId);
                }
            }
        }

        /**
         * Copies status, progress and file size from the manager into the shared in-memory status
         * cache, adding the error only for failed tasks; an unknown task id leaves the cache
         * untouched.
         */
        private void updateDownloadStatus(long taskId) {
            DownloadTask downloadTask = DownloadManager.getInstance().getDownloadTask(taskId);

            if(downloadTask != null){
                if(downloadTask.isError()){
                    MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId,
                            new MemDownloadStatus(downloadTask.getStatus(),downloadTask.getProgress(), downloadTask.getFileSize(), downloadTask.getError()));
                }else{
                    MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId,
                            new MemDownloadStatus(downloadTask.getStatus(),downloadTask.getProgress(), downloadTask.getFileSize()));
                }
            }


        }

        private void removeDownloadStatus(long taskId) {
            MemDownloadStatusProvider.INSTANCE.removeDownloadStatus(taskId);
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        registerDownloadReceiver();

        // Events are not received while paused, so on return the in-memory status cache is cleared
        // and every row redrawn.
        MemDownloadStatusProvider.INSTANCE.clearAll();
        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause(){
        super.onPause();

        unregisterDownloadReceiver();
    }

    protected void updateDeleteBtnText() {
        // For example, a count of 0 disables the delete bar, and with 4 tasks all selected the
        // select-all label switches to its cancel text; an empty list always shows plain
        // select-all.
        deleteText.setText(String.format(getResources().getString(R.string.ele_download_delete),mSelectCount));
        if (mSelectCount > 0) {
            deleteBar.setEnabled(true);
        } else {
            deleteBar.setEnabled(false);
        }
        int allSize = data.size();
        if (allSize > 0 && allSize == mSelectCount) {
            selectAllText.setText(R.string.ele_train_2_course_apply_select_all_cannal);
        } else {
            selectAllText.setText(R.string.ele_train_2_course_apply_select_all);
        }
    }
    @Override
    public void onBackPressed() {
        // While selecting, Back leaves select mode instead of closing the screen.
        if (mDownloadTaskAdapter.isSelectMode()) {
            changeSelectMode(false);
        } else{
            super.onBackPressed();
        }

    }
}
