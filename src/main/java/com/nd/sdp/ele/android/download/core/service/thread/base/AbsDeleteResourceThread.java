/*
 * Deletes one download resource when run: the constructor captures the resource along with its
 * task and repository, and run passes the resource to the subclass's onDelete. The captured task
 * and repository stay available through the getters.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;

public abstract class AbsDeleteResourceThread implements Runnable {

    DownloadResource resource;
    DownloadTask task;
    ResourceRepository repository;

    public AbsDeleteResourceThread(DownloadResource resource) {
        this.resource = resource;
        task = resource.getDownloadTask();
        repository = resource.getRepository();
    }

    @Override
    public void run() {
        onDelete(resource);
    }

    public DownloadTask getTask() {
        return task;
    }

    public ResourceRepository getRepository() {
        return repository;
    }

    public DownloadResource getResource() {
        return resource;
    }

    /**
     * Runs on whichever thread executes this Runnable.
     */
    protected abstract void onDelete(DownloadResource resource);

}
