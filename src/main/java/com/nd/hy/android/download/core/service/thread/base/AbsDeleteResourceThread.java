/*
 * Runnable base for deleting one download resource. The constructor captures the resource along
 * with its task and repository, and run hands the resource to the subclass's onDelete.
 */
package com.nd.hy.android.download.core.service.thread.base;

import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;

/**
 * 抽象删除资源
 */
public abstract class AbsDeleteResourceThread implements Runnable {

    /** 下载资源 **/
    DownloadResource resource;
    /** 下载任务 **/
    DownloadTask downloadTask;
    /** 下载源 **/
    ResourceRepository repository;

    /**
     * AbsDeleteResourceThread
     * 
     * @param resource
     */
    public AbsDeleteResourceThread(DownloadResource resource) {
        this.resource = resource;
        // Task and repository are read once, here; the getters return these captured references
        // rather than asking the resource again.
        downloadTask = resource.getDownloadTask();
        repository = resource.getRepository();
    }

    @Override
    public void run() {
        onDelete(resource);
    }

    public DownloadTask getTask() {
        return downloadTask;
    }

    public ResourceRepository getRepository() {
        return repository;
    }

    public DownloadResource getResource() {
        return resource;
    }

    protected abstract void onDelete(DownloadResource resource);

}
