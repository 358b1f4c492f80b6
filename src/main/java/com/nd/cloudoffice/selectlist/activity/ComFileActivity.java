/*
 * Shows a paged list of attachments for the relation id and type passed in the intent, and lets
 * the user upload files or pictures, delete attachments and follow download progress. The first
 * load starts from a runnable that findViews posts, which calls onRefresh;
 * MGetcrm_customerattachList fetches a page on NDApp.threadPool and hands the result back on the
 * UI thread to dealResult. Uploads go from the upload button to showDialog, then onActivityResult,
 * then setAvatar or setImgAvatar, then FileUploadTask, then MAddBusinessfile, and then a forced
 * reload. The paging flags, mPageIndex and the imgSize counter are shared state that these
 * callbacks read and reset.
 */
package com.nd.cloudoffice.selectlist.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.android.cloudoffice.view.ActionSheetDialog;
import com.nd.android.cloudoffice.view.AlertDialog;
import com.nd.android.sdp.common.PhotoPickerManger;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.cloudoffice.selectlist.R;
import com.nd.cloudoffice.selectlist.adapter.ProductFileAdapter;
import com.nd.cloudoffice.selectlist.bz.SelectPostBz;
import com.nd.cloudoffice.selectlist.config.SelectConfig;
import com.nd.cloudoffice.selectlist.entity.AddFileReq;
import com.nd.cloudoffice.selectlist.entity.BaseResp;
import com.nd.cloudoffice.selectlist.entity.ProductFile;
import com.nd.cloudoffice.selectlist.entity.ProductFileReq;
import com.nd.cloudoffice.selectlist.entity.ProductFileResponse;
import com.nd.cloudoffice.contractmanagement.pop.ExitEnsurePop;
import com.nd.cloudoffice.contractmanagement.service.FileDownLoadService;
import com.nd.cloudoffice.crm.util.FileUploadTask;
import com.nd.cloudoffice.contractmanagement.utils.FileUtils;
import com.nd.cloudoffice.selectlist.utils.PictureUtil;
import com.nd.cloudoffice.contractmanagement.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the callback target for swipe refresh, view clicks, recycler load-more
 * and the confirm pop whose confirm button triggers a delete.
 */
public class ComFileActivity extends Activity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        LoadMoreRecyclerView.OnLoadMoreListener, ExitEnsurePop.OnBtnClickListener {

    /**
     * Read from the intent extras with a default of 0 and sent with every list, add and delete
     * request.
     */
    private long relationId;
    private int type;
    private String fileUrl;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mRecyclerView;
    /**
     * Guards onRecyclerLoadMore so only one next-page request runs at a time; cleared in
     * dealResult and in the failed-request branch.
     */
    private boolean isLoadingMore = false;
    /**
     * Set by dealResult by comparing the adapter's item count with the server's total record
     * count.
     */
    private boolean hasMoreData = false;
    /**
     * Limits the offline toast to once per request cycle and also suppresses the generic failure
     * toast in dealResult; dealResult resets it at the end.
     */
    private boolean hasTipNoNet = false;
    /**
     * Pages are 1-based: load-more increments this before fetching, and every failure path rolls
     * it back with a floor of 1.
     */
    private int mPageIndex = 1;//分页开始索引值
    private DownLoadProcessReceiver mDownLoadProcessReceiver;
    private FileDownLoadService mFileDownLoadService;
    private ProductFileAdapter fileListAdapter;
    public LinearLayout llytEmpty, llytLoading;
    private Dialog mDialog;
    /**
     * On connect, it takes the service from the binder, starts it as a started service if it is
     * not running yet, and gives it to the adapter; the adapter already exists because
     * initComponent creates it before calling bindService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mFileDownLoadService = ((FileDownLoadService.FileDownLoadBinder) service).getService();
            if (!mFileDownLoadService.isStarted()) {
                Intent service2 = new Intent(ComFileActivity.this, FileDownLoadService.class);
                startService(service2);
            }
            fileListAdapter.setFileDownLoadService(mFileDownLoadService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Counts the picture uploads still pending in the current batch: onActivityResult sets it to
     * the number of picked items, and each finished upload or failed setImgAvatar call takes one
     * off; the batch is submitted when it reaches 0.
     */
    private int imgSize = 1;
    /**
     * 上传附件实体
     *
     * @param productFilereq 附件列表
     */
    private void MAddBusinessfile(final ArrayList<ProductFileReq> productFilereq) {
        // The request runs on the thread pool; the finally block posts the UI callback even when
        // the call throws, in which case the response stays null and counts as a failure.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                BaseResp baseResponse = null;
                try {
                    AddFileReq addFileReq = new AddFileReq();
                    addFileReq.setRelationId(relationId);
                    addFileReq.setType(type);
                    addFileReq.setAttaches(productFilereq);
                    baseResponse = SelectPostBz.addAttaches(addFileReq);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    final BaseResp finalOpearteResp = baseResponse;
                    ComFileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Only codes 1 and 101 count as success; on success, paging is reset
                            // and page 1 is reloaded with a cleared adapter, so the new attachment
                            // appears.
                            if (null == finalOpearteResp || (finalOpearteResp.getCode() != 1 && finalOpearteResp.getCode() != 101)) {
                                ToastHelper.displayToastShort(ComFileActivity.this, "文件保上传失败");
                            } else {
                                ToastHelper.displayToastShort(ComFileActivity.this, "文件上传成功");
                                resetFiles();
                                MGetcrm_customerattachList(true, true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 删除附件
     *
     * @param attachId 附件id
     */
    private void MDeletecrm_customerattach( final String attachId) {
        // Same pattern as the upload: the server call runs off the UI thread, and a null response
        // from an exception is reported as a failure.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                BaseResp baseResponse = null;
                try {
                    baseResponse = SelectPostBz.deleteContractAttachs(relationId + "", attachId, type);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    final BaseResp finalOpearteResp = baseResponse;
                    ComFileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null == finalOpearteResp || (finalOpearteResp.getCode() != 1 && finalOpearteResp.getCode() != 101)) {
                                ToastHelper.displayToastShort(ComFileActivity.this, "文档删除失败");
                            } else {
                                ToastHelper.displayToastShort(ComFileActivity.this, "文档删除成功");
                                // Turns the spinner on and calls onRefresh, which reloads from
                                // page 1 and drops the deleted item from the list.
                                mRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSwipeRefreshLayout.setRefreshing(true);
                                        onRefresh();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取附件列表
     */
    private void MGetcrm_customerattachList(final boolean isForce, final boolean isRefresh) {
        // Offline path: no request is sent, and dealResult gets a null response, which rolls back
        // the page index, stops the spinner and shows the failure toast only if the offline toast
        // was not shown.
        if (!BaseHelper.hasInternet(this)) {
            if (!hasTipNoNet) {
                hasTipNoNet = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.displayToastShort(ComFileActivity.this, "当前网络有问题");
                    }
                });
            }
            llytLoading.setVisibility(View.GONE);
            dealResult(isForce, null, isRefresh);
            return;
        }
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                ProductFileResponse fileResponse = null;
                try {
                    // Fetches 10 records per page, using mPageIndex as it is when the worker runs.
                    fileResponse = SelectPostBz.getAttaches(relationId + "", mPageIndex, 10, type);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    final ProductFileResponse finalOpearteResp = fileResponse;
                    ComFileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llytLoading.setVisibility(View.GONE);
                            if (null != finalOpearteResp) {
                                dealResult(isForce, finalOpearteResp, isRefresh);
                            } else {
                                ToastHelper.displayToastShort(ComFileActivity.this, "获取数据异常");
                                // Undoes the page step taken by load-more; for example, a failed
                                // fetch of page 3 sets the index back to 2, while page 1 stays 1.
                                mPageIndex = Math.max(1, mPageIndex - 1);
                                isLoadingMore = false;
                                mSwipeRefreshLayout.setRefreshing(false);
                                llytEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * isForce clears the adapter before the page is appended, as needed for a fresh page 1, and
     * isRefresh stops the swipe spinner; a null response means the request failed.
     */
    private void dealResult(boolean isForce, ProductFileResponse opearteResp, boolean isRefresh) {
        if (opearteResp != null) {
            // The empty view depends only on whether this page has files, so a load-more page with
            // no files also shows it.
            llytEmpty.setVisibility(Utils.notEmpty(opearteResp.getProductFiles()) ? View.GONE : View.VISIBLE);
            if (opearteResp.getProductFiles() != null) {
                if (isForce) {
                    if (isRefresh) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    fileListAdapter.clear();
                }
                fileListAdapter.addmFileList(opearteResp.getProductFiles());
                mRecyclerView.notifyRefreshAllDataFinish();
            } else if (opearteResp.getCode() == 0) {
                mSwipeRefreshLayout.setRefreshing(false);
                ToastHelper.displayToastShort(ComFileActivity.this, opearteResp.getErrorMessage());
            }
            // For example, with 10 items loaded and a total of 23, more pages remain; after the
            // third page brings 23 items, the list reports no more data.
            hasMoreData = fileListAdapter.getItemCount() < opearteResp.getTotalRecord();
            if (hasMoreData) {
                mRecyclerView.notifyRefreshAllDataFinish();
            } else {
                mRecyclerView.notifyNoMoreInfo();
            }
        } else {
            mPageIndex = Math.max(1, mPageIndex - 1);
            if (!hasTipNoNet) {
                ToastHelper.displayToastShort(this, "请求异常");
            }
            if (fileListAdapter == null) {
                llytEmpty.setVisibility(View.VISIBLE);
            }
            mRecyclerView.notifyNoMoreInfo();
            if (isRefresh) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
        // Both flags are reset on every path so the next load-more or offline check starts fresh.
        isLoadingMore = false;
        hasTipNoNet = false;
    }

    private void findViews() {
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_file_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_product_file_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.select_light_blue);
        llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
        llytLoading = (LinearLayout) findViewById(R.id.llyt_loading);
        // The posted runnable runs after onCreate returns, by which time initComponent has created
        // the adapter and listeners that onRefresh and dealResult use.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_upload).setOnClickListener(this);
    }

    /**
     * Divides bytes by 1024 and formats with "#.00" plus a "K" suffix; for example, 2048 gives
     * "2.00K" and 512 gives ".50K", because the pattern prints no integer digit for zero. Callers
     * fall back to "0k" if it throws.
     */
    private static String getFileSize(long fileS) throws Exception {
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format((double) fileS / 1024) + "K";
    }

    /**
     * Must run after findViews, because it attaches the adapter and listeners to the views found
     * there; the service connects asynchronously, so the null check only covers a service that is
     * already set.
     */
    private void initComponent() {
        Intent intent = getIntent();
        relationId = intent.getLongExtra("relationId", 0);
        type = intent.getIntExtra("type", 0);
        fileListAdapter = new ProductFileAdapter(this, this, relationId, mRecyclerView);
        mRecyclerView.setAdapter(fileListAdapter);
        if (mFileDownLoadService != null) {
            fileListAdapter.setFileDownLoadService(mFileDownLoadService);
        }
        mRecyclerView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initReceiver();
        Intent downService = new Intent(this, FileDownLoadService.class);
        bindService(downService, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initReceiver() {
        mDownLoadProcessReceiver = new DownLoadProcessReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.product.downloadStateChangeAction");
        registerReceiver(mDownLoadProcessReceiver, intentFilter);
    }

    /**
     * Only resets the paging state; the adapter is cleared later, when dealResult runs with
     * isForce.
     */
    private void resetFiles() {
        hasMoreData = false;
        mPageIndex = 1;
    }

    /**
     * Uploads one file from the system chooser: the name is the text after the last separator, and
     * the extension is the text after the last dot. The spinner stays on until the UI callback of
     * MAddBusinessfile turns it off.
     */
    private void setAvatar(String filePath) {
        if (Utils.notEmpty(filePath)) {
            String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
            // Rejected with a toast whenever FileUtils.isUploadType returns true for the
            // extension.
            if (FileUtils.isUploadType(fileName.substring(fileName.lastIndexOf(".") + 1))) {
                ToastHelper.displayToastShort(this, "暂不支持此格式文件上传");
                return;
            }
            File file = new File(filePath);
            final ProductFileReq mProductFileReq = new ProductFileReq();
            long lenght = file.length();
            String s = "0k";
            mProductFileReq.setStype("file");
            // The stored extension keeps its dot, so "report.pdf" gives ".pdf", and a name with no
            // dot gives "".
            mProductFileReq.setSext(fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "");
            mProductFileReq.setSname(fileName);
            try {
                s = getFileSize(lenght);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mProductFileReq.setSsize(s);
            // The upload callback receives the server path, stores it on the request and registers
            // this single attachment with the server.
            new FileUploadTask(ComFileActivity.this, filePath, fileName, new FileUploadTask.UpdateListener() {
                @Override
                public void doUpdate(String sphpath) {
                    mProductFileReq.setSpath(sphpath);
                    ArrayList<ProductFileReq> productFilereq = new ArrayList<>();
                    productFilereq.add(mProductFileReq);
                    MAddBusinessfile(productFilereq);
                }
            }).execute();
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Uploads one picture of a batch; every call of the batch appends to the same productFilereq
     * list, and the last callback submits the whole list.
     */
    private void setImgAvatar(String filePath, final ArrayList<ProductFileReq> productFilereq) {
        if (Utils.notEmpty(filePath)) {
            String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
            String type = fileName.substring(fileName.lastIndexOf(".") + 1);
            File file = new File(filePath);
            final ProductFileReq mProductFileReq = new ProductFileReq();
            String tempFilePath = null;
            long lenght = file.length();
            // 大于100K的图片先压缩再上传
            if ((lenght / 1024 ) > 100){
                // The compressed copy is named with a "small_" prefix in SelectConfig.imgPath, and
                // the size, the name and the upload path all switch to that copy.
                fileName = "small_" + fileName;
                tempFilePath = SelectConfig.imgPath+ File.separator + fileName;
                PictureUtil.imgCompress(fileName, file.getAbsolutePath());
                lenght = new File(tempFilePath).length();
                filePath = tempFilePath;
            }
            mProductFileReq.setStype("pic");
            mProductFileReq.setSext(fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "");
            mProductFileReq.setSname(fileName);
            String s = "0k";
            try {
                s = getFileSize(lenght);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mProductFileReq.setSsize(s);
            final String finalTempFilePath = tempFilePath;
            new FileUploadTask(ComFileActivity.this, filePath, fileName, new FileUploadTask.UpdateListener() {
                @Override
                public void doUpdate(String sphpath) {
                    mProductFileReq.setSpath(sphpath);
                    if (Utils.notEmpty(finalTempFilePath)){
                        // The compressed temp copy is deleted once its upload returns a server
                        // path.
                        PictureUtil.deleteTempFile(finalTempFilePath);
                    }
                    productFilereq.add(mProductFileReq);
                    // For example, with 3 pictures picked, imgSize starts at 3 and the list is
                    // submitted only after the third callback.
                    imgSize--;
                    // 所有图片上传完成后统一提交
                    if (imgSize == 0){
                        MAddBusinessfile(productFilereq);
                    }
                }
            }).execute();
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * 显示上传方式选择框
     */
    private void showDialog() {
        // Photo picks go back with request code 2 (up to 9 items, camera and video allowed) and
        // file picks with request code 1 (limited to the listed MIME types); onActivityResult
        // routes on these codes.
        new ActionSheetDialog(ComFileActivity.this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("照片", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PickerConfig pickerConfig = new PickerConfig.Builder()
                                .setMaxCount(9)
                                .setNeedOriginal(true)
                                .setSelectImagesOriginal(true)
                                .setShowCamera(true)
                                .setVideo(true)
                                .build();
                        PhotoPickerManger.startPhotoPicker(ComFileActivity.this, 2, pickerConfig);
                    }
                })
                .addSheetItem("文件", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent i_choose_file = new Intent(Intent.ACTION_GET_CONTENT);
                        i_choose_file.setType("*/*");
                        i_choose_file.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/vnd.ms-powerpoint", "application/vnd.ms-excel", "application/msword", "text/plain", "application/pdf"});
                        i_choose_file.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(i_choose_file, 1);
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only RESULT_OK results are handled, and nothing is uploaded while offline.
        super.onActivityResult(requestCode,resultCode,data);
        if(resultCode==RESULT_OK){

            if (!BaseHelper.hasInternet(this)) {
                ToastHelper.displayToastShort(ComFileActivity.this, "当前网络有问题");
                return;
            }

            if(1==requestCode){
                Uri uri = data.getData();
                String path;
                // Uris with the file scheme already carry a path; other schemes are resolved
                // through FileUtils.getPath, and an empty result is ignored.
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    path = uri.getPath();
                } else {
                    path = FileUtils.getPath(this, uri);
                }
                if (Utils.notEmpty(path)){
                    setAvatar(path);
                }
            } else if (2 == requestCode) {
                PhotoIncludeVideoResult photoPickerResult = PhotoPickerManger.getPickerResultFromActivityResult(data);
                if(photoPickerResult != null){
                    List<? extends IPickerData> pickedList =photoPickerResult.getPickerDataList();
                    // The counter is set to the full batch size before any upload starts, so the
                    // callbacks count down from the right number; an item whose setImgAvatar
                    // throws is taken off the count at once.
                    this.imgSize = pickedList.size();
                    final ArrayList<ProductFileReq> imgFilereq = new ArrayList<>();
                    for (IPickerData wrapper : pickedList) {
                        try {
                            setImgAvatar(wrapper.getPath(),imgFilereq);
                        }catch (Exception e){
                            e.printStackTrace();
                            imgSize--;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBtnClicked(String type, Object object) {
        // Only the confirm label leads to a delete; the object is cast to ProductFile, and its
        // attach id is sent as a string.
        if (type.equals("确定")){
            ProductFile file = (ProductFile) object;
            MDeletecrm_customerattach(file.getAttachId()+"");
        }
    }

    @Override
    public void onClick(View v) {
        // Upload needs a network: on WiFi the source dialog opens at once, while on mobile data
        // the user first confirms in an alert whose cancel button does nothing.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_upload) {
            if (!BaseHelper.hasInternet(this)) {
                ToastHelper.displayToastShort(ComFileActivity.this, "当前网络有问题");
                return;
            }
            if (BaseHelper.isWiFiActive(this)) {
                showDialog();
                return;
            }
            final AlertDialog alertDialog = new AlertDialog(this).builder();
            alertDialog.setTitle("提示").
                    setMsg("现使用2G/3G/4G,是否继续操作？").
                    setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_files);
        // URLs are set up before findViews queues the first load, and findViews must run before
        // initComponent, which uses the views.
        SelectConfig.initUrls();
        findViews();
        initComponent();
    }

    @Override
    public void onDestroy() {
        // Undoes the receiver registration and service binding made in initComponent.
        unregisterReceiver(mDownLoadProcessReceiver);
        unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * Fetches the next page only when more data exists and no fetch is running; the page is
     * appended, not cleared, because isForce is false.
     */
    @Override
    public void onRecyclerLoadMore() {
        if (hasMoreData) {
            if (!isLoadingMore) {
                isLoadingMore = true;
                ++mPageIndex;
                MGetcrm_customerattachList(false, false);
            }
        } else {
            mRecyclerView.notifyNoMoreInfo();
        }
    }

    /**
     * Shared by swipe-to-refresh, the first load and the reload after a delete: it resets to page
     * 1 and forces the adapter to clear.
     */
    @Override
    public void onRefresh() {
        resetFiles();
        MGetcrm_customerattachList(true, true);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // fileUrl is kept across recreation under the "imgurl" key.
        fileUrl = savedInstanceState.getString("imgurl");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("imgurl", fileUrl);
    }

    /**
     * Forwards download state broadcasts to the adapter by task id. A missing type extra defaults
     * to 3, only state 3 carries a progress value (cast from long to int), and types other than 1,
     * 2, 3 and 5 are ignored.
     */
    private class DownLoadProcessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.product.downloadStateChangeAction".equals(intent.getAction())) {
                int type = intent.getIntExtra("type", 3);
                String taskId = intent.getStringExtra("taskId");
                switch (type) {
                    case 1:
                        fileListAdapter.setItemState(taskId, 1, 0);
                        break;
                    case 2:
                        fileListAdapter.setItemState(taskId, 2, 0);
                        break;
                    case 3:
                        long process = intent.getLongExtra("process", 0);
                        fileListAdapter.setItemState(taskId, 3, (int) process);
                        break;
                    case 5:
                        fileListAdapter.setItemState(taskId, 5, 0);
                        break;
                }
            }
        }
    }
}
