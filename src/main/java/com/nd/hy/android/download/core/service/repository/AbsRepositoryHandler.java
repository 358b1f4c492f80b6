/*
 * Subclasses implement queryResource to list the files a repository names, building the result by
 * chaining addResource calls on a ResourceCreator. RepositoryManager chooses the subclass by the
 * repository's name. A DownloadException thrown from queryResource ends that query.
 */
package com.nd.hy.android.download.core.service.repository;

import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.exception.DownloadException;

import java.util.ArrayList;
import java.util.List;

/** Turns a repository of a download task into the resources (files) to fetch. */
public abstract class AbsRepositoryHandler {
    /**
     * downloadTaskId is the owning task's getTaskId(), which is 0 for a task not yet saved.
     */
    public abstract ResourceCreator queryResource(ResourceRepository repository, long downloadTaskId)
            throws DownloadException;

    /** The resources a repository names. */
    public static class ResourceCreator {
        private final List<DownloadResource> resources = new ArrayList<DownloadResource>();

        public static ResourceCreator creator() {
            return new ResourceCreator();
        }

        public ResourceCreator addResource(String uri, String extraData) {
            // Title null and size -1, meaning unknown to the download code.
            return addResource(uri, null, -1, extraData);
        }

        public ResourceCreator addResource(String uri, String title, String extraData) {
            return addResource(uri, title, -1, extraData);
        }

        public ResourceCreator addResource(String uri, String title, long fileSize, String extraData) {
            DownloadResource resource = new DownloadResource(uri, title, fileSize, extraData);
            // Each resource starts undefined and unsaved, and no task or repository link is set
            // here.
            resource.setStatus(DownloadStatus.STATUS_UNDEFINED);
            resources.add(resource);
            return this;
        }

        public List<DownloadResource> getResources() {
            // Returns the live list rather than a copy, so later addResource calls appear in it.
            return resources;
        }
    }
}
