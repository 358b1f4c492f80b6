/*
 * Holds one in-memory reading of a download: its status, percentage-style progress, file size and
 * an optional error text, all set by the constructors and read back through getters.
 */
package com.nd.hy.android.download.ui.views.status;

import com.nd.hy.android.download.core.data.model.DownloadStatus;

public class MemDownloadStatus {

    DownloadStatus status;
    int progress;
    long fileSize;
    String error;

    public MemDownloadStatus(DownloadStatus status, int progress, long fileSize) {
        this.status = status;
        this.progress = progress;
        this.fileSize = fileSize;
    }

    /**
     * Delegates to the three-argument form and then adds the error text; with the shorter form the
     * error stays null.
     */
    public MemDownloadStatus(DownloadStatus status, int progress, long fileSize, String error) {
        this(status, progress, fileSize);
        this.error = error;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getError() {
        return error;
    }
}
