/*
 * Runs attachment downloads as a bound service and reports their state by broadcasting
 * "com.contract.downloadStateChangeAction" intents. Each download has a task id built from the
 * server URL and a per-user local path, and its GxDownServiceTask is kept in downServiceMap under
 * that id. startDownLoad fetches a session off the main thread, then creates and starts the task
 * on the main thread. pauseDownLoad and continueDownLoad act only on tasks already in the map. The
 * task reports back through the OnDownLoadListener callbacks, which turn events into broadcasts
 * carrying "type" and "taskId".
 */
package com.nd.cloudoffice.contractmanagement.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.erp.service.app.NDApp;
import com.erp.service.bz.BzPost;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.erp.service.common.GxDownServiceTask;
import com.erp.service.entity.SessionEntity;
import com.nd.smartcan.frame.downservice.CommonDownServiceUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 附件原件下载服务
 *
 */
public class FileDownLoadService extends Service implements GxDownServiceTask.OnDownLoadListener {
    /**
     * Root for downloaded files: the external storage directory plus CloudOffice/Crm/. It ends
     * with a separator so getLocalPath can append directly.
     */
    public static final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + "CloudOffice" +File.separator+ "Crm" + File.separator;
    private FileDownLoadBinder fileDownLoadBinder = new FileDownLoadBinder();
    /**
     * Maps task ids to download tasks; startDownLoad inserts entries only from a runnable posted
     * to the main looper.
     */
    private HashMap<String, GxDownServiceTask> downServiceMap = new HashMap<>();
    //是否已被启动
    private boolean isStarted = false;

    public FileDownLoadService() {
    }

    private String getKey(String serverPath, String localPath) {
        return CommonDownServiceUtils.generateTaskId(serverPath, localPath);
    }

    /**
     * 获取下载文件的本地保存路径
     */
    private String getLocalPath (String type, int contractId, String name){
        // For type "att", contract 12 and name "a.pdf" this yields filePath +
        // ucOid_ucUid/att_12/a.pdf, keeping each user's and each contract's files apart.
        return filePath + CloudPersonInfoBz.getUcOid() + "_" + CloudPersonInfoBz.getUcUid() + File.separator + type + "_"+ contractId+ File.separator + name;
    }

    /**
     * Repeats getLocalPath and getKey statically, so callers without a binding can compute the
     * same task id that broadcasts carry. The path layout here must match getLocalPath.
     */
    public static String getTaskKey (String url, String type, int contractId, String name){

        //本地保存路径
        String localPath = filePath + CloudPersonInfoBz.getUcOid() + "_" + CloudPersonInfoBz.getUcUid() + File.separator + type + "_"+ contractId+ File.separator + name;

        return CommonDownServiceUtils.generateTaskId(url, localPath);
    }


    @Override
    public void downLoadFinished(String myKey) {
        //发送广播，通知下载状态变化
        Intent intent = new Intent("com.contract.downloadStateChangeAction");
        // Type 2 marks a finished download; failures send 1, progress sends 3 and both kinds of
        // pause send 5.
        intent.putExtra("type", 2);
        intent.putExtra("taskId", myKey);
        sendBroadcast(intent);
    }

    @Override
    public void downLoadFailed(String myKey) {
        //发送广播，通知下载状态变化
        Intent intent = new Intent("com.contract.downloadStateChangeAction");
        intent.putExtra("type", 1);
        intent.putExtra("taskId", myKey);
        sendBroadcast(intent);
    }

    @Override
    public void downLoadProcess(String myKey, Long current, Long total) {
        //发送广播，通知下载进度变化
        Intent intent = new Intent("com.contract.downloadStateChangeAction");
        intent.putExtra("type", 3);
        intent.putExtra("taskId", myKey);
        // Percent by long integer division: 512 of 2048 bytes gives 25. total must be non-zero.
        intent.putExtra("process", current*100/total);
        sendBroadcast(intent);
    }

    /**
     * 开始下载
     */
    @Override
    public void startDownLoad(String myKey) {

    }



    @Override
    public void startDownLoadFailued(String myKey) {

    }

    /**
     * 手动停止下载
     */
    @Override
    public void manualStopDownLoad(String myKey) {

    }

    @Override
    public void manualPauseDownLoad(String myKey) {
        //发送广播，通知下载状态变化
        Intent intent = new Intent("com.contract.downloadStateChangeAction");
        intent.putExtra("type", 5);
        intent.putExtra("taskId", myKey);
        sendBroadcast(intent);
    }

    @Override
    public void autoPauseDownLoad(String myKey) {
        //发送广播，通知下载状态变化
        Intent intent = new Intent("com.contract.downloadStateChangeAction");
        intent.putExtra("type", 5);
        intent.putExtra("taskId", myKey);
        sendBroadcast(intent);
    }

    /**
     * 暂停下载
     */
    public boolean pauseDownLoad (String serverPath, String type, int contractId, String name) {
        String myKey = getKey(serverPath, getLocalPath(type, contractId, name));
        GxDownServiceTask downServiceTask = downServiceMap.get(myKey);
        if (downServiceTask != null) {
            downServiceTask.pauseDownFile();
            return true;
        }
        // Returns false when no task with this id exists in this service instance, for example
        // before startDownLoad has created it.
        return false;
    }

    /**
     * 继续下载
     */
    public boolean continueDownLoad (String serverPath, String type, int contractId, String name) {
        String myKey = getKey(serverPath, getLocalPath(type, contractId, name));
        GxDownServiceTask downServiceTask = downServiceMap.get(myKey);
        if (downServiceTask != null) {
            // This is the same call startDownLoad uses for an existing task, so continuing and
            // restarting behave alike.
            downServiceTask.startDownFile(true);
            return true;
        }
        return false;
    }

    /**
     * 开始下载任务
     */
    public void startDownLoad (final String serverPath, final String type, final int contractId, final String name) {
        //本地保存路径
        final String localPath = getLocalPath(type, contractId, name);
        final String myKey = getKey(serverPath, localPath);

        // A known task is simply resumed, and no initial progress broadcast is sent for it.
        if (downServiceMap.get(myKey) != null) {
            //如已存在任务描述
            downServiceMap.get(myKey).startDownFile(true);

        } else {
            //如不存在任务描述
            //发送广播，通知下载状态变化
            Intent intent = new Intent("com.contract.downloadStateChangeAction");
            // Announces 0 percent at once, so receivers can show the download before the session
            // request finishes.
            intent.putExtra("type", 3);
            intent.putExtra("taskId", myKey);
            intent.putExtra("process", 0);
            sendBroadcast(intent);

            //开始线程
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    // The session lookup runs on the pool thread, off the main thread.
                    final SessionEntity sessionEntity = BzPost.getSession(CloudPersonInfoBz.getUcUid(), EnvConfig.getCurEnvType());
                    if (sessionEntity != null) {
                        //回到主线程
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Re-checked on the main thread: two quick starts for one id both
                                // miss the map before either session returns, and this check lets
                                // only the first create a task.
                                if (downServiceMap.get(myKey) != null) {
                                    return;
                                }
                                //下载路径拼接session
                                String session = sessionEntity.getSession();
                                // The session is appended as "&session=", so serverPath is
                                // expected to already carry a query string.
                                GxDownServiceTask downServiceTask = new GxDownServiceTask(FileDownLoadService.this, serverPath + "&session=" + session ,localPath);
                                // 500 ms is passed as the task's broadcast interval, setting how
                                // often progress can be reported.
                                downServiceTask.setBroadcaseTime(500L);
                                downServiceTask.setmOnDownLoadListener(FileDownLoadService.this);
                                downServiceTask.setMyKey(myKey);
                                downServiceTask.startDownFile(true);
                                // Stored after starting, so later pause, continue and restart
                                // calls for this id find it.
                                downServiceMap.put(myKey, downServiceTask);
                            }
                        });
                    } else {
                        //发送广播，通知下载状态变化
                        Intent intent = new Intent("com.contract.downloadStateChangeAction");
                        // Without a session no task is created, so a later start for this id takes
                        // the same path again.
                        intent.putExtra("type", 1);
                        intent.putExtra("taskId", myKey);
                        sendBroadcast(intent);
                    }
                }
            });
        }
    }

    /**
     * True between onStartCommand and onDestroy; binding alone leaves it false.
     */
    public boolean isStarted() {
        return isStarted;
    }


    @Override
    public IBinder onBind(Intent intent) {
        //当调用者执行bind方法时，调用onBind连接服务，返回此对象将调用者和服务连接
        return fileDownLoadBinder;
    }

    @Override
    public void onDestroy() {
        isStarted = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isStarted = true;
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Local binder: getService hands bound clients in this process the service instance itself,
     * giving them pauseDownLoad, continueDownLoad and startDownLoad.
     */
    public class FileDownLoadBinder extends Binder {
        public FileDownLoadService getService() {
            return FileDownLoadService.this;
        }
    }

}
