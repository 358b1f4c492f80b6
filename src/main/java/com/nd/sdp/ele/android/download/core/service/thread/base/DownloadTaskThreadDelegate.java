/*
 * Passes progress, speed, task lookups and interrupt checks from resource downloads to the owning
 * task thread, giving them a narrow handle on it. Each method forwards directly to the same-named
 * method of the task thread given at construction.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.exception.InterruptTaskException;

/**
 * describe : 下载信息回调代理器
 */

public class DownloadTaskThreadDelegate {

    AbsDownloadTaskThread downloadTaskThread;

    public DownloadTaskThreadDelegate(AbsDownloadTaskThread downloadTaskThread) {
        this.downloadTaskThread = downloadTaskThread;
    }

    /**
     * 获取下载任务Id
     */
    public long getTaskId() {
        return downloadTaskThread.getTaskId();
    }

    /**
     * 获取下载任务
     */
    public DownloadTask getDownloadTask() {
        return downloadTaskThread.getDownloadTask();
    }

    /**
     * 下载进度
     *
     * @param progress 下载进度百分比 如50
     */
    public void onProgress(int progress) {
        downloadTaskThread.onProgress(progress);
    }

    /**
     * 下载速度
     *
     * @param speed 下载速度
     */
    public void onSpeed(long speed) {
        downloadTaskThread.onSpeed(speed);
    }

    /**
     * 检查是否被中断
     */
    public void checkInterrupt() throws InterruptTaskException {
        // Throws InterruptTaskException once the task thread has been cancelled, so a resource
        // download can stop by letting it propagate.
        downloadTaskThread.checkInterrupt();
    }
}
