/*
 * Shows one contract's attachments as a paged list and lets the user upload photos, album images
 * or documents to it and delete entries. Loading runs through MGetcrm_customerattachList, which
 * fetches a page of ten on the shared thread pool and hands the response to dealResult on the UI
 * thread. Paging state (mPageIndex, hasMoreData, isLoadingMore) is shared between pull-to-refresh,
 * load-more, upload and delete, and each of those ends by reloading page one. Download progress
 * arrives as broadcasts and is forwarded to the adapter, which also receives the bound download
 * service once it connects.
 */
package com.nd.cloudoffice.contractmanagement.activity;

import android.Manifest;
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
import android.provider.MediaStore;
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
import com.nd.android.cloudoffice.view.AlertDialog;
import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.adapter.ContractFileAdapter;
import com.nd.cloudoffice.contractmanagement.bz.ContractGetBz;
import com.nd.cloudoffice.contractmanagement.bz.ContractPostBz;
import com.nd.cloudoffice.contractmanagement.common.ContractConfig;
import com.nd.cloudoffice.contractmanagement.entity.CommonContractResult;
import com.nd.cloudoffice.contractmanagement.entity.ContractFile;
import com.nd.cloudoffice.contractmanagement.entity.ContractFileReq;
import com.nd.cloudoffice.contractmanagement.entity.ContractFileResponse;
import com.nd.cloudoffice.contractmanagement.pop.ExitEnsurePop;
import com.nd.cloudoffice.contractmanagement.service.FileDownLoadService;
import com.nd.cloudoffice.crm.util.FileUploadTask;
import com.nd.cloudoffice.contractmanagement.utils.FileUtils;
import com.nd.cloudoffice.selectlist.utils.PictureUtil;
import com.nd.cloudoffice.contractmanagement.utils.Utils;
import com.tbruyelle.rxpermissions.RxPermissions;

import http.HTTPException;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Description :合同查看文件列表界面
 */
public class ContractFileActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener, ExitEnsurePop.OnBtnClickListener {

    private LoadMoreRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    public LinearLayout llytEmpty,llytLoading;
    private ContractFileAdapter fileListAdapter;
    /**
     * Read from the launching intent's "contractId" extra, defaulting to 0; every fetch, upload
     * and delete sends it to the server as a string.
     */
    private long contractId;
    /**
     * Absolute path the camera was told to write to; saved and restored with instance state so
     * onActivityResult still knows it if the activity is recreated while the camera is in front.
     */
    private String fileUrl;
    /**
     * Stays null until onServiceConnected runs, so the adapter can only use downloads after the
     * binding completes.
     */
    private FileDownLoadService mFileDownLoadService;
    private DownLoadProcessReceiver mDownLoadProcessReceiver;
    private Dialog mDialog;
    /**
     * Blocks a second load-more request while one is in flight; cleared at the end of every
     * dealResult.
     */
    private boolean isLoadingMore = false;
    /**
     * True while the adapter holds fewer items than the server's total; load-more only requests
     * another page when this is set.
     */
    private boolean hasMoreData = false;
    /**
     * Set when the no-network toast has been shown so dealResult skips its generic error toast for
     * the same attempt; dealResult clears it again.
     */
    private boolean hasTipNoNet = false;
    /**
     * One-based page number sent with each list request; advanced by load-more and stepped back
     * when a request fails.
     */
    private int mPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_files);
        // Views must be found before initComponent, which hands mRecyclerView to the adapter and
        // attaches listeners to both views.
        findViews();
        initComponent();

    }

    private void findViews() {

        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_file_data);
        LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_contract_file_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.contract_detail_light_blue);
        llytEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
        llytLoading = (LinearLayout) findViewById(R.id.llyt_loading);
        // Posting delays the first refresh until after onCreate returns, so initComponent has
        // already set contractId and the adapter that onRefresh and dealResult depend on.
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

    private void initComponent() {
        // Attaching the adapter before the bind call lets onServiceConnected pass the service
        // straight to it.
        contractId = getIntent().getLongExtra("contractId", 0);
        fileListAdapter = new ContractFileAdapter(this,this,contractId,mRecyclerView);
        mRecyclerView.setAdapter(fileListAdapter);
        // On a fresh create the field is still null here, so in practice the service reaches the
        // adapter through onServiceConnected instead.
        if (null != mFileDownLoadService)
            fileListAdapter.setFileDownLoadService(mFileDownLoadService);
        mRecyclerView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initReceiver();
        Intent service = new Intent(this,FileDownLoadService.class);
        // BIND_AUTO_CREATE creates the service if needed; the binding is released in onDestroy.
        bindService(service,serviceConnection,BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FileDownLoadService.FileDownLoadBinder binder = (FileDownLoadService.FileDownLoadBinder) service;
            mFileDownLoadService = binder.getService();
            // Starting the service as well as binding it keeps it running after this activity
            // unbinds, so downloads can continue once the screen closes.
            if (!mFileDownLoadService.isStarted()) {
                Intent downloadServiceIntent = new Intent(ContractFileActivity.this, FileDownLoadService.class);
                startService(downloadServiceIntent);
            }
            fileListAdapter.setFileDownLoadService(mFileDownLoadService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private void initReceiver() {
        mDownLoadProcessReceiver = new DownLoadProcessReceiver();
        IntentFilter filter = new IntentFilter();
        // Must match the action the download service broadcasts; the receiver is registered
        // globally, not through LocalBroadcastManager, and is removed in onDestroy.
        filter.addAction("com.contract.downloadStateChangeAction");
        registerReceiver(mDownLoadProcessReceiver, filter);
    }



    /**
     * 遍历文件列表
     *
     * @param isRefresh            是否刷新请求
     * @param getAttachContent     数据
     * @param needFinishRefreshing 是否需要结束刷新状态
     */
    private void dealResult(boolean isRefresh, ContractFileResponse getAttachContent, boolean needFinishRefreshing) {
        // A null response means the request failed or there was no network; that case is handled
        // in the else branch below.
        if (getAttachContent != null) {
            // The empty placeholder shows whenever the returned page has no files, including an
            // empty load-more page.
            llytEmpty.setVisibility(Utils.notEmpty(getAttachContent.getContractFiles())? View.GONE:View.VISIBLE);
            // When the file list itself is null the response is treated as an error payload; a
            // code of 0 then shows the server's error message.
            if (getAttachContent.getContractFiles() != null) {//其他数据为空的情况 过滤掉
                if (isRefresh) {
                    if (needFinishRefreshing)
                        mSwipeRefreshLayout.setRefreshing(false);
                    // A refresh replaces the list, so old rows are dropped before page one is
                    // appended; a load-more only appends.
                    fileListAdapter.clear();
                }
                fileListAdapter.addmFileList(getAttachContent.getContractFiles());
                mRecyclerView.notifyRefreshAllDataFinish(); //此方法须放在fileListAdapter.addmFileList（...）之后调用
            } else if (getAttachContent.getCode() == 0) {
                mSwipeRefreshLayout.setRefreshing(false);
                ToastHelper.displayToastShort(ContractFileActivity.this, getAttachContent.getErrorMessage());
            }
            // Example: totalRecord 25 with ten per page gives 10 < 25 and 20 < 25 after pages one
            // and two, then 25 < 25 is false after page three, so the footer switches to no more
            // data.
            hasMoreData = fileListAdapter.getItemCount() < getAttachContent.getTotalRecord();
            if (hasMoreData) {
                mRecyclerView.notifyRefreshAllDataFinish();
            } else {
                mRecyclerView.notifyNoMoreInfo();
            }
        } else {
            // Undoes the increment made by load-more so the same page is requested next time;
            // Math.max keeps the index at 1 or above after a failed refresh.
            mPageIndex = Math.max(1, mPageIndex - 1);
            // Skipped when MGetcrm_customerattachList has just shown the no-network toast for this
            // attempt, so the user sees only one message.
            if (!hasTipNoNet){
                ToastHelper.displayToastShort(ContractFileActivity.this,"请求异常");
            }
            if (null == fileListAdapter){
                llytEmpty.setVisibility(View.VISIBLE);
            }
            mRecyclerView.notifyNoMoreInfo();
            if (needFinishRefreshing)
                mSwipeRefreshLayout.setRefreshing(false);
        }
        // Both flags reset on every outcome, success or failure, so a failed load-more never
        // blocks the next one.
        isLoadingMore = false;
        hasTipNoNet = false;
    }

    @Override
    public void onRecyclerLoadMore() {
        // Without more data the request is not sent and the footer is simply set to its no-more
        // state again.
        if (hasMoreData) {
            if (!isLoadingMore) {
                isLoadingMore = true;
                // The page index moves forward before the request; dealResult moves it back if the
                // response is null.
                mPageIndex++;
                MGetcrm_customerattachList(false, false);
            }
        } else {
            mRecyclerView.notifyNoMoreInfo();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting first makes the request below fetch page one and stops load-more until the new
        // total is known.
        resetFiles();
        MGetcrm_customerattachList(true,true);
    }

    private class DownLoadProcessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.contract.downloadStateChangeAction".equals(action)){
                // A missing "type" extra defaults to 3, which reads "process" (default 0) and
                // narrows the long to int for the adapter.
                int state = intent.getIntExtra("type",3);
                String taskId = intent.getStringExtra("taskId");
                switch (state){
                    case 1:
                        // Each handled state value is forwarded unchanged to the row with this
                        // task id; values other than 1, 2, 3 and 5 are ignored.
                        fileListAdapter.setItemState(taskId,1,0);
                        break;
                    case 2:
                        fileListAdapter.setItemState(taskId,2,0);
                        break;
                    case 3:
                        long process = intent.getLongExtra("process",0);
                        fileListAdapter.setItemState(taskId,3,(int)process);
                        break;
                    case 5:
                        fileListAdapter.setItemState(taskId,5,0);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Only paging state is reset here; the adapter's rows stay until the next refreshed response
     * clears them.
     */
    private void resetFiles() {
        hasMoreData = false;
        mPageIndex = 1;
    }

    /**
     * Only the pending camera path is stored; the list itself is fetched again by the refresh
     * posted in findViews.
     */
    public void onSaveInstanceState(Bundle savedData) {
        savedData.putString("imgurl", fileUrl);
    }

    public void onRestoreInstanceState(Bundle data) {
        fileUrl = data.getString("imgurl");
    }

    //===================================================文件上传================================================


    private void showDialog() {
        // Each of the three sheet items asks for its runtime permissions first and opens its
        // picker only if all are granted; otherwise a toast points the user to the system
        // settings.
        new ActionSheetDialog(ContractFileActivity.this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("图片", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Storage permissions are requested here even though picking goes through
                        // CoChoiceAlbumListActivity, since the chosen paths are read and may be
                        // compressed on disk.
                        RxPermissions.getInstance(ContractFileActivity.this)
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Action1<Boolean>(){
                                    @Override
                                    public  void  call(  Boolean  granted )  {
                                        if  (granted  )  {
                                            handlerAlbumIntent();
                                        }else{
                                            Toast.makeText(ContractFileActivity.this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                    }
                })
                .addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        RxPermissions.getInstance(ContractFileActivity.this)
                                .request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Action1<Boolean>(){
                                    @Override
                                    public  void  call(  Boolean  granted )  {
                                        if  (granted  )  {
                                            photoGraph();
                                        }else{
                                            Toast.makeText(ContractFileActivity.this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                    }
                })
                .addSheetItem("文档上传", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        RxPermissions.getInstance(ContractFileActivity.this)
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Action1<Boolean>(){
                                    @Override
                                    public  void  call(  Boolean  granted )  {
                                        if  (granted  )  {
                                            handlerFileIntent();
                                        }else{
                                            Toast.makeText(ContractFileActivity.this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                }).show();
    }

    /*拍照*/
    private void photoGraph() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The millisecond timestamp names the photo, so two captures in a row get different files.
        final long timeStamp = System.currentTimeMillis();
        File vFile = new File(ContractConfig.imgPath);
        // 判断文件夹是否存在,如果不存在就创建文件夹
        if (!vFile.exists())
        {
            vFile.mkdirs();// 创建文件夹
        }
        File file = new File(ContractConfig.imgPath, timeStamp + ".jpg");
        fileUrl = file.getAbsolutePath();
        // Passing EXTRA_OUTPUT makes the camera app write the full image to this file, so
        // onActivityResult reads fileUrl rather than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Request code 3 marks camera results in onActivityResult, 2 marks album picks and 1 marks
        // documents.
        startActivityForResult(intent, 3);
    }

    /*相册*/
    private  void handlerAlbumIntent(){
        Intent intent = new Intent(this, CoChoiceAlbumListActivity.class);
        startActivityForResult(intent, 2);
    }
    /*文档*/
    private void handlerFileIntent(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers return here without any upload or message.
        if (resultCode != RESULT_OK)
            return;
        // With no connection the pick is dropped after a toast; the user has to choose the file
        // again.
        if (!BaseHelper.hasInternet(this)) {
            ToastHelper.displayToastShort(this,"当前网络有问题");
        }else {
            // imgSize counts the uploads still pending; a single camera shot sets it to 1 so its
            // one callback triggers the business request.
            if (3 == requestCode) {
                if (Utils.notEmpty(fileUrl)){
                    // Each branch builds a fresh list, which the upload callbacks fill before it
                    // is sent as one batch.
                    imgSize = 1;
                    ArrayList<ContractFileReq> mImgFileList = new ArrayList<>();
                    setImgAvatar(fileUrl,mImgFileList);
                }
            } else if (1 == requestCode) {
                String name = null;
                // A "file" URI already holds a filesystem path; other schemes such as content URIs
                // are resolved to a path by FileUtils.getPath, and an empty result means nothing
                // is uploaded.
                Uri uri = data.getData();
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    name = uri.getPath();
                } else {
                    name = FileUtils.getPath(this, uri);
                }
                if (Utils.notEmpty(name)) {
                    setAvatar(name);
                }
            } else if (2 == requestCode) {
                // The album screen returns its selected paths under "result"; the counter starts
                // at their number.
                List<String> list = data.getStringArrayListExtra("result");
                // Example: three paths set imgSize to 3, each finished upload lowers it, and the
                // third callback finds 0 and sends all three records together.
                imgSize = list.size();
                final ArrayList<ContractFileReq> mImgFileList = new ArrayList<>();
                for (String path : list) {
                    try {
                        setImgAvatar(path,mImgFileList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A path that throws before its upload starts will never call back, so it
                        // is removed from the count here to let the others still reach 0.
                        imgSize--;
                    }
                }
            }
        }
    }

    /**
     * Shared countdown for a batch of image uploads; it is set in onActivityResult and lowered in
     * setImgAvatar's callbacks and in the album loop's error handler.
     */
    private int imgSize = 1;
    private void setAvatar(final String avatarPath) {
        if (Utils.notEmpty(avatarPath)) {
            // Example: "/sdcard/Docs/report.pdf" gives fileName "report.pdf", the extension check
            // gets "pdf" and the record's extension is ".pdf"; a name with no dot such as "README"
            // passes the whole name to the check and gets an empty extension.
            final String fileName = avatarPath.substring(avatarPath.lastIndexOf(File.separator) + 1);
            final String substring = fileName.substring(fileName.lastIndexOf(".") + 1).toString();
            // A true result from FileUtils.isUploadType rejects the file with an
            // unsupported-format toast; only a false result uploads it.
            if (FileUtils.isUploadType(substring) ) {
                ToastHelper.displayToastShort(this,"暂不支持此格式文件上传");
            } else {
                File file = new File(avatarPath);
                final ContractFileReq mContractFileReq = new ContractFileReq();
                long fileSize = file.length();
                String fileSizeStr = "0k";
                mContractFileReq.setStype("file");
                // Documents are sent with type "file" and images with "pic"; the extension field
                // keeps its leading dot.
                mContractFileReq.setSext(fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "");
                mContractFileReq.setSname(fileName);
                try {
                    fileSizeStr = getFileSize(fileSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mContractFileReq.setSsize(fileSizeStr);

                // The file is uploaded first; the server path returned to the callback is stored
                // in the record and only then is it attached to the contract.
                new FileUploadTask(this, avatarPath, fileName, new FileUploadTask.UpdateListener() {
                    @Override
                    public void doUpdate(String result) {
                        mContractFileReq.setSpath(result);
                        ArrayList<ContractFileReq> list = new ArrayList<ContractFileReq>();
                        list.add(mContractFileReq);
                        MAddBusinessfile(list);
                    }
                }).execute();
                // The refresh spinner stands in for upload progress and is stopped in
                // MAddBusinessfile's UI callback.
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    /**
     * Builds one image record and uploads it; the caller-owned list collects finished records
     * until imgSize reaches 0.
     */
    private void setImgAvatar(String path,final ArrayList<ContractFileReq> mImgFileList) {
        if (Utils.notEmpty(path)) {
            String fileName = path.substring(path.lastIndexOf(File.separator) + 1);
            String substring = fileName.substring(fileName.lastIndexOf(".") + 1).toString();
            File file = new File(path);
            final ContractFileReq mContractFileReq = new ContractFileReq();
            long fileSize = file.length();
            String fileSizeStr = "0k";
            final String finalFilePath;
            // 大于100K的图片先压缩再上传
            if(fileSize/1024 > 100){
                fileName = "small_"+fileName;
                finalFilePath = ContractConfig.imgPath+File.separator+fileName;
                // The code then reads the size from imgPath plus the "small_" name, so it expects
                // the compressed copy to be written there; the new name is also the one uploaded
                // and recorded.
                PictureUtil.imgCompress(fileName,file.getAbsolutePath());
                // The size sent to the server is that of the file actually uploaded, not the
                // original photo.
                fileSize = new File(finalFilePath).length();
                path = finalFilePath;
            }else{
                finalFilePath = null;
            }
            mContractFileReq.setStype("pic");
            mContractFileReq.setSext(fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "");
            mContractFileReq.setSname(fileName);
            try {
                fileSizeStr = getFileSize(fileSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mContractFileReq.setSsize(fileSizeStr);

            // Only a compressed image has finalFilePath set, so only that temporary copy is
            // deleted after its upload.
            new FileUploadTask(this, path, fileName, new FileUploadTask.UpdateListener() {
                @Override
                public void doUpdate(String result) {
                    mContractFileReq.setSpath(result);
                    if (Utils.notEmpty(finalFilePath)){
                        PictureUtil.deleteTempFile(finalFilePath);
                    }
                    ArrayList<ContractFileReq> list = new ArrayList<ContractFileReq>();
                    mImgFileList.add(mContractFileReq);
                    // The record joins the shared list before the count drops, so the batch sent
                    // at 0 contains every finished upload.
                    imgSize--;
                    if (imgSize == 0) {
                        MAddBusinessfile(mImgFileList);
                    }
                }
            }).execute();
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    // 添加文件上传到业务
    private void MAddBusinessfile(final ArrayList<ContractFileReq> mContractFileReqs) {
        // The network call runs on the shared pool; any exception leaves the response null, which
        // the UI step reports as a failed upload.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CommonContractResult finalCusBaseResponse = null;

                try{
                    // contractId is sent as its decimal string, the same form used by the list and
                    // delete requests.
                    finalCusBaseResponse = ContractPostBz.addContractFile(mContractFileReqs, contractId+"");
                }catch (Exception e){
                    e.printStackTrace();
                }finally {

                    // A final copy is needed because the UI Runnable can only capture effectively
                    // final locals.
                    final CommonContractResult finalCusBaseResponse1 = finalCusBaseResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Codes 1 and 101 both count as success here and in the delete
                            // handler; anything else, or no response, shows the failure toast.
                            if (null != finalCusBaseResponse1 && (finalCusBaseResponse1.getCode() == 1 || finalCusBaseResponse1.getCode() == 101)) {
                                ToastHelper.displayToastShort(ContractFileActivity.this, "文件上传成功");
                                Intent uploadSuccessIntent = new Intent();
                                // A local broadcast with type 10013 tells other screens in the app
                                // that the contract's attachments changed.
                                uploadSuccessIntent.setAction("com.contract.contractListChangeAction");
                                uploadSuccessIntent.putExtra("type", 10013);
                                LocalBroadcastManager.getInstance(ContractFileActivity.this).sendBroadcast(uploadSuccessIntent);
                                // Reloads page one with the spinner stopped on completion, so the
                                // new file appears at its server position.
                                resetFiles();
                                MGetcrm_customerattachList(true, true);
                            } else
                                ToastHelper.displayToastShort(ContractFileActivity.this, "文件保上传失败");
                        }
                    });
                }
            }
        });
    }


    //===================================================END文件上传================================================


    //===================================================删除文件================================================

    @Override
    public void onBtnClicked(String buttonTitle, Object data) {
        // Only the "确定" button deletes; the popup's data object must be the ContractFile of the
        // row, whose attachment id is sent as a string.
        if (buttonTitle.equals("确定"))
            MDeletecrm_customerattach(((ContractFile) data).getAttachId()+"");

    }

    // 删除业务文件
    // 删除列表项
    private void MDeletecrm_customerattach(final String id) {
        // Deletion runs on the shared pool and reports on the UI thread like the upload; only
        // HTTPException is caught before the result is checked.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CommonContractResult finalCusBaseResponse = null;

                try{
                    // Both the contract id and the attachment id are needed to remove the entry.
                    finalCusBaseResponse = ContractGetBz.deleteContractAttachs(contractId+"",id);
                }catch (HTTPException ex){
                    ex.printStackTrace();
                }finally {
                    final CommonContractResult finalCusBaseResponse1 = finalCusBaseResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != finalCusBaseResponse1 && (finalCusBaseResponse1.getCode() == 1 || finalCusBaseResponse1.getCode() == 101)) {
                                ToastHelper.displayToastShort(ContractFileActivity.this, "文档删除成功");
                                Intent deleteSuccessIntent = new Intent();
                                deleteSuccessIntent.setAction("com.contract.contractListChangeAction");
                                deleteSuccessIntent.putExtra("type", 10013);
                                LocalBroadcastManager.getInstance(ContractFileActivity.this).sendBroadcast(deleteSuccessIntent);
                                // After a successful delete the list is refreshed the same way as
                                // on first open, showing the spinner and reloading page one.
                                mRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSwipeRefreshLayout.setRefreshing(true);
                                        onRefresh();
                                    }
                                });
                            } else
                                ToastHelper.displayToastShort(ContractFileActivity.this, "文档删除失败");
                        }
                    });
                }

            }
        });
    }

    //===================================================END删除文件================================================

    //===================================================获取文档列表================================================
    private void MGetcrm_customerattachList(final boolean isRefresh, final boolean needFinishRefreshing) {
        // Offline, the failure path runs synchronously on the calling thread, so no background
        // task starts and the page index is rolled back at once.
        if (!BaseHelper.hasInternet(this)) {
            // Setting the flag before dealResult runs keeps dealResult's generic error toast from
            // also appearing; dealResult then clears it for the next attempt.
            if (!hasTipNoNet){
                hasTipNoNet = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.displayToastShort(ContractFileActivity.this,"当前网络有问题");
                    }
                });
            }
            // The initial loading view is hidden whichever way the first request ends.
            llytLoading.setVisibility(View.GONE);
            dealResult(isRefresh,null, needFinishRefreshing);
        }else {
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    ContractFileResponse finalCusFileResponse = null;
                    try{
                        // Pages hold ten items; mPageIndex is read when the task runs, after any
                        // increment by load-more.
                        finalCusFileResponse = ContractPostBz.getContractAttachs(contractId + "", mPageIndex, 10);
                    }catch (HTTPException ex){
                        ex.printStackTrace();
                    }finally {
                        final ContractFileResponse finalCusFileResponse1 = finalCusFileResponse;
                        // dealResult touches views and adapter state, so it is always run on the
                        // UI thread even when the request threw.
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


    //===================================================END获取文档列表================================================


    @Override
    public void onDestroy() {
        // Undoes the receiver registration and service binding made in initComponent before the
        // activity is torn down.
        unregisterReceiver(mDownLoadProcessReceiver);
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_upload) {
            // Uploads need a connection, so the sheet is never opened offline.
            if (!BaseHelper.hasInternet(this)) {
                ToastHelper.displayToastShort(this,"当前网络有问题");
            }else{
                // On Wi-Fi the source sheet opens directly; on mobile data the user first confirms
                // in a dialog, and the cancel listener does nothing itself.
                if (BaseHelper.isWiFiActive(ContractFileActivity.this)) {
                    showDialog();
                } else {
                    new AlertDialog(ContractFileActivity.this).builder().setTitle("提示").setMsg("现使用2G/3G/4G,是否继续操作？")
                            .setPositiveButton(getResources().getString(R.string.contract_confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialog();
                                }

                            }).setNegativeButton(getResources().getString(R.string.contract_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            }
        }
    }

    /**
     * 格式化单位
     */
    private static String getFileSize(long size) throws Exception {
        DecimalFormat df = new java.text.DecimalFormat("#.00");
        // Sizes are always given in kilobytes with two decimals: 2048 bytes gives 2.00 and
        // "2.00K", 1536 bytes gives "1.50K".
        double fileSizeLong = size/1024.00;
        return df.format(fileSizeLong) + "K";
    }


}
