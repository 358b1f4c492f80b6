/*
 * Uploads one file for the current user and reports the resulting download URL to the caller.
 * execute moves from the shared thread pool to the Activity's UI thread and creates a
 * FileUpServiceTask there, so mContext must be an Activity. On success, onUpFilePathGetted passes
 * the URL and local path to the completion listener. On failure, the optional re-upload listener
 * is asked to try again, while the begin, progress and finish callbacks only log.
 */
package com.nd.cloudoffice.chatrecord.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;

public class FileUploadUtil {

    private String filePath;
    private String fileName;
    private static final String TAG = "FileUploadUtil";
    private Context mContext;
    /**
     * Optional. It is read when a failure arrives, not when execute is called, so a listener set
     * after execute still takes effect.
     */
    private OnReUploadListener onReUploadListener;

    public FileUploadUtil(Context context, String filePath, String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
        mContext = context;
    }

    /**
     * completeListener may be null, in which case the URL is dropped without notice.
     */
    public void execute(final OnUploadCompleteListener completeListener) {
        NDApp.threadPool.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The user id is read at this moment on the UI thread, and the file is
                            // always uploaded as public.
                            new FileUpServiceTask(mContext, CloudPersonInfoBz.getUcUid(),
                                    filePath, fileName, true,
                                    new FileUpServiceTask.MyIDataProcessListener() {

                                        @Override
                                        public void onNotifyPostFail(String taskId,
                                                                     String localPath, boolean isUserDefine,
                                                                     Exception superEx) {
                                            Log.i("-------------", "--------onNotifyPostFail---------localFilePath--" + localPath);
                                            // reUpload takes no arguments, so the listener must
                                            // already know which file to send again.
                                            if (onReUploadListener != null) {
                                                onReUploadListener.reUpload();
                                            }

                                        }

                                        @Override
                                        public void onNotifyPostExecute(String taskId,
                                                                        String localPath, boolean isUserDefine,
                                                                        Object superEx) {
                                            Log.i("-------------", "--------onNotifyPostExecute-----------");
                                        }

                                        @Override
                                        public void onNotifyBeginExecute(String taskId,
                                                                         String localPath, boolean isUserDefine) {
                                            Log.i("-------------", "--------onNotifyBeginExecute-----------");
                                        }

                                        @Override
                                        public void onNotifyProgress(String taskId,
                                                                     String localPath, boolean isUserDefine, long current,
                                                                     long total) {
                                            Log.i("-------------", "--------onNotifyProgress-----------");
                                        }


                                        @Override
                                        public void onUpFilePathGetted(String url, String filePath) {
                                            if (completeListener != null) {
                                                completeListener.complete(url, filePath);
                                            }

                                        }
                                    }).startUpLoadFile(EnvConfig.getCurEnvType());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the download URL and the local path exactly as FileUpServiceTask reports them.
     */
    public interface OnUploadCompleteListener {
        void complete(String url, String localPath);
    }

    public interface OnReUploadListener {
        void reUpload();
    }


    public void setOnReUploadListener(OnReUploadListener onReUploadListener) {
        this.onReUploadListener = onReUploadListener;
    }
}
