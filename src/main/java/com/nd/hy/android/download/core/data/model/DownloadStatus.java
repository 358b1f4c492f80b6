package com.nd.hy.android.download.core.data.model;

/** The state of a download task or of one of its resources. */
public enum DownloadStatus {
    STATUS_UNDEFINED,
    STATUS_WAITING,
    STATUS_PREPARING,
    STATUS_DOWNLOADING,
    STATUS_PAUSE,
    STATUS_PAUSE_FOR_NETWORK,
    STATUS_PAUSE_FOR_NETWORK_CHANGE,
    STATUS_PAUSE_FOR_SHUTDOWN,
    STATUS_COMPLETED,
    STATUS_ERROR;

    /** Waiting for, preparing or downloading. */
    public boolean isRunning() {
        return this == STATUS_WAITING || this == STATUS_PREPARING || this == STATUS_DOWNLOADING;
    }

    public boolean isPause() {
        return this == STATUS_PAUSE || this == STATUS_PAUSE_FOR_NETWORK || this == STATUS_PAUSE_FOR_NETWORK_CHANGE
                || this == STATUS_PAUSE_FOR_SHUTDOWN;
    }

    public boolean isCompleted() {
        return this == STATUS_COMPLETED;
    }

    public boolean isError() {
        return this == STATUS_ERROR;
    }
}
