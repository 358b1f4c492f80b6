/*
 * Narrow handle given to resource threads. Each call forwards to the owning task thread, exposing
 * its id, task, progress and speed reporting and interrupt check, and nothing else.
 */
package com.nd.hy.android.download.core.service.thread.base;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.exception.InterruptTaskException;

/**
 * 下载任务线程代理
 */
public class DownloadTaskThreadDelegate {

    AbsDownloadTaskThread taskThread;

    public DownloadTaskThreadDelegate(AbsDownloadTaskThread taskThread) {
        this.taskThread = taskThread;
    }

    public long getTaskId() {
        return taskThread.getTaskId();
    }

    public DownloadTask getDownloadTask() {
        return taskThread.getDownloadTask();
    }

    public void onProgress(int progress) {
        taskThread.onProgress(progress);
    }

    public void onSpeed(long speed) {
        taskThread.onSpeed(speed);
    }

    /**
     * Throws when the owning task thread has been cancelled, so a resource download can stop with
     * its task.
     */
    public void checkInterrupt() throws InterruptTaskException {
        taskThread.checkInterrupt();
    }
}
