/*
 * Manages file downloads for bound clients, keyed by a task id built from the URL and a per-user
 * local path. startDownLoad first fetches a session on the shared thread pool. It then creates a
 * GxDownServiceTask on the main thread, appends the session to the URL and keeps the task in a
 * map, where continueDownLoad and pauseDownLoad later find it. Task callbacks become broadcasts on
 * com.business.downloadStateChangeAction, whose type extra is 3 for progress, 2 for finished, 5
 * for paused and 1 for failure.
 */
package com.nd.cloudoffice.business.service;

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

public class FileDownLoadService extends Service implements GxDownServiceTask.OnDownLoadListener {


    /**
     * Root folder on external storage; files land in <root><oid>_<uid>/<module>_<id>/<fileName>,
     * so each user and record gets its own folder.
     */
    public final static String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "CloudOffice" + File.separator + "Crm" + File.separator;
    private FileDownLoadBinder fileDownLoadBinder = new FileDownLoadBinder();
    /**
     * Plain HashMap; new tasks are inserted only from the runnable posted to the main looper.
     */
    private HashMap<String, GxDownServiceTask> downServiceMap = new HashMap<String, GxDownServiceTask>();
    /**
     * True only between a start command and onDestroy; binding alone leaves it false.
     */
    private boolean isStarted = false;

    /**
     * Hands bound clients in the same process the service instance itself, so they call
     * startDownLoad and the other methods directly.
     */
    public class FileDownLoadBinder extends Binder {
        public FileDownLoadService getService() {
            return FileDownLoadService.this;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return fileDownLoadBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isStarted = true;
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public void onDestroy() {
        isStarted = false;
        super.onDestroy();
    }

    //适配下载库
    private String getKey(String urlPath, String localPath) {
        return CommonDownServiceUtils.generateTaskId(urlPath, localPath);
    }

    /**
     * Example: module "doc", id 7 and fileName "a.pdf" give <root><oid>_<uid>/doc_7/a.pdf, with
     * oid and uid read from CloudPersonInfoBz at call time.
     */
    private String getLocalPath(String module, int id, String fileName) {
        String localPath = filePath
                + CloudPersonInfoBz.getUcOid()
                + "_" + CloudPersonInfoBz.getUcUid() + File.separator
                + module + "_" + id + File.separator
                + fileName;
        return localPath;
    }

    public void startDownLoad(final String url, String module, int id, String fileName) {

        final String localPath = getLocalPath(module, id, fileName);
        // The key is built from the URL without the session, so later calls with the same URL find
        // the task even though it downloads from the URL plus the session.
        final String key = getKey(url, localPath);


        // An existing task is simply restarted, with no new session.
        if (downServiceMap.get(key) != null) {
            downServiceMap.get(key).startDownFile(true);
        } else {

            // 先马上发一下开始下载,再下载失败
            Intent intent = new Intent("com.business.downloadStateChangeAction");
            intent.putExtra("type", 3);
            intent.putExtra("taskId", key);
            intent.putExtra("process", 0L);
            sendBroadcast(intent);

            NDApp.threadPool.submit(new Runnable() {

                @Override
                public void run() {
                    final SessionEntity sessionEntity = BzPost.getSession(CloudPersonInfoBz
                            .getUcUid(), EnvConfig.getCurEnvType());
                    // When no session comes back, no task is created and a type 1 broadcast
                    // reports failure for this key.
                    if (sessionEntity != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Another call for the same key may have created the task while
                                // this session request was pending, so the map is checked again.
                                // Without this check a second task would download the same file.
                                if (downServiceMap.get(key) != null) {
                                    return;
                                }
                                String session = sessionEntity.getSession();

                                GxDownServiceTask task = new GxDownServiceTask(
                                        FileDownLoadService.this, url + "&session=" + session,
                                        localPath);
                                task.setBroadcaseTime(500L);
                                task.setmOnDownLoadListener(FileDownLoadService.this);
                                task.setMyKey(key);
                                task.startDownFile(true);


                                downServiceMap.put(key, task);

                            }
                        });
                    } else {
                        Intent intent = new Intent("com.business.downloadStateChangeAction");
                        intent.putExtra("type", 1);
                        intent.putExtra("taskId", key);
                        sendBroadcast(intent);
                    }
                }
            });

        }

    }

    /**
     * Returns false and does nothing when no task exists for the key, for example before
     * startDownLoad's session request has finished.
     */
    public boolean continueDownLoad(String url, String module, int id, String fileName) {
        boolean result = false;
        String localPath = getLocalPath(module, id, fileName);
        String key = getKey(url, localPath);
        GxDownServiceTask task = downServiceMap.get(key);
        if (task != null) {
            task.startDownFile(true);
            result = true;
        }
        return result;
    }

    /**
     * Uses the same lookup as continueDownLoad and returns true only when a task was found and
     * told to pause.
     */
    public boolean pauseDownLoad(String url, String module, int id, String fileName) {
        boolean result = false;
        String localPath = getLocalPath(module, id, fileName);
        String key = getKey(url, localPath);
        GxDownServiceTask task = downServiceMap.get(key);
        if (task != null) {
            task.pauseDownFile();
            result = true;
        }
        return result;
    }

    @Override
    public void startDownLoad(String taskId) {
    }

    /**
     * Manual and automatic pauses send the same type 5 broadcast, so receivers cannot tell them
     * apart.
     */
    @Override
    public void manualPauseDownLoad(String taskId) {
        Intent intent = new Intent("com.business.downloadStateChangeAction");
        intent.putExtra("type", 5);
        intent.putExtra("taskId", taskId);
        sendBroadcast(intent);
    }

    @Override
    public void autoPauseDownLoad(String taskId) {
        Intent intent = new Intent("com.business.downloadStateChangeAction");
        intent.putExtra("type", 5);
        intent.putExtra("taskId", taskId);
        sendBroadcast(intent);
    }

    @Override
    public void manualStopDownLoad(String taskId) {
    }

    @Override
    public void downLoadProcess(String taskId, Long currentSize, Long totalSize) {
        Intent intent = new Intent("com.business.downloadStateChangeAction");
        intent.putExtra("type", 3);
        intent.putExtra("taskId", taskId);
        // Percent done, truncated: 512 of 2048 bytes gives 51200 / 2048 = 25, and 1023 of 2048
        // gives 49.
        intent.putExtra("process", currentSize * 100L / totalSize);
        sendBroadcast(intent);
    }

    @Override
    public void startDownLoadFailued(String taskId) {
    }

    @Override
    public void downLoadFailed(String taskId) {
        Intent intent = new Intent("com.business.downloadStateChangeAction");
        intent.putExtra("type", 1);
        intent.putExtra("taskId", taskId);
        sendBroadcast(intent);
    }

    @Override
    public void downLoadFinished(String taskId) {
        Intent intent = new Intent("com.business.downloadStateChangeAction");
        intent.putExtra("type", 2);
        intent.putExtra("taskId", taskId);
        sendBroadcast(intent);
    }

    /**
     * 根据server path, module, id, fileName 获取下载库的taskid
     */
    public static String getTaskKey(String urlPath, String module, int id, String fileName) {
        // Builds the same path as getLocalPath, so the result equals getKey for the same inputs.
        // Code can therefore match broadcast task ids without binding.
        return CommonDownServiceUtils.generateTaskId(urlPath, filePath
                + CloudPersonInfoBz.getUcOid()
                + "_" + CloudPersonInfoBz.getUcUid() + File.separator
                + module + "_" + id + File.separator
                + fileName);
    }
}
