/*
 * Declares the callbacks for each stage of a download task, each keyed by the task id. They cover
 * adding, waiting, preparing, starting, progress and speed, pausing with its reason given as a
 * status, errors, completion, deletion and re-downloading.
 */
package com.nd.hy.android.download.core;

import com.nd.hy.android.download.core.data.model.DownloadStatus;

/** Told of each download event, on the main thread. */
public interface DownloadListener {
    void onAdd(long taskId);

    void onStart(long taskId, int progress);

    void onPrepared(long taskId);

    void onPause(long taskId, DownloadStatus pauseStatus);

    void onError(long taskId, ErrorType errorType);

    void onComplete(long taskId);

    void onProgress(long taskId, int progress);

    void onWait(long taskId);

    void onSpeed(long taskId, long bytesPerSecond);

    void onDeleted(long taskId);

    void onReDownload(long taskId);
}
