package com.nd.hy.android.platform.course.view.content.status;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.ResourceType;

/** The download state of a catalogue resource, from its download task. */
public enum ResourceStatusProvider {
    INSTANCE;

    /** The state of the resource's task, or null when it has none. */
    public ResDownloadStatus getDownloadStatus(ResourceType type, String resourceId) {
        DownloadTask task = DownloadHelper.getDownloadTask(type, resourceId);
        if (task == null) {
            return null;
        }
        return new ResDownloadStatus(task.getStatus(), task.getProgress(), task.getFileSize());
    }
}
