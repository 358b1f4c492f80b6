package com.nd.smartcan.content.obj.listener;

import com.nd.smartcan.content.base.bean.Dentry;

/** Stand-in for the content-service SDK: progress and end of an upload task. */
public interface IUploadProcessListener {
    void onNotifyProgress(String taskId, long processed, long total, float speed);

    void onNotifySuccess(String taskId, Dentry dentry);

    void onNotifyFail(String taskId, Exception e);
}
