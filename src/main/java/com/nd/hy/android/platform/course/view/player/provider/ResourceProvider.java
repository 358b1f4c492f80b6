/*
 * Carries what a player needs to open one resource, and is Serializable so it can travel with a
 * screen's state. It is built either from a course and a resource directly, or from a download
 * task whose first repository holds both in its extra JSON. getDownloadTask looks the task up
 * again on each call, either by the saved id or by the resource's type and id. getDataLayer makes
 * its data layer on first use.
 */
package com.nd.hy.android.platform.course.view.player.provider;

import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.data.service.impl.ResourceManager;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * The course and resource a player opens, and the resource's download task when it has one. A
 * provider made from a task reads the course and resource the task was saved with.
 */
public class ResourceProvider implements Serializable {
    private PlatformCourseInfo courseInfo;
    private PlatformResource resource;
    /**
     * Left at 0 when the provider is built from a course and a resource; getDownloadTask then
     * finds the task through the resource instead.
     */
    private long downloadTaskId;
    /**
     * Transient, so it is null after deserialization, and getDataLayer rebuilds it.
     */
    private transient CourseDataLayer dataLayer;

    public ResourceProvider(PlatformCourseInfo courseInfo, PlatformResource resource) {
        this.courseInfo = courseInfo;
        this.resource = resource;
    }

    public ResourceProvider(DownloadTask downloadTask) {
        this.downloadTaskId = downloadTask.getTaskId();
        List<ResourceRepository> repositories = downloadTask.getRepositories();
        // With no repository, or when parsing fails, the course info and resource stay null and
        // only the task id is kept.
        if (!repositories.isEmpty()) {
            try {
                // The extra data is a JSON object whose two keys hold the course info and the
                // resource as strings, each read back with the shared mapper.
                JSONObject extra = new JSONObject(repositories.get(0).getExtraData());
                courseInfo = DownloadHelper.getMapperInstance().readValue(
                        extra.getString(DownloadHelper.REPO_EXTRA_DATA_PLATFORM_COURSEINFO), PlatformCourseInfo.class);
                resource = DownloadHelper.getMapperInstance().readValue(
                        extra.getString(DownloadHelper.REPO_EXTRA_DATA_PLATFORM_RESOURCE), PlatformResource.class);
            } catch (Exception e) {
                android.util.Log.w("ResourceProvider", "task " + downloadTaskId + " has no course data", e);
            }
        }
    }

    public PlatformCourseInfo getPlatformCourseInfo() {
        return courseInfo;
    }

    public PlatformResource getPlatformResource() {
        return resource;
    }

    /** The resource's download task as it stands now, or null when it has none. */
    public DownloadTask getDownloadTask() {
        if (downloadTaskId != 0) {
            return DownloadTaskDao.getTask(downloadTaskId);
        }
        return resource == null ? null : DownloadHelper.getDownloadTask(resource.getType(), resource.getResourceId());
    }

    public CourseDataLayer getDataLayer() {
        if (dataLayer == null) {
            dataLayer = new CourseDataLayer(new ResourceManager());
        }
        return dataLayer;
    }
}
