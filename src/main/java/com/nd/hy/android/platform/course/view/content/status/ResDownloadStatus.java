/*
 * Mutable holder that pairs a download status with an integer progress value and a file size in a
 * single object, which callers can read and update through plain getters and setters.
 */
package com.nd.hy.android.platform.course.view.content.status;

import com.nd.hy.android.download.core.data.model.DownloadStatus;

public class ResDownloadStatus {
    DownloadStatus status;
    int progress;
    long fileSize;

    /**
     * Each value is stored exactly as given; the constructor does no range checks on progress or
     * size.
     */
    public ResDownloadStatus(DownloadStatus status, int progress, long fileSize) {
        this.status = status;
        this.progress = progress;
        this.fileSize = fileSize;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
