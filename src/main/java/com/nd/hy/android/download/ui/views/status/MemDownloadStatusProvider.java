package com.nd.hy.android.download.ui.views.status;

import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The latest status of each listed task as the download events told it, held in memory. */
public enum MemDownloadStatusProvider {
    INSTANCE;

    private final Map<Long, MemDownloadStatus> statuses = new ConcurrentHashMap<Long, MemDownloadStatus>();

    /** The task's last status; one not told by an event yet is read from the task itself. */
    public MemDownloadStatus getDownloadStatus(long taskId) {
        MemDownloadStatus status = statuses.get(taskId);
        if (status == null) {
            DownloadTask task = DownloadTaskDao.getTask(taskId);
            if (task != null) {
                status = new MemDownloadStatus(task.getStatus(), task.getProgress(), task.getFileSize(), task.getError());
                statuses.put(taskId, status);
            }
        }
        return status;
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
