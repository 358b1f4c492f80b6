/*
 * Runs one download task on its own thread: onDownload first expands any unconsumed resource
 * repositories into stored resources, then works out the task's total size, tells the listener the
 * task is prepared, and downloads each unfinished resource in list order. Each resource is handed
 * to a resource thread built by DownloadThreadConfig. That thread reports progress, speed and
 * interrupt checks through one delegate bound to this task thread. Resource and task states are
 * saved after each change, so a paused or failed run leaves stored statuses showing where it
 * stopped. A task total of -2 marks an unknown size, and only such tasks get progress reported
 * from this class.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.exception.FileSizeInvalidException;
import com.nd.sdp.ele.android.download.core.exception.InterruptTaskException;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.repository.RepositoryManager;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadThreadListener;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public class DownloadTaskThread extends AbsDownloadTaskThread {

    protected static final String TAG = DownloadTaskThread.class.getSimpleName();

    /**
     * Created once with this thread, so every resource thread of this task reports into the same
     * task thread.
     */
    private DownloadTaskThreadDelegate delegate = new DownloadTaskThreadDelegate(this);

    public DownloadTaskThread(Context context, DownloadTask downloadTask, DownloadThreadListener listener) {
        super(context, downloadTask, listener);
    }

    /**
     * 具体对资源的下载
     *
     * @throws Exception 异常
     */
    @Override
    public void onDownload() throws Exception {
        // Repositories come first because they add the resources that the size pass and the
        // download pass then read; the interrupt check after sizing stops a cancelled task before
        // the listener hears onPrepared.
        processRepository();
        processTotalSize();
        checkInterrupt();
        // The listener is held weakly, so it is checked for null before it is called.
        if (null != mListenerWeakRef && null != mListenerWeakRef.get()) {
            mListenerWeakRef.get().onPrepared(mDownloadTask);
        }
        processResource();
    }

    /**
     * Each repository not yet consumed is queried once and its resources are saved; consumed ones
     * are skipped, so a restarted task does not create the same resources again. An interrupt is
     * checked after every repository, consumed or not.
     */
    protected void processRepository() throws DownloadException {
        List<ResourceRepository> repositories = mDownloadTask.getRepositories();
        if (repositories != null && !repositories.isEmpty()) {// 处理资源仓库
            // With repositories present but the manager not ready, the task fails with the
            // repository error instead of downloading an incomplete resource list.
            if (!RepositoryManager.getInstance().isReady()) {
                Logger.getLogger().error(TAG, "repository handler is not ready!");
                throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
            }
            for (ResourceRepository repository : repositories) {
                if (!repository.isConsume()) {
                    Logger.getLogger().info(TAG, "repository(" + repository.getName() + ") is running");
                    AbsRepositoryHandler.ResourceCreator resourceCreator = queryResourceCreator(repository);
                    // A null creator or an empty resource list counts as a failed query, since the
                    // repository would add nothing to the task.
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
     * DownloadException passes through unchanged; any other exception is printed and turned into
     * the repository error code, so callers see one exception type.
     */
    private AbsRepositoryHandler.ResourceCreator queryResourceCreator(@NonNull ResourceRepository repository) throws DownloadException {
        try {
            return RepositoryManager.getInstance().query(repository);
        } catch (DownloadException ex) {
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
    }

    /**
     * All saves run in one transaction: each resource is linked to the repository and its task and
     * stored with undefined status. If any save throws, endTransaction runs without the success
     * flag and nothing is committed.
     */
    private void saveResources(@NonNull ResourceRepository resourceRepository,
                               @NonNull AbsRepositoryHandler.ResourceCreator resourceCreator) throws DownloadException {
        // 网络资源列表，保存数据库
        DatabaseWrapper wrapper = FlowManager.getDatabase("hy_download")
                .getWritableDatabase();
        wrapper.beginTransaction();
        try {
            List<DownloadResource> resources = resourceCreator.getResources();
            for (int i = 0; i < resources.size(); i++) {
                DownloadResource resource = resources.get(i);
                resource.setRepository(resourceRepository);
                resource.setDownloadTask(resourceRepository.getDownloadTask());
                resource.setStatus(DownloadStatus.STATUS_UNDEFINED);
                resource.save();
            }
            // Setting the consumed flag inside the same transaction commits it together with the
            // resources it produced.
            resourceRepository.setConsume(true);
            resourceRepository.save();
            wrapper.setTransactionSuccessful();
        } finally {
            wrapper.endTransaction();
        }
    }

    /**
     * 处理资源
     *
     * @throws Exception 异常
     */
    protected void processResource() throws Exception {
        List<DownloadResource> resources = mDownloadTask.getResources();
        // 初始化资源状态 表示该资源等待下载，而非暂停或错误等资源无法下载的状态
        for (DownloadResource resource : resources) {
            // Completed resources keep their state, so the download loop below skips them on a
            // resumed task.
            if (!resource.getStatus().isCompleted()) {// 漏网之鱼
                resource.setStatus(DownloadStatus.STATUS_WAITING);
                resource.save();
            }
        }
        // Holds the resource being downloaded so the catch blocks can mark it and the finally
        // block knows which one stopped the task; it is set back to null after full success so
        // finally changes nothing.
        DownloadResource currentResource = null;
        try {
            for (DownloadResource resource : resources) {
                currentResource = resource;
                if (currentResource.getStatus() != DownloadStatus.STATUS_COMPLETED) {
                    // Each resource downloads synchronously on this thread, and progress is
                    // recomputed after each one finishes.
                    AbsDownloadResourceThread downloadFileTask = DownloadThreadConfig.createResourceThread(mContext, currentResource, delegate);
                    downloadFileTask.download();
                    updateProgress();
                }
            }
            // 全部下载成功时不再暂停其它子任务
            currentResource = null;
        } catch (InterruptTaskException e) {
            // An interrupt marks only the current resource as paused and is rethrown; the base
            // thread ignores that exception, so no error callback follows.
            currentResource.setStatus(DownloadStatus.STATUS_PAUSE);
            currentResource.save();
            throw e;
        } catch (RuntimeException e) {
            // Any other failure marks the current resource as an error and is rethrown to be kept
            // as the task error.
            currentResource.setStatus(DownloadStatus.STATUS_ERROR);
            currentResource.save();
            throw e;
        } catch (Exception e) {
            currentResource.setStatus(DownloadStatus.STATUS_ERROR);
            currentResource.save();
            throw e;
        } finally {
            if (currentResource != null)
                // 如果被中断，将任务中其它正在下载的子任务设置为暂停状态
                for (DownloadResource tmp : resources) {
                    // Example: with A completed, B failing and C waiting, B is set to error in the
                    // catch and C is paused here, while A stays completed; resources already in
                    // error or pause are left as they are.
                    if (tmp != currentResource &&
                            !tmp.getStatus().isCompleted() &&
                            !tmp.getStatus().isError() &&
                            !tmp.getStatus().isPause()) {
                        tmp.setStatus(DownloadStatus.STATUS_PAUSE);
                        tmp.save();
                    }
                }
        }

    }

    /**
     * 计算下载任务总大小
     *
     * @throws Exception 获取文件大小异常
     */
    protected void processTotalSize() throws Exception {
        // A stored task size above zero is reused as is. Otherwise positive resource sizes are
        // summed, and any other size except -2 is fetched through a resource thread and saved.
        Logger.getLogger().debug(TAG, "begin  publicTotalSize");

        long totalFileSize = 0;
        boolean getFileSizeFlag = true;
        if (mDownloadTask.getFileSize() > 0) {
            // 任务更新，用本地文件大小
            Logger.getLogger().debug(TAG, "end  publicTotalSize");
            return;
        } else {
            Logger.getLogger().info(TAG, "reset download task file size");
        }
        List<DownloadResource> resources = mDownloadTask.getResources();
        if (resources.isEmpty()) {
            Logger.getLogger().warn(TAG, "task#" + mDownloadTask.getTaskId() + "'s resources is empty");
        }
        for (DownloadResource resource : resources) {
            // Once the total has become -2, every later resource has its size fetched and saved
            // again, known or not, without adding to the total.
            if (totalFileSize == -2L) {// 不考量，直接获取文件大小
                AbsDownloadResourceThread downloadFileTask = DownloadThreadConfig.createResourceThread(mContext, resource, delegate);
                long fileSize = downloadFileTask.getFileSize();
                resource.setFileSize(fileSize);
                resource.save();
            } else if (resource.getFileSize() > 0) {// 文件大小的可用的
                totalFileSize += resource.getFileSize();
            } else if (resource.getFileSize() == -2L) {// 文件大小未知
                totalFileSize = -2L;
                Logger.getLogger().debug(TAG, "task#" + mDownloadTask.getTaskId() + "'s fileSize is unknown");
            } else {// 获取文件大小
                AbsDownloadResourceThread downloadFileTask = DownloadThreadConfig.createResourceThread(mContext, resource, delegate);
                long fileSize = downloadFileTask.getFileSize();
                resource.setFileSize(fileSize);
                resource.save();

                if (fileSize == -2L) {
                    totalFileSize = -2L;
                    Logger.getLogger().debug(TAG, "task#" + mDownloadTask.getTaskId() + "'s fileSize is unknown");
                } else if (totalFileSize != -2L) {
                    totalFileSize += fileSize;
                }
            }
        }
        // The interrupt check comes before saving, so a cancelled task stores no total.
        checkInterrupt();
        // Example: sizes 100 and 50 give 150, which is saved; 100 and -2 give -2, saved as
        // unknown; an empty list or sizes summing to zero or less store nothing and throw
        // FileSizeInvalidException.
        if (totalFileSize > 0 || totalFileSize == -2L) {
            mDownloadTask.setFileSize(totalFileSize);
            mDownloadTask.save();
            Logger.getLogger().debug(TAG, "end  publicTotalSize");
        } else {
            getFileSizeFlag = false;
        }
        if (!getFileSizeFlag) {
            throw new FileSizeInvalidException();
        }
    }

    /**
     * 更新进度
     */
    private void updateProgress() {
        // Tasks with a known total get no progress from this method.
        if (mDownloadTask.getFileSize() == -2L) {
            boolean isUnknown = true;
            List<DownloadResource> tempResources = mDownloadTask.getResources();
            for (DownloadResource tempResource : tempResources) {
                // 文件大小未知，进度计算方式为完成的子资源的数量与所有子资源的数量比重
                if (tempResource.getFileSize() == -2L) {
                    isUnknown = false;
                    break;
                }
            }
            // isUnknown stays true only when no resource still has size -2; then the total is
            // rebuilt from resource sizes and saved, and progress is completed bytes over all
            // bytes, e.g. 300 of 1200 gives 25.
            if (isUnknown) {
                long downloadFileSize = 0L;
                long fileSize = 0L;
                for (DownloadResource tempResource : tempResources) {
                    if (tempResource.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                        downloadFileSize += tempResource.getFileSize();
                    }
                    fileSize += tempResource.getFileSize();
                }
                mDownloadTask.setFileSize(fileSize);
                mDownloadTask.save();
                onProgress((int) (100 * downloadFileSize / fileSize));
            } else {
                // When some resource size is still -2, progress is completed resources over all
                // resources, e.g. 2 of 5 gives 40.
                int completeCount = 0;
                for (DownloadResource tempResource : tempResources) {
                    if (tempResource.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                        completeCount++;
                    }
                }
                onProgress((int) (100 * completeCount / tempResources.size()));
            }
        }
    }
}
