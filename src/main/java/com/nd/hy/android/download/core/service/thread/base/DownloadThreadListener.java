/*
 * Callbacks for one download task, fed by AbsDownloadTaskThread.
 */
package com.nd.hy.android.download.core.service.thread.base;

import com.nd.hy.android.download.core.data.model.DownloadTask;

/** Told, on the task's thread, how a download task goes. */
public interface DownloadThreadListener {
    void onStart(DownloadTask task);

    void onPrepared(DownloadTask task);

    /**
     * Only called while the thread is not interrupted.
     */
    void onProgress(DownloadTask task, int progress);

    void onSpeed(DownloadTask task, long bytesPerSecond);

    void onCompleted(DownloadTask task);

    void onError(DownloadTask task, Throwable error);

    /**
     * Called instead of onError when the failure is a NetworkStateException.
     */
    void onPauseForNetwork(DownloadTask task);
}
