/*
 * Static helpers that read and change DownloadTask and DownloadResource rows through ActiveAndroid
 * queries and model saves. Lookups build Select queries on "_id", "extraData" or a caller's own
 * where clause. clearResource and setStatusForRunningTasks wrap all their writes in one
 * ActiveAndroid transaction, so if any save throws, none of the changes are kept. clearResource
 * returns a task to the undefined state by deleting resources tied to a repository and resetting
 * the rest. The two contains checks look for a different resource row that uses the same local
 * path.
 */
package com.nd.hy.android.download.core.data.loader;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;

import java.util.List;

/**
 * DownloadTask DataConsumer
 * 
 * <pre>
 * Example:
 *      DownloadTask task = DownloadTaskDao.getTask(id);
 *      List<DownloadTask> tasks = DownloadTaskDao.getTasks("xxxxxxxxxxxx");
 * </pre>
 */
public class DownloadTaskDao {

    /**
     * Private so the class is used only through its static methods.
     */
    private DownloadTaskDao() {
    }

    public static DownloadTask getTask(long taskId) {
        // executeSingle gives null when no row has this id, which clearResource checks before
        // touching anything.
        return new Select().from(DownloadTask.class).where("_id = ?", taskId).executeSingle();
    }

    /**
     * A null extraData drops the filter and loads every task; setStatusForRunningTasks relies on
     * this to scan all tasks.
     */
    public static List<DownloadTask> getTasks(String extraData) {
        if (extraData == null) {
            return new Select().from(DownloadTask.class).execute();
        }
        return new Select().from(DownloadTask.class).where("extraData = ?", new String[] { extraData }).execute();
    }

    /**
     * selection is a raw where clause whose ? marks are filled from args in order; TaskCreator
     * passes "_id <> ?" plus a checker's clause, with the new task id as the only arg.
     */
    public static List<DownloadTask> getTasks(String selection, Object... args) {
        return new Select().from(DownloadTask.class).where(selection, args).execute();
    }

    public static void clearResource(long taskId) {
        DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
        if (downloadTask != null) {
            List<ResourceRepository> repositories = downloadTask.getRepositories();
            List<DownloadResource> resources = downloadTask.getResources();
            ActiveAndroid.beginTransaction();
            try {
                // Each repository of the task gets its consume flag set back to false.
                for (ResourceRepository repository : repositories) {
                    repository.setConsume(false);
                    repository.save();
                }

                for (DownloadResource resource : resources) {
                    // Resources linked to a repository are removed outright, while resources added
                    // straight to the task stay and lose their status, local path and progress.
                    if (resource.getRepository() != null) { // is child resource
                        resource.delete();
                    } else { // is task resource
                        resource.setStatus(DownloadStatus.STATUS_UNDEFINED);
                        resource.setLocalPath(null);
                        resource.setProgress(0);
                        resource.save();
                    }
                }
                downloadTask.setStatus(DownloadStatus.STATUS_UNDEFINED);
                downloadTask.setProgress(0);
                downloadTask.setFileSize(-2);
                downloadTask.save();

                // Reached only when every save above succeeded; without this call endTransaction
                // discards all the changes.
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    public static void deleteTask(long taskId) {
        DownloadTask.delete(DownloadTask.class, taskId);
    }

    public static void deleteTask(DownloadTask downloadTask) {
        if (downloadTask != null) {
            // A null task is ignored; otherwise the row is removed by its id.
            DownloadTaskDao.deleteTask(downloadTask.getTaskId());
        }
    }

    public static void pauseAllDownloadingTask() {
        setStatusForRunningTasks(DownloadStatus.STATUS_PAUSE);
    }

    public static void shutdownAllDownloadingTask() {
        setStatusForRunningTasks(DownloadStatus.STATUS_PAUSE_FOR_SHUTDOWN);
    }

    /**
     * Both pause entry points come here. Only tasks whose status isRunning are changed, and within
     * them only resources that are themselves running, so completed or already paused resources
     * keep their status.
     */
    private static void setStatusForRunningTasks(DownloadStatus downloadStatus) {
        // execute transaction
        ActiveAndroid.beginTransaction();
        try {

            // Passing null loads every task, not just those with null extraData.
            List<DownloadTask> result = DownloadTaskDao.getTasks(null);
            for (DownloadTask downloadTask : result) {
                if (downloadTask.getStatus().isRunning()) {
                    downloadTask.setStatus(downloadStatus);
                    downloadTask.save();

                    List<DownloadResource> resources = downloadTask.getResources();
                    for (DownloadResource resource : resources) {
                        if (resource.getStatus().isRunning()) {
                            resource.setStatus(downloadStatus);
                            resource.save();
                        }
                    }
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public static boolean containsOtherResource(long resId, String resLocalPath) {
        // True when any row other than resId has the same localPath; e.g. resId 5 with row 9
        // sharing the path gives true, and row 5 alone gives false.
        return new Select().from(DownloadResource.class).where(String.format("%s <> ? and %s = ?", "_id", "localPath"), resId, resLocalPath)
                .exists();
    }

    public static boolean containsOtherCompleteResource(long resId, String resLocalPath) {
        // Same test as containsOtherResource, but it counts only rows whose status column holds
        // the name of STATUS_COMPLETED.
        return new Select().from(DownloadResource.class).where(String.format("%s <> ? and %s = ? and %s = ?", "_id", "status", "localPath"), resId, DownloadStatus.STATUS_COMPLETED.name(),
                resLocalPath).exists();
    }
}
