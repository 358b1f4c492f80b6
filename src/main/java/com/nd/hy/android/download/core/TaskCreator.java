package com.nd.hy.android.download.core;

import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Task creator
 * 
 * @see DownloadTask, DownloadResource
 */
public class TaskCreator {

    private static final String LOG_TAG = TaskCreator.class.getSimpleName();

    private String title;
    private String description;
    private String extraData;
    /**
     * Defaults to true, so a task starts after creation unless setStartDirectly(false) is called.
     */
    private boolean startDirectly = true;
    private List<ResourceRepository> repositories = new ArrayList<ResourceRepository>();
    private List<DownloadResource> resources = new ArrayList<DownloadResource>();
    private DuplicateChecker duplicateChecker = null;

    private TaskCreator() {

    }

    public static TaskCreator creator() {
        return new TaskCreator();
    }

    /**
     * Title for UI showing
     * 
     * @param title
     * @return TaskCreator
     */
    public TaskCreator setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Description for UI showing
     * 
     * @param description
     * @return TaskCreator
     */
    public TaskCreator setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Add a repository to download task
     * 
     * @param repository
     * @param extraData
     * @return TaskCreator
     */
    public TaskCreator addRepository(String repository, String extraData) {
        return addRepository(null, repository, extraData);
    }

    /**
     * Add a repository to download task
     * 
     * @param repoType repositoryType
     * @param repository
     * @param extraData
     * @return TaskCreator
     */
    public TaskCreator addRepository(String repoType, String repository, String extraData) {
        // A null uri is only logged. The repository is still added and saved with a null uri.
        if (repository == null) {
            Log.w(LOG_TAG, "repository uri is null");
        }

        // The list is rebuilt if it is ever null, so adding never fails on a missing list.
        if (repositories == null) {
            repositories = new ArrayList<ResourceRepository>();
        }

        ResourceRepository resourceRepository = new ResourceRepository(repoType, repository, extraData);
        repositories.add(resourceRepository);
        return this;
    }

    /**
     * Add a resource to download task
     * 
     * @param resource
     * @param extraData
     * @return TaskCreator
     */
    public TaskCreator addResource(String resource, String extraData) {
        return addResource(resource, null, extraData);
    }

    /**
     * Add a resource to download task
     * 
     * @param resource
     * @param title
     *            resource title for UI showing
     * @param extraData
     * @return TaskCreator
     */
    public TaskCreator addResource(String resource, String title, String extraData) {
        // When no size is given, fileSize is -1.
        return addResource(resource, title, -1, extraData);
    }

    /**
     * Add a resource to download task
     * 
     * @param resource
     * @param title
     *            resource title for UI showing
     * @param fileSize
     *            resource size
     * @param extraData
     * @return TaskCreator
     */
    public TaskCreator addResource(String resource, String title, long fileSize, String extraData) {
        // A null uri is only logged. The resource is still added with a null uri.
        if (resource == null) {
            Log.w(LOG_TAG, "resource uri is null");
        }
        if (resources == null) {
            resources = new ArrayList<DownloadResource>();
        }

        DownloadResource downloadResource = new DownloadResource(resource, title, fileSize, extraData);
        // Each resource starts as STATUS_UNDEFINED, the same as the task in createTask.
        downloadResource.setStatus(DownloadStatus.STATUS_UNDEFINED);
        resources.add(downloadResource);

        return this;
    }

    /**
     * Extra data of a download task
     * 
     * @param extraData
     * @return TaskCreator
     */
    public TaskCreator setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    /**
     * Start download task right now after creation (default true)
     * 
     * @param isStartDirectly
     * @return TaskCreator
     */
    public TaskCreator setStartDirectly(boolean isStartDirectly) {
        this.startDirectly = isStartDirectly;
        return this;
    }

    boolean isStartDirectly() {
        return startDirectly;
    }

    /**
     * If this method is called and {@link DuplicateChecker#isDuplicated(DownloadTask, DownloadTask)} returns true.<br>
     * Than the new task will be deleted, the old task will be replace it in the download queue
     * 
     * @param duplicateChecker
     * @return
     */
    public TaskCreator setDuplicateChecker(DuplicateChecker duplicateChecker) {
        this.duplicateChecker = duplicateChecker;
        return this;
    }

    /**
     * Saves the task, then its repositories and resources. Returns the new task, or an existing
     * duplicate when the checker matches one. Synchronized on this creator, so two calls on the
     * same creator do not interleave.
     */
    synchronized DownloadTask createTask() {

        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setTitle(title);
        downloadTask.setDescription(description);
        downloadTask.setExtraData(extraData);
        downloadTask.setStatus(DownloadStatus.STATUS_UNDEFINED);
        // The task is saved first, outside the transaction, so it exists when the repositories and
        // resources are linked to it below.
        downloadTask.save();

        // execute transaction
        ActiveAndroid.beginTransaction();
        try {
            for (ResourceRepository repository : repositories) {
                repository.setDownloadTask(downloadTask);
                repository.save();
            }

            for (DownloadResource resource : resources) {
                resource.setDownloadTask(downloadTask);
                resource.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        if (duplicateChecker != null) {
            // Excludes the new task itself. The checker's selection is wrapped in parentheses so
            // an "or" inside it cannot bypass the _id filter. For example, "a = 1 or b = 2"
            // becomes "_id <> ? and (a = 1 or b = 2)".
            String selection = "_id <> ?";
            if (duplicateChecker.getSelection() != null) {
                selection += " and (" + duplicateChecker.getSelection() + ")";
            }
            // Only the task id is bound, so the checker's selection must not contain its own ?
            // placeholders.
            List<DownloadTask> customTaskList = DownloadTaskDao.getTasks(selection, downloadTask.getTaskId());
            for (DownloadTask task : customTaskList) {
                // The first match wins. The new task is deleted and the older task is returned in
                // its place.
                if (duplicateChecker.isDuplicated(downloadTask, task)) {
                    DownloadTaskDao.deleteTask(downloadTask);
                    return task;
                }
            }
        }
        return downloadTask;
    }

    /**
     * Duplicate Checker
     * 
     */
    public interface DuplicateChecker {
        String getSelection();

        boolean isDuplicated(DownloadTask newTask, DownloadTask oldTask);
    }

}
