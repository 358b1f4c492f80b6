/*
 * Runs one download task in a fixed order: unconsumed repositories are queried and their resources
 * saved, the listener is told the task is prepared, the total size is worked out, and then the
 * resources are downloaded one at a time. Each resource thread comes from the factory in
 * DownloadThreadConfig. Each one gets a delegate that routes its progress, speed and interrupt
 * checks back to this task. A size of -2 marks an unknown size for both resources and the task.
 * Cancellation is cooperative: checkInterrupt throws InterruptTaskException between steps.
 */
package com.nd.hy.android.download.core.service.thread;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.hy.android.download.core.exception.FileSizeInvalidException;
import com.nd.hy.android.download.core.exception.InterruptTaskException;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.repository.RepositoryManager;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.hy.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.hy.android.download.core.service.thread.base.DownloadThreadListener;

import java.util.List;

public class DownloadTaskThread extends AbsDownloadTaskThread {
    protected static final String TAG = DownloadTaskThread.class.getSimpleName();
    /**
     * Shared by every resource thread this task creates, so they report progress and speed to this
     * task thread and check cancellation against it.
     */
    private DownloadTaskThreadDelegate delegate ;

    public DownloadTaskThread(Context context, DownloadTask downloadTask, DownloadThreadListener listener) {
        super(context, downloadTask, listener);
        delegate = new DownloadTaskThreadDelegate(this);
    }

    @Override
    public void onDownload() throws Exception {
        // 获取下载列表
        processRepository();
        // Stops before onPrepared if cancel was called while repositories were being processed.
        checkInterrupt();
        mListener.onPrepared(mDownloadTask);
        // 计算总大小
        processTotalSize();
        // 遍历资源下载
        processResource();
    }

    /**
     * 处理仓库
     * 
     * @throws DownloadException
     */
    protected void processRepository() throws DownloadException {
        List<ResourceRepository> resourceRepositories = mDownloadTask.getRepositories();
        // A null or empty repository list leaves nothing to query, so the step is skipped.
        if (resourceRepositories != null && !resourceRepositories.isEmpty()) {
            // Checked before any repository is touched, so a manager that is not ready fails the
            // task with no partial saves.
            if (!RepositoryManager.getInstance().isReady()) {
                Log.e(TAG, "repository handler is not ready!");
                throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
            }
            AbsRepositoryHandler.ResourceCreator resourceCreator;
            for (ResourceRepository repository : resourceRepositories) {
                // A consumed repository has already been expanded into saved resources, so a
                // resumed task skips its query; saveResources sets this flag.
                if (!repository.isConsume()) {
                    resourceCreator = queryResources(repository);
                    // A null creator, or one with no resources, counts as a repository failure, so
                    // the task never goes on with a repository that yields nothing.
                    if (resourceCreator == null || resourceCreator.getResources().isEmpty()) {
                        throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
                    }
                    saveResources(repository, resourceCreator);
                }
                checkInterrupt();
            }
        }
    }

    /**
     * 根据仓库查询资源列表
     * 
     * @param repository
     * @return
     * @throws DownloadException
     */
    private AbsRepositoryHandler.ResourceCreator queryResources(@NonNull ResourceRepository repository) throws DownloadException {
        // A DownloadException keeps its own code; any other exception is printed and replaced by a
        // repository error.
        try {
            return RepositoryManager.getInstance().query(repository);
        } catch (DownloadException ex) {
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
    }

    /**
     * 保存资源列表
     * 
     * @param resourceRepository
     * @param resourceCreator
     * @throws DownloadException
     */
    private void saveResources(@NonNull ResourceRepository resourceRepository,
            @NonNull AbsRepositoryHandler.ResourceCreator resourceCreator) throws DownloadException {
        // All resources and the consumed flag are saved in one transaction. If any save throws,
        // setTransactionSuccessful is skipped and endTransaction rolls everything back, so the
        // repository stays unconsumed and is queried again on the next run.
        ActiveAndroid.beginTransaction();
        try {
            List<DownloadResource> resources = resourceCreator.getResources();
            for (int i = 0; i < resources.size(); i++) {
                DownloadResource resource = resources.get(i);
                resource.setRepository(resourceRepository);
                resource.setDownloadTask(resourceRepository.getDownloadTask());
                resource.setStatus(DownloadStatus.STATUS_UNDEFINED);
                resource.save();
            }
            resourceRepository.setConsume(true);
            resourceRepository.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * 处理资源文件下载
     * 
     * @throws Exception
     */
    protected void processResource() throws Exception {
        // Every unfinished resource is marked waiting and saved before any download starts.
        List<DownloadResource> resources = mDownloadTask.getResources();
        for (DownloadResource resource : resources) {
            if (!resource.getStatus().isCompleted()) {
                resource.setStatus(DownloadStatus.STATUS_WAITING);
                resource.save();
            }
        }
        DownloadResource currentResource = null;
        try {
            try {
                // Downloads run one after another on this thread; completed resources are skipped,
                // so a resumed task continues where it stopped.
                for (DownloadResource resource : resources) {
                    currentResource = resource;
                    if (resource.getStatus().isCompleted()) {
                        continue;
                    }
                    AbsDownloadResourceThread resourceTask = DownloadThreadConfig.getDownloadThreadFactory()
                            .createResourceThread(mContext, currentResource, delegate);
                    resourceTask.download();
                    // Refreshes progress after each resource, but it only acts while the task
                    // total is unknown.
                    updateProgress();
                }
            } catch (InterruptTaskException e) {
                // An interrupt pauses the resource in flight; any other failure marks it as an
                // error. Either way the exception is rethrown.
                currentResource.setStatus(DownloadStatus.STATUS_PAUSE);
                currentResource.save();
                throw e;
            } catch (RuntimeException e) {
                currentResource.setStatus(DownloadStatus.STATUS_ERROR);
                currentResource.save();
                throw e;
            } catch (Exception e) {
                currentResource.setStatus(DownloadStatus.STATUS_ERROR);
                currentResource.save();
                throw e;
            }
        } catch (Throwable e) {
            // Remaining unfinished resources that are not already in error or paused are set to
            // paused, so nothing is left waiting after a failure or cancel. Example: with A
            // completed, B failing and C waiting, B becomes error and C becomes paused.
            if (currentResource != null) {
                for (DownloadResource tmp : resources) {
                    // 剩余未下载的
                    if (tmp != currentResource && !tmp.getStatus().isCompleted() && !tmp.getStatus().isError()
                            && !tmp.getStatus().isPause()) {
                        tmp.setStatus(DownloadStatus.STATUS_PAUSE);
                        tmp.save();
                    }
                }
            }
            throw e;
        }
    }

    /**
     * publicTotalSize【计算总大小】
     */
    protected void processTotalSize() throws Exception {
        Log.d(TAG, "begin  publicTotalSize");
        long fileSize = 0;
        // A positive stored total is reused without any query. The unknown marker -2 is not
        // positive, so such a total is recomputed on every run.
        if (mDownloadTask.getFileSize() > 0) {
            Log.d(TAG, "end  publicTotalSize");
            return;
        }
        Log.i(TAG, "reset download task file size");
        List<DownloadResource> resources = mDownloadTask.getResources();
        if (resources.isEmpty()) {
            Log.w(TAG, "task#" + mDownloadTask.getTaskId() + "'s resources is empty");
        }
        AbsDownloadResourceThread downloadFileTask;
        for (DownloadResource resource : resources) {
            // Once the total is unknown, each later resource still has its size fetched and saved,
            // but nothing more is summed, so -2 stays the total.
            if (fileSize == -2L) {
                downloadFileTask = DownloadThreadConfig.getDownloadThreadFactory()
                        .createResourceThread(mContext, resource, delegate);
                long fSize = downloadFileTask.getFileSize();
                resource.setFileSize(fSize);
                resource.save();
                continue;
            }
            if (resource.getFileSize() > 0) {
                fileSize += resource.getFileSize();
                continue;
            }
            if (resource.getFileSize() == -2L) {
                fileSize = -2L;
                Log.d(TAG, "task#" + mDownloadTask.getTaskId() + "'s fileSize is unknown");
                continue;
            }
            // A missing size is fetched through a resource thread's getFileSize and saved before
            // it is added. Example: saved sizes 100 and 0, where the query returns 50, give a
            // total of 150; if the query returned -2, the total would become -2.
            downloadFileTask = DownloadThreadConfig.getDownloadThreadFactory()
                    .createResourceThread(mContext, resource, delegate);
            long fSize = downloadFileTask.getFileSize();
            resource.setFileSize(fSize);
            resource.save();
            if (fSize == -2L) {
                fileSize = -2L;
                Log.d(TAG, "task#" + mDownloadTask.getTaskId() + "'s fileSize is unknown");
                continue;
            }
            if (fileSize != -2L) {
                fileSize += fSize;
            }
        }
        // A cancel during the size queries takes effect here, before the total is saved.
        checkInterrupt();
        // Only a positive total or the unknown marker -2 is accepted; a total of 0, as with an
        // empty resource list, fails the task with FileSizeInvalidException.
        if (fileSize > 0 || fileSize == -2L) {
            mDownloadTask.setFileSize(fileSize);
            mDownloadTask.save();
            Log.d(TAG, "end  publicTotalSize");
        } else {
            throw new FileSizeInvalidException();
        }
    }

    /**
     * 当文件大小不固定时，更新进度
     */
    private void updateProgress() {
        // Only runs while the task total is the unknown marker -2.
        if (mDownloadTask.getFileSize() != -2L) {
            return;
        }
        boolean judge = true;
        List<DownloadResource> resources = mDownloadTask.getResources();
        for (DownloadResource resource : resources) {
            if (resource.getFileSize() == -2L) {
                judge = false;
                break;
            }
        }

        // If every resource size is now known, the total is rewritten and progress is counted in
        // bytes: completed 30 out of sizes 30 and 70 gives 30. Once saved, the total is no longer
        // -2, so later calls return at once. Otherwise progress is counted by resources: 1 of 4
        // completed gives 25.
        if (judge) {// 如果文件大小都是已知
            long cFileSize = 0;
            long fileSize = 0;
            for (DownloadResource temp : resources) {
                if (temp.getStatus() == DownloadStatus.STATUS_COMPLETED) {// 已完成
                    cFileSize += temp.getFileSize();
                }
                fileSize += temp.getFileSize();
            }
            mDownloadTask.setFileSize(fileSize);
            mDownloadTask.save();
            onProgress((int) (100 * cFileSize / fileSize));
        } else {
            int num = 0;
            for (DownloadResource temp : resources) {
                if (temp.getStatus() == DownloadStatus.STATUS_COMPLETED) {// 已完成
                    num++;
                }
            }
            onProgress(num * 100 / resources.size());
        }
    }
}
