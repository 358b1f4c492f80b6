/*
 * Shows and manages the attachment list of one business record, whose id comes from the "bussId"
 * intent extra. Pages of 10 are fetched on NDApp.threadPool and applied on the UI thread by
 * dealResult, with mPageIndex, hasMoreData and isLoadingMore shared between pull-to-refresh and
 * load-more. Uploads start from an action sheet: a chosen document, or up to nine picked photos,
 * is sent with FileUploadTask and then registered with the server by MAddBusinessfile, which
 * reloads the list on success. Deletion is confirmed through onBtnClicked, and download progress
 * broadcasts from FileDownLoadService are passed to the adapter, which also receives the bound
 * service.
 */
package com.nd.cloudoffice.business.activity;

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
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.android.cloudoffice.view.ActionSheetDialog;
import com.nd.android.sdp.common.PhotoPickerManger;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.adapter.BusinessFileAdapter;
import com.nd.cloudoffice.business.bz.BusinessGetBz;
import com.nd.cloudoffice.business.bz.BusinessPostBz;
import com.nd.cloudoffice.business.common.BusinessConfig;
import com.nd.cloudoffice.contractmanagement.utils.FileUtils;
import com.nd.cloudoffice.business.common.PictureUtil;
import com.nd.cloudoffice.business.entity.BusFile;
import com.nd.cloudoffice.business.entity.BusFileResponse;
import com.nd.cloudoffice.business.entity.CommonBusinessResult;
import com.nd.cloudoffice.business.entity.req.BusFileReq;
import com.nd.cloudoffice.business.pop.BusExitEnsurePop;
import com.nd.cloudoffice.business.service.FileDownLoadService;
import com.nd.cloudoffice.crm.util.FileUploadTask;
import com.nd.cloudoffice.business.utils.Utils;
import com.tbruyelle.rxpermissions.RxPermissions;

import http.HTTPException;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Acts as its own listener for the swipe refresh, clicks, the list's load-more callback and the
 * confirmation popup's buttons, so all list state stays in this one instance.
 */
public class BusinessFileActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener, BusExitEnsurePop.OnBtnClickListener {
    private LoadMoreRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BusinessFileAdapter fileListAdapter;
    /**
     * Business id read in initComponent; 0 when the extra is missing, and sent to the server as a
     * decimal string in every request.
     */
    private long busId;
    /**
     * Set by onRecyclerLoadMore before a page request and cleared in dealResult, so only one
     * load-more request runs at a time.
     */
    private boolean isLoadingMore = false;
    /**
     * True while the adapter holds fewer items than the server's total record count, as computed
     * in dealResult.
     */
    private boolean hasMoreData = false;
    /**
     * Marks that the no-network toast was shown for the current request so dealResult skips its
     * generic error toast; dealResult clears it again.
     */
    private boolean hasTipNoNet = false;
    public LinearLayout llytEmpty;
    public LinearLayout llytLoading;
    private Dialog mDialog;
    private FileDownLoadService mFileDownLoadService;
    private DownLoadProcessReceiver mDownLoadProcessReceiver;

    /**
     * Request codes that onActivityResult uses to tell a document pick from a photo pick.
     */
    private final static int SELECT_FILE_UPLOAD = 1;
    private final static int SELECT_IMG_UPLOAD = 2;
    /**
     * Count of selected photos whose upload has not yet reported back; setImgAvatar sends the
     * batch when it reaches 0.
     */
    private int imgSize = 1;

    /**
     * Registers uploaded files with the business record off the UI thread; the result is handled
     * on the UI thread because it touches views.
     */
    private void MAddBusinessfile(final ArrayList<BusFileReq> mBusFileReqs) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CommonBusinessResult finalCusBaseResponse = null;
                try {
                    // Any exception leaves the result null, which the UI step below treats as a
                    // failure.
                    finalCusBaseResponse = BusinessPostBz.addBusinessFile(mBusFileReqs, busId + "");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    final CommonBusinessResult finalCusBaseResponse1 = finalCusBaseResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 停止刷新
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Codes 1 and 101 both count as success; on success a local broadcast
                            // announces the change, then paging is reset and page 1 is reloaded,
                            // replacing the adapter contents.
                            if (finalCusBaseResponse1 != null && (finalCusBaseResponse1.getCode() == 1 || finalCusBaseResponse1.getCode() == 101)) {
                                Intent intent = new Intent();
                                intent.setAction("com.business.busListChangeAction");
                                intent.putExtra("type", 10010);
                                LocalBroadcastManager.getInstance(BusinessFileActivity.this).sendBroadcast(intent);

                                resetFiles();
                                MGetcrm_customerattachList(true, true);
                            } else
                                ToastHelper.displayToastShort(BusinessFileActivity.this, "文件保存失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Deletes the attachments whose ids are given as one string (a single attach id from
     * onBtnClicked) and reloads the list on success.
     */
    private void MDeletecrm_customerattach(final String idsattrs) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CommonBusinessResult finalCusBaseResponse = null;
                try {
                    // Only HTTPException is caught here; a null result shows the failure toast.
                    finalCusBaseResponse = BusinessGetBz.deleteBusAttachs(busId + "", idsattrs);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    final CommonBusinessResult finalCusBaseResponse1 = finalCusBaseResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (finalCusBaseResponse1 != null && (finalCusBaseResponse1.getCode() == 1 || finalCusBaseResponse1.getCode() == 101)) {
                                ToastHelper.displayToastShort(BusinessFileActivity.this, "文档删除成功");
                                Intent intent = new Intent();
                                intent.setAction("com.business.busListChangeAction");
                                intent.putExtra("type", 10010);
                                LocalBroadcastManager.getInstance(BusinessFileActivity.this).sendBroadcast(intent);

                                // Posted to the list view so the spinner is shown before onRefresh
                                // starts the reload from page 1.
                                mRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSwipeRefreshLayout.setRefreshing(true);
                                        onRefresh();
                                    }
                                });

                            } else
                                ToastHelper.displayToastShort(BusinessFileActivity.this, "文档删除失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads page mPageIndex with a page size of 10. isRefresh makes dealResult clear the adapter
     * first; needFinishRefreshing lets it stop the spinner.
     */
    private void MGetcrm_customerattachList(final boolean isRefresh, final boolean needFinishRefreshing) {
        // Without a connection no request is made; dealResult is called with null, which steps the
        // page index back and shows the empty view.
        if (!BaseHelper.hasInternet(this)) {
            if (!hasTipNoNet) {
                hasTipNoNet = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.displayToastShort(BusinessFileActivity.this, "无网络");
                    }
                });
            }
            // Hidden on both paths so the initial loading view never stays up after the first
            // answer.
            llytLoading.setVisibility(View.GONE);
            dealResult(isRefresh, null, needFinishRefreshing);
        } else {
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    BusFileResponse finalCusFileResponse = null;
                    try {
                        // The trailing empty string is passed unchanged to the server call.
                        finalCusFileResponse = BusinessGetBz.getBusinessAttachs(busId + "", mPageIndex, 10, "");
                    } catch (HTTPException e) {
                        e.printStackTrace();
                    } finally {
                        final BusFileResponse finalCusFileResponse1 = finalCusFileResponse;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                llytLoading.setVisibility(View.GONE);
                                dealResult(isRefresh, finalCusFileResponse1, needFinishRefreshing);
                            }
                        });
                    }
                }
            });
        }
    }

    private int mPageIndex = 1;

    /**
     * Applies one page result. A non-null list is appended (after clearing on refresh); a null
     * list with code 0 shows the server's error message. A null response counts as a failed
     * request.
     */
    private void dealResult(boolean isRefresh, BusFileResponse response, boolean needFinishRefreshing) {
        if (response != null) {
            llytEmpty.setVisibility(Utils.notEmpty(response.getCusFiles()) ? View.GONE : View.VISIBLE);
            if (response.getCusFiles() != null) {
                if (isRefresh) {
                    if (needFinishRefreshing) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    fileListAdapter.clear();
                }
                fileListAdapter.addmFileList(response.getCusFiles());
                mRecyclerView.notifyRefreshAllDataFinish();
            } else {
                if (response.getCode() == 0) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    ToastHelper.displayToastShort(BusinessFileActivity.this, response.getErrorMessage());
                }
            }

            // For example 10 items shown with a total of 25 gives true and keeps load-more active;
            // 25 of 25 gives false and the list shows its no-more footer.
            hasMoreData = fileListAdapter.getItemCount() < response.getTotalRecord();
            if (hasMoreData) {
                mRecyclerView.notifyRefreshAllDataFinish();
            } else {
                mRecyclerView.notifyNoMoreInfo();
            }
        } else {
            // Undoes the increment from onRecyclerLoadMore so the same page is asked for next
            // time: a failed load of page 3 sets the index back to 2, while page 1 stays at 1.
            mPageIndex = Math.max(1, mPageIndex - 1);
            if (!hasTipNoNet) {
                ToastHelper.displayToastShort(this, "请求异常");
            }
            llytEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.notifyNoMoreInfo();
            if (needFinishRefreshing) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
        // Both flags are reset after every result, success or failure, so the next load-more and
        // the next no-network toast are allowed.
        isLoadingMore = false;
        hasTipNoNet = false;
    }

    /**
     * Must run before initComponent, which uses mRecyclerView and mSwipeRefreshLayout.
     */
    private void findViews() {
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_file_data);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bus_file_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bus_detail_light_blue);
        llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
        llytLoading = (LinearLayout) findViewById(R.id.llyt_loading);
        // Posted so the first load starts after onCreate has returned, when initComponent has
        // already set busId and the adapter.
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
     * Once bound, the service is also started if it reports it is not running, so it is not tied
     * only to this binding; the adapter then gets it for its download actions.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mFileDownLoadService = ((FileDownLoadService.FileDownLoadBinder) iBinder).getService();
            if (!mFileDownLoadService.isStarted()) {
                startService(new Intent(BusinessFileActivity.this, FileDownLoadService.class));
            }
            fileListAdapter.setFileDownLoadService(mFileDownLoadService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Runs after findViews; it binds the download service and registers the progress receiver,
     * both of which onDestroy releases.
     */
    private void initComponent() {
        busId = getIntent().getLongExtra("bussId", 0);
        fileListAdapter = new BusinessFileAdapter(this, this, busId, mRecyclerView);
        mRecyclerView.setAdapter(fileListAdapter);
        // The service is normally still null here; it reaches the adapter later through
        // onServiceConnected.
        if (mFileDownLoadService != null) {
            fileListAdapter.setFileDownLoadService(mFileDownLoadService);
        }
        mRecyclerView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initReceiver();
        bindService(new Intent(BusinessFileActivity.this, FileDownLoadService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    private void initReceiver() {
        mDownLoadProcessReceiver = new DownLoadProcessReceiver();
        registerReceiver(mDownLoadProcessReceiver, new IntentFilter("com.business.downloadStateChangeAction"));
    }

    /**
     * Puts paging back at page 1; callers follow it with a refresh load that clears the adapter.
     */
    private void resetFiles() {
        hasMoreData = false;
        mPageIndex = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bussiness_files);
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
     * Also called directly after a delete and on first display, each time with the spinner already
     * set.
     */
    @Override
    public void onRefresh() {
        resetFiles();
        MGetcrm_customerattachList(true, true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_upload) {
            // The action sheet cannot be dismissed by touching outside it; its two items open the
            // photo picker or, after a storage permission request, the document chooser.
            new ActionSheetDialog(BusinessFileActivity.this)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("照片", new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Allows up to 9 items, originals, camera capture and videos; the
                            // result comes back under SELECT_IMG_UPLOAD.
                            PickerConfig config = new PickerConfig.Builder()
                                    .setMaxCount(9)
                                    .setNeedOriginal(true)
                                    .setSelectImagesOriginal(true)
                                    .setShowCamera(true)
                                    .setVideo(true)
                                    .build();

                            PhotoPickerManger.startPhotoPicker(BusinessFileActivity.this, SELECT_IMG_UPLOAD, config);
                        }
                    })
                    .addSheetItem("文件", new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Both storage permissions are requested together and the callback
                            // gets one boolean for the request.
                            RxPermissions.getInstance(BusinessFileActivity.this)
                                    .request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean grant) {
                                            if (grant) {
                                                handlerStorageIntent();
                                            } else {
                                                Toast.makeText(BusinessFileActivity.this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }
                    }).show();
        }
    }

    @Override
    public void onRecyclerLoadMore() {
        if (hasMoreData) {
            if (!isLoadingMore) {
                isLoadingMore = true;
                mPageIndex++;
                MGetcrm_customerattachList(false, false);
            }
        } else {
            mRecyclerView.notifyNoMoreInfo();
        }
    }

    /**
     * Start an intent with action "android.intent.action.GET_CONTENT".
     */
    private void handlerStorageIntent() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        // The document formats offered by the chooser.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/vnd.ms-powerpoint", "application/vnd.ms-excel", "application/msword", "text/plain", "application/pdf"});
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        startActivityForResult(intent, SELECT_FILE_UPLOAD);
    }

    /**
     * Converts bytes to kilobytes with two decimal places: 2048 gives "2.00K" and 1536 gives
     * "1.50K".
     */
    private static String getFileSize(long size) throws Exception {
        DecimalFormat df = new DecimalFormat("#.00");
        double ss = (double) size / 1024;
        String fileSizeString = "";
        if (ss < 1) {
            fileSizeString = df.format(ss) + "K";
        } else {
            fileSizeString = df.format(ss) + "K";
        }
        return fileSizeString;
    }

    /**
     * Uploads one chosen document. The extension is taken after the last dot; with no dot the
     * whole name is used as the extension and the stored suffix is empty.
     */
    private void setAvatar(String path) {
        if (Utils.notEmpty(path)) {
            String fileUrl = path;
            String fileName = fileUrl.substring(fileUrl.lastIndexOf(File.separator) + 1);
            String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
            // When FileUtils.isUploadType returns true for the extension, only the
            // unsupported-format toast is shown and nothing is uploaded.
            if (FileUtils.isUploadType(ext)) {
                ToastHelper.displayToastShort(BusinessFileActivity.this, "暂不支持此格式文件上传");
                return;
            } else {
                final File file = new File(path);
                final long fileS = file.length();
                final BusFileReq mBusFileReq = new BusFileReq();
                String fileSize = "0k";
                mBusFileReq.setStype("file");
                // The stored suffix keeps the dot, so "report.pdf" gives ".pdf".
                mBusFileReq.setSext(fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "");
                mBusFileReq.setSname(fileName);
                try {
                    fileSize = getFileSize(fileS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mBusFileReq.setSsize(fileSize);
                // The server record is added only in the callback, after the upload task reports
                // the stored file name, which becomes the request's path.
                FileUploadTask task = new FileUploadTask(BusinessFileActivity.this, path, fileName, new FileUploadTask.UpdateListener() {
                    @Override
                    public void doUpdate(String noPathFileName) {
                        mBusFileReq.setSpath(noPathFileName);
                        final ArrayList<BusFileReq> mBusFileReqs = new ArrayList<BusFileReq>();
                        mBusFileReqs.add(mBusFileReq);
                        MAddBusinessfile(mBusFileReqs);
                    }
                });
                task.execute();
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    /**
     * Uploads one picked image and adds its request to the shared list; the last upload to report
     * sends the whole list in one MAddBusinessfile call.
     */
    private void setImgAvatar(String path, final ArrayList<BusFileReq> imgFileReqs) {
        if (Utils.notEmpty(path)) {
            String fileUrl = path;
            String fileName = fileUrl.substring(fileUrl.lastIndexOf(File.separator) + 1);
            String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
            final File file = new File(path);
            final BusFileReq mBusFileReq = new BusFileReq();
            long fileS = file.length();
            // images larger than 100K are compressed before upload
            if ((fileS / 1024) > 100) {
                // The compressed copy is written under BusinessConfig.imgPath with a "small_"
                // prefix, and that copy's path, name and length are used for the upload.
                fileName = "small_" + fileName;
                path = BusinessConfig.imgPath + File.separator + fileName;
                PictureUtil.imgCompress(fileName, file.getAbsolutePath());
                File fileReZip = new File(path);
                fileS = fileReZip.length();
            }
            String fileSize = "0k";
            mBusFileReq.setStype("pic");
            mBusFileReq.setSext(fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "");
            mBusFileReq.setSname(fileName);
            try {
                fileSize = getFileSize(fileS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBusFileReq.setSsize(fileSize);
            FileUploadTask task = new FileUploadTask(BusinessFileActivity.this, path, fileName, new FileUploadTask.UpdateListener() {
                @Override
                public void doUpdate(String noPathFileName) {
                    mBusFileReq.setSpath(noPathFileName);
                    final ArrayList<BusFileReq> mBusFileReqs = new ArrayList<BusFileReq>();
                    // Each finished upload adds its request and decrements imgSize, so the batch
                    // is sent only after every selected image has reported.
                    imgFileReqs.add(mBusFileReq);
                    imgSize--;
                    if (imgSize == 0) {
                        MAddBusinessfile(imgFileReqs);
                    }
                }
            });
            task.execute();
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed pick does nothing.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            /** Check if the result include a document. */
            case SELECT_FILE_UPLOAD:
                final Uri uri = intent.getData();
                final String filePath;
                // A file URI already carries a path; other schemes, such as content URIs, are
                // resolved to a path by FileUtils.getPath.
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    filePath = uri.getPath();
                } else {
                    filePath = FileUtils.getPath(BusinessFileActivity.this, uri);
                }
                if (Utils.notEmpty(filePath)) {
                    setAvatar(filePath);
                }
                break;
            case SELECT_IMG_UPLOAD:
                PhotoIncludeVideoResult result = PhotoPickerManger.getPickerResultFromActivityResult(intent);
                if (result != null) {
                    List<IPickerData> list = result.getPickerDataList();
                    // imgSize starts at the number of selected items; an item whose setImgAvatar
                    // call throws is taken off the count so the batch can still be sent.
                    imgSize = list.size();
                    ArrayList<BusFileReq> imgFileReqs = new ArrayList<BusFileReq>();
                    for (IPickerData data : list) {
                        try {
                            setImgAvatar(data.getPath(), imgFileReqs);
                        } catch (Exception e) {
                            e.printStackTrace();
                            imgSize--;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBtnClicked(String btnTxt, Object object) {
        if (btnTxt.equals("确定")) {
            MDeletecrm_customerattach(((BusFile) object).getAttachId() + "");
        }
    }

    /**
     * Relays download state broadcasts to the adapter by task id; registered in initReceiver and
     * unregistered in onDestroy.
     */
    private class DownLoadProcessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.business.downloadStateChangeAction".equals(intent.getAction())) {
                // A missing type defaults to 3, the progress case.
                int type = intent.getIntExtra("type", 3);
                String taskId = intent.getStringExtra("taskId");
                long process = 0;
                switch (type) {
                    case 1:
                        fileListAdapter.setItemState(taskId, 1, 0);
                        break;
                    case 2:
                        fileListAdapter.setItemState(taskId, 2, 0);
                        break;
                    case 3:
                        // Only type 3 carries a progress value; the long is cast to int for the
                        // adapter.
                        process = intent.getLongExtra("process", 0);
                        fileListAdapter.setItemState(taskId, 3, (int) process);
                        break;
                    case 5:
                        fileListAdapter.setItemState(taskId, 5, 0);
                        break;
                    // Other types are ignored.
                    default:
                        break;
                }
            }
        }
    }
}
