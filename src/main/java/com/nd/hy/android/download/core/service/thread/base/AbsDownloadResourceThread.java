package com.nd.hy.android.download.core.service.thread.base;

import android.content.Context;

import com.nd.hy.android.download.core.data.model.DownloadResource;

/** Fetches one resource of a task, on the task's thread. */
public abstract class AbsDownloadResourceThread {
    protected final Context mContext;
    protected final DownloadResource mResource;
    protected final DownloadTaskThreadDelegate mDelegate;

    public AbsDownloadResourceThread(Context context, DownloadResource resource, DownloadTaskThreadDelegate delegate) {
        mContext = context;
        mResource = resource;
        mDelegate = delegate;
    }

    /** The resource's size in bytes, or -2 when the server does not tell it. */
    public abstract long getFileSize() throws Exception;

    /** Fetches the resource into its local path, and marks it completed. */
    public abstract void download() throws Exception;
}
