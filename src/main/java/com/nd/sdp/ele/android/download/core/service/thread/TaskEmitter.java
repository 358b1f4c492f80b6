/*
 * Runs one download task in three ordered stages: it expands unconsumed repositories into stored
 * resources, works out the task's total byte size, then downloads each unfinished resource in
 * turn. The stages share the DBFlow models reached through mDownloadTask and save status and size
 * changes, so later stages and later runs can read them. A size of -2 is logged as unknown, and it
 * switches task progress between byte-weighted and count-based reporting. Resource downloads
 * stream status through RxJava; timeouts are retried with exponential backoff, and unfinished
 * resources are marked paused when the stream is unsubscribed.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource_Table;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.exception.InterruptTaskException;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.repository.RepositoryManager;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsResEmitter;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsTaskEmitter;
import com.raizlabs.android.dbflow.sql.language.Update;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

public class TaskEmitter extends AbsTaskEmitter {

    /**
     * Retry attempt i waits RETRY_BACKOFF_MULTIPLIER^i seconds, so the three retries wait 4, 16
     * and 64 seconds.
     */
    protected static final int RETRY_BACKOFF_MULTIPLIER = 4;
    /**
     * Up to this many retries follow the first timeout; the next timeout after them ends the task
     * with an error.
     */
    protected static final int RETRY_TIMES = 3;
    protected static final String TAG = "TaskEmitter";

    public TaskEmitter(Context context, DownloadTask task) {
        super(context, task);
    }

    /**
     * Called each time a resource emitter completes, and only does work while the task's size is
     * still -2.
     */
    private void checkTaskProgress() {
        // update unknown total size and task progress
        if (mDownloadTask.getFileSize() == -2L) {
            List<DownloadResource> resources = mDownloadTask.getResources();
            // True when no resource has size -2: takeFirst finds nothing, so the default is
            // returned; if a -2 resource exists, it maps to false.
            boolean unknownFileSize = Observable.from(resources)
                    .takeFirst(res -> res.getFileSize() == -2L)
                    .map(res -> false)
                    .toBlocking()
                    .firstOrDefault(true);

            if (unknownFileSize) {
                // One array is mutated across the scan: slot 0 sums the sizes of completed
                // resources and slot 1 sums all sizes. The last() call keeps only the final
                // totals.
                Observable.from(resources).scan(new Long[]{0L, 0L}, (scan, resource) -> {
                    if (resource.getStatus().isCompleted()) {
                        scan[0] = scan[0] + resource.getFileSize();
                    }
                    scan[1] = scan[1] + resource.getFileSize();
                    return scan;
                }).last().subscribe(scan -> {
                    // The sum is now the task's real size; saving it makes later calls skip this
                    // method and lets processResource use byte-weighted progress.
                    mDownloadTask.setFileSize(scan[1]);
                    mDownloadTask.update();

                    // Example: a completed 100-byte resource and an unfinished 300-byte one give
                    // 100 * 100 / 400 = 25 percent.
                    onProgress((int) (scan[0] * 100 / scan[1]));
                });
            } else {
                // While some size is still unknown, progress counts resources instead: 1 of 4
                // completed gives 25 percent.
                Observable.from(resources).filter(res -> res.getStatus().isCompleted()).count().subscribe(c -> {
                    onProgress(c * 100 / resources.size());
                });
            }
        }
    }

    /**
     * Saves every resource from the creator in one transaction, with undefined status and linked
     * to both the repository and its task.
     */
    private void createResources(@NonNull final ResourceRepository repository,
                                 @NonNull final AbsRepositoryHandler.ResourceCreator creator)
            throws DownloadException {
        DbflowBrite.transaction("hy_download", () -> {
            List<DownloadResource> resources = creator.getResources();
            for (DownloadResource resource : resources) {
                resource.setRepository(repository);
                resource.setDownloadTask(repository.getDownloadTask());
                resource.setStatus(DownloadStatus.STATUS_UNDEFINED);
                resource.insert();
            }

            if (mDownloadTask.getTaskId() == 0) {
                // if task is not inserted yet, attach resources to its list
                mDownloadTask.getResources().addAll(resources);
            }

            if (repository.getRepositoryId() == 0) {
                // if repository is not inserted yet, attach resources to its list
                repository.getResources().addAll(resources);
            }

            // Marking the repository consumed inside the same transaction commits the flag
            // together with its resources, so processRepository will not query this repository
            // again.
            repository.setConsume(true);
            repository.update();
        });

    }

    /**
     * Wraps the resource's download thread as an emitter that buffers its statuses. Sampling and
     * throttling cut updates to about one per second, and completion triggers a task progress
     * check.
     */
    private Observable<AbsResEmitter.ResourceStatus> getResEmitter(DownloadResource resource) {
        return Observable.fromEmitter(
                DownloadThreadConfig.createResourceThread(mContext, resource),
                Emitter.BackpressureMode.BUFFER)
                .sample(1, TimeUnit.SECONDS)
                .throttleLast(1, TimeUnit.SECONDS)
                .doOnCompleted(() -> checkTaskProgress());
    }

    /**
     * A DownloadException is rethrown unchanged; any other failure is logged and turned into a
     * repository-error DownloadException, so callers deal with one exception type.
     */
    private AbsRepositoryHandler.ResourceCreator queryRepository(@NonNull ResourceRepository repository)
            throws DownloadException {
        try {
            return RepositoryManager.getInstance().query(repository);
        } catch (DownloadException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
    }

    @Override
    public void onDownload() throws Exception {
        // The order is required: resources must exist before their sizes can be summed, and sizes
        // must be known before download progress can be weighted.
        processRepository();

        processTotalSize();

        processResource();
    }

    /**
     * A task with a null or empty repository list passes straight through.
     */
    protected void processRepository() throws DownloadException {
        checkInterrupt();

        List<ResourceRepository> repositories = mDownloadTask.getRepositories();
        if (repositories != null && !repositories.isEmpty()) {

            // Fails the whole task if the repository handler is not ready, because no repository
            // could be queried.
            if (!RepositoryManager.getInstance().isReady()) {
                Logger.getLogger().error(TAG, "repository handler is not ready!");
                throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
            }

            for (ResourceRepository repository : repositories) {
                // prepare resource if repository is not consumed.
                if (!repository.isConsume()) {
                    Logger.getLogger().info(TAG, "repository(" + repository.getName() + ") is running");
                    // query repository
                    AbsRepositoryHandler.ResourceCreator creator = queryRepository(repository);
                    // A null creator or an empty resource list is treated as a repository error,
                    // which stops the loop before later repositories are processed.
                    if (creator != null && !creator.getResources().isEmpty()) {
                        createResources(repository, creator);
                    } else {
                        throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
                    }
                }

                // Checked after each repository so that an interrupt takes effect between
                // repository queries.
                checkInterrupt();
            }
        }
    }

    protected void processResource() throws InterruptTaskException {
        checkInterrupt();
        onDownloading();

        //将所有需要下载的资源状态重置为waiting
        new Update<>(DownloadResource.class)
                .set(DownloadResource_Table.status.eq(DownloadStatus.STATUS_WAITING))
                .where(DownloadResource_Table.status.notEq(DownloadStatus.STATUS_COMPLETED),
                        DownloadResource_Table.task.eq(mDownloadTask.getTaskId()))
                .query();

        List<DownloadResource> resources = mDownloadTask.getResources();

        // A task with no resources completes at once, without any download stream.
        if (resources.isEmpty()) {
            onComplete();
        } else {
            // concatMap downloads the unfinished resources one at a time in list order. A retry
            // resubscribes the whole chain, starting again from the resource list.
            Observable.from(resources)
                    .filter(res -> !res.getStatus().isCompleted())
                    .concatMap(res -> getResEmitter(res))
                    .compose(bindLifeCycle())
                    .retryWhen(ob -> {
                        // Each error is paired with an attempt number from 1 to 4; the range then
                        // runs out, so at most four errors reach the handler below.
                        return ob.zipWith(Observable.range(1, RETRY_TIMES + 1),
                                (e, i) -> {
                                    Logger.getLogger().info(TAG, "Task#" + getTaskId() + " ready to retry time " + i);
                                    return new Pair<>(e, i);
                                })
                                .flatMap(new Func1<Pair<? extends Throwable, Integer>, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(Pair<? extends Throwable, Integer> err) {
                                        // A user cancel or any error other than a socket timeout
                                        // is passed on at once, without retrying.
                                        if (isCancelled() || !(err.first instanceof SocketTimeoutException)) {
                                            // Stop on user cancel or on not timeout exception.
                                            return Observable.error(err.first);
                                        }

                                        // The fourth error has used up all RETRY_TIMES retries, so
                                        // it is passed on.
                                        if (err.second == RETRY_TIMES + 1) {
                                            return Observable.error(err.first);
                                        }

                                        // The emitted timer makes retryWhen resubscribe once the
                                        // delay ends: attempt 2 waits 4^2 = 16 seconds.
                                        return Observable.timer((long) Math.pow(RETRY_BACKOFF_MULTIPLIER, err.second),
                                                TimeUnit.SECONDS);
                                    }
                                });
                    })
                    .doOnUnsubscribe(() -> {
                        // Runs on completion, error or cancel. Unless the task is completed, each
                        // resource that is not completed, in error or already paused is saved as
                        // paused.
                        if (!mDownloadTask.isCompleted()) {
                            Logger.getLogger().debug(TAG, "reset resource status to STATUS_PAUSE");
                            // 暂停未下载完成的资源
                            Observable.from(mDownloadTask.getResources())
                                    .filter(res -> !res.getStatus().isCompleted() && !res.getStatus().isError() &&
                                            !res.getStatus().isPause())
                                    .subscribe(res -> {
                                        res.setStatus(DownloadStatus.STATUS_PAUSE);
                                        res.update();
                                    });
                        }
                    })
                    .subscribe(integer -> {
                        // Byte-weighted progress, only when the total size is known. Example: 50
                        // percent of 200 bytes plus 100 percent of 200 bytes over a 400-byte task
                        // gives (10000 + 20000) / 400 = 75.
                        if (mDownloadTask.getFileSize() > 0) {
                            long progress = 0;
                            for (DownloadResource item : mDownloadTask.getResources()) {
                                progress += item.getProgress() * item.getFileSize();
                            }
                            onProgress((int) (progress / mDownloadTask.getFileSize()));
                        }
                    }, e -> onError(e), () -> {
                        // the task completes once all of its resources are completed
                        Observable.from(mDownloadTask.getResources())
                                .filter(res -> res.getStatus().isCompleted())
                                .count()
                                .filter(integer -> integer == mDownloadTask.getResources().size())
                                .subscribe(integer -> onComplete());
                    });
        }
    }

    /**
     * Works out the task's total size only when it is neither positive nor -2.
     */
    protected void processTotalSize() throws Exception {
        checkInterrupt();

        Logger.getLogger().debug(TAG, "begin  publicTotalSize");

        if (mDownloadTask.getFileSize() > 0) {
            Logger.getLogger().debug(TAG, "end  publicTotalSize");
            return;
        }

        Logger.getLogger().info(TAG, "reset download task file size");
        if (mDownloadTask.getFileSize() == -2L) {
            Logger.getLogger().debug(TAG, "task#" + mDownloadTask.getTaskId() + "'s fileSize is unknown");
            Logger.getLogger().debug(TAG, "end  publicTotalSize");
            return;
        }

        // reset total size
        List<DownloadResource> resources = mDownloadTask.getResources();
        // With no resources, the stored size is left unchanged and only a warning is logged.
        if (!resources.isEmpty()) {
            //如果存在一个资源的大小未知，则整个任务的大小未知
            long totalSize = 0;
            boolean unknownSize = false;
            // A single -2 resource makes the whole task -2, so no sizes are summed.
            for (DownloadResource resource : resources) {
                if (resource.getFileSize() == -2L) {
                    unknownSize = true;
                    break;
                }
            }

            if (unknownSize) {
                totalSize = -2L;
            } else {
                for (DownloadResource resource : resources) {
                    checkInterrupt();

                    // Positive sizes are added directly; zero or other non-positive sizes make the
                    // loop ask the resource thread for the size.
                    if (resource.getFileSize() > 0) {
                        totalSize += resource.getFileSize();
                    } else {
                        // init resource for fileSize
                        DownloadThreadConfig.createResourceThread(mContext, resource).getFileSize();
                        // The getFileSize() call above is made for its effect on the resource,
                        // whose size is read again here. If it is still -2, the task becomes
                        // unknown and the loop stops.
                        if (resource.getFileSize() == -2L) {
                            Logger.getLogger().debug(TAG, "task#" + mDownloadTask.getTaskId() + "'s fileSize is unknown");
                            totalSize = -2L;
                            break;
                        } else {
                            totalSize += resource.getFileSize();
                        }
                    }
                }
            }

            // 更新任务的文件大小
            mDownloadTask.setFileSize(totalSize);
            // Saving the size lets processResource and later runs use it without working it out
            // again.
            mDownloadTask.update();
        } else {
            Logger.getLogger().warn(TAG, "task#" + mDownloadTask.getTaskId() + "'s resources is empty");
        }

        Logger.getLogger().debug(TAG, "end  publicTotalSize");
    }
}
