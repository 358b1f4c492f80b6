package com.nd.smartcan.datatransfer.listener;

/** Stand-in for the content-service SDK: progress of one upload or download. */
public interface IDataProcessListener {
    void onNotifyBeginExecute(String taskId, String localPath, boolean isPost);

    void onNotifyProgress(String taskId, String localPath, boolean isPost, long progress, long total);

    void onNotifyPostExecute(String taskId, String localPath, boolean isPost, Object result);

    void onNotifyPostFail(String taskId, String localPath, boolean isPost, Exception e);
}
