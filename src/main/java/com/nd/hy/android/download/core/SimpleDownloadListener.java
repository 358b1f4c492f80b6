/*
 * Gives every DownloadListener callback an empty body, so a subclass overrides only the events it
 * uses and still compiles when it ignores the rest.
 */
package com.nd.hy.android.download.core;

import com.nd.hy.android.download.core.data.model.DownloadStatus;

/** A {@link DownloadListener} that ignores every event; override the ones wanted. */
public class SimpleDownloadListener implements DownloadListener {
    @Override
    public void onAdd(long taskId) {
    }

    @Override
    public void onStart(long taskId, int progress) {
    }

    @Override
    public void onPrepared(long taskId) {
    }

    /**
     * The pause status, such as STATUS_PAUSE_FOR_NETWORK, tells why the task stopped; this default
     * ignores it.
     */
    @Override
    public void onPause(long taskId, DownloadStatus pauseStatus) {
    }

    @Override
    public void onError(long taskId, ErrorType errorType) {
    }

    @Override
    public void onComplete(long taskId) {
    }

    @Override
    public void onProgress(long taskId, int progress) {
    }

    @Override
    public void onWait(long taskId) {
    }

    @Override
    public void onSpeed(long taskId, long bytesPerSecond) {
    }

    @Override
    public void onDeleted(long taskId) {
    }

    @Override
    public void onReDownload(long taskId) {
    }
}
