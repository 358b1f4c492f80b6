package com.nd.smartcan.content.obj.listener;

import java.io.File;

/** Stand-in for the content-service SDK: progress and end of a download task. */
public interface IDownLoadProcessListener {
    void onNotifyProgress(String taskId, long processed, long total, float progress);

    void onNotifySuccess(String taskId, File file);

    void onNotifyFail(String taskId, Exception e);
}
