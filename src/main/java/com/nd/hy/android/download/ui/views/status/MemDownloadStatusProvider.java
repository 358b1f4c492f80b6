package com.nd.hy.android.download.ui.views.status;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The latest status of each task as the download events told it, held in memory. */
public enum MemDownloadStatusProvider {
    INSTANCE;

    private final Map<Long, MemDownloadStatus> statuses = new ConcurrentHashMap<Long, MemDownloadStatus>();

    public MemDownloadStatus getDownloadStatus(long taskId) {
        return statuses.get(taskId);
    }

    public void putDownloadStatus(long taskId, MemDownloadStatus status) {
        statuses.put(taskId, status);
    }

    public void removeDownloadStatus(long taskId) {
        statuses.remove(taskId);
    }

    public void clearAll() {
        statuses.clear();
    }
}
