/*
 * Schedules download task threads: this class is itself a Thread whose loop takes queued task
 * threads from a waiting queue and gives them to a thread pool while fewer than maxThreadCount are
 * active. Public methods start, continue, pause, delete and re-download tasks by id. They move
 * task threads between the waiting queue, guarded by its own monitor, and the downloadingThreads
 * list, guarded by a read/write lock. Each status change is saved on the task and broadcast
 * through EventDispatcher with the context. The listener gets callbacks from each running task
 * thread, and some of those callbacks remove the thread from the list so that the loop can start
 * the next one.
 */
package com.nd.sdp.ele.android.download.core.service;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadConfig;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadThreadListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DownloadThreadManager extends Thread {

    private static final String TAG = DownloadThreadManager.class.getSimpleName();

    /**
     * Names each pool thread "DownloadThread #n". The factory is static, so n counts up from 1
     * across every manager instance.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            String threadName = "DownloadThread #" + threadNumber.getAndIncrement();
            Logger.getLogger().debug(TAG, "create thread: " + threadName);

            return new Thread(r, threadName);
        }
    };

    private ThreadPoolExecutor executor;
    private int maxThreadCount = 3;
    private WaitingQueue waitingQueue = new WaitingQueue();
    private List<AbsDownloadTaskThread> downloadingThreads = new ArrayList<>();

    private ReadWriteLock rwLock = new ReentrantReadWriteLock();
    private Lock readLock = rwLock.readLock();
    private Lock writeLock = rwLock.writeLock();

    private Boolean running = false;

    private Context context;

    public DownloadThreadManager(Context context) {
        this.context = context;
        // A SynchronousQueue with an unbounded maximum means execute never queues work: each
        // submission runs at once on an idle or new pool thread. The number of active downloads is
        // therefore limited by maxThreadCount, not by the pool. Resource-delete jobs share this
        // pool. Idle threads, core ones included, end after 60 s.
        this.executor = new ThreadPoolExecutor(
                3, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                threadFactory);
        this.executor.allowCoreThreadTimeOut(true);
    }

    public synchronized void startManager() {
        // running is set before start() so the loop in run sees true on its first check.
        running = true;
        start();
    }

    public synchronized void close() {
        // Every queued and active task is paused with STATUS_PAUSE before the pool stops taking
        // work. Clearing running then makes dequeue return null, which ends run.
        pauseAllThread();
        executor.shutdown();
        running = false;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public void setMaxDownloadThreadCount(int maxDownloadThreadCount) {
        // The value can only change before startManager. After that the call only logs a warning.
        if (running) {
            Logger.getLogger().warn("DownloadThreadManager", "DownloadThreadManager is running, maxDownloadThreadCount cannot be modified!");
        } else {
            this.maxThreadCount = maxDownloadThreadCount;
        }
    }

    @Override
    public void run() {
        super.run();

        // Each dequeued thread is added to downloadingThreads under the write lock before it is
        // submitted, so the next size check in dequeue counts it. A null from dequeue, which
        // happens only once running is false, ends the loop.
        while (running) {
            AbsDownloadTaskThread thread = waitingQueue.dequeue();
            if (thread == null) {
                break;
            }
            writeLock.lock();
            downloadingThreads.add(thread);
            writeLock.unlock();

            executor.execute(thread);
        }
    }

    /**
     * Starts the ids in the first maxThreadCount positions directly, without the waiting queue,
     * and queues the rest. An id that is already downloading is skipped but still uses up one of
     * those positions. Example: with max 3 and ids [a,b,c,d], a, b and c start at once and d is
     * enqueued.
     */
    public synchronized void immediateDownloadThread(@NonNull List<Long> taskIds) {
        DownloadChecker.checkTaskToContinue(taskIds);

        int index;
        for (index = 0; index < maxThreadCount; index++) {
            if (index < taskIds.size()) { // ensure can get value from list
                long taskId = taskIds.get(index);

                if (!isDownloading(taskId)) {
                    // Drops any queued copy of the task so that it does not run a second time.
                    removeWaiting(taskId);
                    writeLock.lock();
                    try {
                        AbsDownloadTaskThread targetDownloadThread = createTaskThread(taskId);
                        downloadingThreads.add(targetDownloadThread);

                        executor.execute(targetDownloadThread);

                        // Example: with max 3 and [x,y,z] running, starting a makes four entries.
                        // x, the earliest added, is cancelled and its task goes back to the queue.
                        if (downloadingThreads.size() > maxThreadCount) {
                            // move the oldest downloading task back to the waiting queue
                            AbsDownloadTaskThread replaceThread = downloadingThreads.remove(0);
                            replaceThread.cancel();
                            // A new thread object is built for the displaced task rather than
                            // reusing the cancelled one.
                            enqueueThread(createTaskThread(replaceThread.getTaskId()));
                        }
                    } finally {
                        writeLock.unlock();
                    }
                }
            } else break;
        }

        // index carries on from where the first loop stopped, so only ids beyond the first
        // maxThreadCount positions are queued here. Ids that are already waiting are skipped.
        for (; index < taskIds.size(); index++) { // queue the remaining tasks
            long tmpTaskId = taskIds.get(index);
            if (!isWaiting(tmpTaskId)) {
                enqueueTask(tmpTaskId);
            }
        }
    }

    public synchronized void continueDownloadThread(@NonNull List<Long> taskIds) {
        DownloadChecker.checkTaskToContinue(taskIds);

        // An id that is already downloading or waiting is skipped. If an id appears twice in the
        // list, the second copy finds the first one queued and is skipped too.
        for (long taskId : taskIds) {
            if (!isDownloading(taskId) && !isWaiting(taskId)) {
                enqueueTask(taskId);
            }
        }
    }

    private synchronized void enqueueTask(long taskId) {
        enqueueThread(createTaskThread(taskId));
    }

    private void enqueueThread(AbsDownloadTaskThread downloadThread) {
        waitingQueue.enqueue(downloadThread);

        // Queueing alone is enough to begin downloading, because the manager thread is started
        // whenever it is not alive.
        if (!isAlive()) {
            startManager();
        }
    }

    public synchronized void pauseThread(@NonNull List<Long> taskIds) {
        DownloadChecker.checkTaskToPause(taskIds);

        pauseTasks(taskIds);
    }

    /**
     * Each id is paused whatever state it is in. An active thread is cancelled, a queued one is
     * dropped, and otherwise a stored task that is not completed is set to paused. Completed tasks
     * and ids with no stored task are left unchanged.
     */
    private synchronized void pauseTasks(@NonNull List<Long> taskIds) {
        for (long taskId : taskIds) {

            if (removeDownloading(taskId)) { // downloading task
                updateTaskPauseStatus(DownloadTaskDao.getTask(taskId), DownloadStatus.STATUS_PAUSE);
            } else if (removeWaiting(taskId)) { // waiting task
                updateTaskPauseStatus(DownloadTaskDao.getTask(taskId), DownloadStatus.STATUS_PAUSE);
            } else { // error task
                DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);

                if (downloadTask != null && !downloadTask.isCompleted()) {
                    Logger.getLogger().warn(TAG, "error status" +
                            downloadTask.getStatus().toString() + ", set task to pause status");
                    updateTaskPauseStatus(downloadTask, DownloadStatus.STATUS_PAUSE);
                }
            }
        }
    }

    public synchronized void pauseAllThread() {
        pauseThreadsWithStatus(DownloadStatus.STATUS_PAUSE);
    }

    public synchronized void callOnNetworkChange() {
        pauseThreadsWithStatus(DownloadStatus.STATUS_PAUSE_FOR_NETWORK_CHANGE);
    }

    public synchronized void callOnNetworkTypeError() {
        pauseThreadsWithStatus(DownloadStatus.STATUS_PAUSE_FOR_NETWORK);
    }

    private void pauseThreadsWithStatus(DownloadStatus pauseStatus) {
        // The queue monitor is held while the queue is emptied, which stops dequeue from polling
        // it at the same time. Each queued task is marked with the given status.
        synchronized (waitingQueue) {
            Iterator<AbsDownloadTaskThread> iterator = waitingQueue.waitingThreads.iterator();
            while (iterator.hasNext()) {
                AbsDownloadTaskThread downloadThread = iterator.next();
                iterator.remove();

                updateTaskPauseStatus(downloadThread.getDownloadTask(), pauseStatus);
            }
        }

        writeLock.lock();
        if (!downloadingThreads.isEmpty()) {
            // Walks the list backwards so that removing by index does not shift entries that have
            // not been visited yet.
            for (int pos = downloadingThreads.size() - 1; pos >= 0; pos--) {
                AbsDownloadTaskThread downloadThread = downloadingThreads.get(pos);
                downloadThread.cancel();
                downloadingThreads.remove(pos);

                updateTaskPauseStatus(downloadThread.getDownloadTask(), pauseStatus);
            }
        }

        writeLock.unlock();
    }

    /**
     * For each id, the task is stopped and unqueued. If a stored task exists, one delete job per
     * resource is submitted when deleteFile is set. The finally block makes sure the task record
     * is deleted and the delete event is sent even if a submission throws, such as a
     * RejectedExecutionException after the pool has been shut down.
     */
    public synchronized void deleteDownloadThread(@NonNull List<Long> taskIds, boolean deleteFile) {
        DownloadChecker.checkTaskToDelete(taskIds);

        for (long taskId : taskIds) {

            removeDownloading(taskId);
            removeWaiting(taskId);
            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            if (downloadTask != null) {
                List<DownloadResource> resources = downloadTask.getResources();

                try {
                    if (deleteFile) {
                        // delete all resources file
                        for (DownloadResource resource : resources) {
                            executor.execute(DownloadThreadConfig.createDeleteResourceThread(resource));
                        }
                    }
                } finally {
                    // delete task data
                    DownloadTaskDao.deleteTask(taskId);
                    new EventDispatcher().delete(taskId).a(context);
                }
            }

        }
    }

    public synchronized void reDownloadThread(@NonNull List<Long> taskIds) {
        DownloadChecker.checkTaskToReDownload(taskIds);

        // Pausing first cancels each task's thread and takes it out of both collections before its
        // resources are cleared. The tasks are then queued again through continueDownloadThread.
        pauseTasks(taskIds);

        for (long taskId : taskIds) {
            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            List<DownloadResource> resources = downloadTask.getResources();

            // delete all resources file
            for (DownloadResource resource : resources) {
                executor.execute(DownloadThreadConfig.createDeleteResourceThread(resource));
            }
            // File deletion runs on the pool, while the stored resource list is cleared at once on
            // this thread.
            DownloadTaskDao.clearResource(taskId);

            new EventDispatcher().reDownload(taskId).a(context);
        }
        // continue download task
        continueDownloadThread(taskIds);
    }

    private boolean isDownloading(long id) {
        // The isEmpty check runs without the lock and only skips locking when nothing is active.
        // The scan itself runs under the read lock.
        if (!downloadingThreads.isEmpty()) {
            readLock.lock();
            for (AbsDownloadTaskThread downloadThread : downloadingThreads) {
                if (downloadThread.getTaskId() == id) {
                    readLock.unlock();
                    return true;
                }
            }
            readLock.unlock();
        }

        return false;
    }

    private boolean isWaiting(long id) {
        // Holding the queue monitor keeps size and positions stable during the scan, because
        // peekAt and size lock on the same object. Each peekAt walks the linked list, so the scan
        // grows with the square of the queue length.
        synchronized (waitingQueue) {
            if (waitingQueue.size() > 0) {
                for (int pos = waitingQueue.size() - 1; pos >= 0; pos--) {
                    if (waitingQueue.peekAt(pos).getTaskId() == id) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Removes the first thread with this task id and cancels it once it has left the list.
     * Returning right after the removal means the for-each iterator is never advanced over the
     * changed list, which would throw ConcurrentModificationException.
     */
    private boolean removeDownloading(long taskId) {
        if (!downloadingThreads.isEmpty()) {
            writeLock.lock();

            for (AbsDownloadTaskThread downloadThread : downloadingThreads) {
                if (downloadThread.getTaskId() == taskId) {
                    if (downloadingThreads.remove(downloadThread)) {
                        downloadThread.cancel();
                        writeLock.unlock();

                        return true;
                    } else {
                        Logger.getLogger().error(TAG, "downloadThreads remove return false, taskId = "
                                + downloadThread.getTaskId());
                        break;
                    }
                }
            }
            writeLock.unlock();
        }

        return false;
    }

    private boolean removeWaiting(long taskId) {
        synchronized (waitingQueue) {
            if (waitingQueue.size() > 0) {
                // Scans from the tail and removes only the last matching thread, so when the queue
                // holds duplicates, each call removes one.
                for (int pos = waitingQueue.size() - 1; pos >= 0; pos--) {
                    if (waitingQueue.peekAt(pos).getTaskId() == taskId) {
                        waitingQueue.remove(waitingQueue.peekAt(pos));

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Read without the lock, so the count is only a snapshot.
     */
    public int getDownloadingThreadCount() {
        return downloadingThreads.size();
    }

    public int getWaitingThreadCount() {
        return waitingQueue.size();
    }

    private AbsDownloadTaskThread createTaskThread(long taskId) {
        // The new thread is wired to threadListener, so its callbacks update this manager's state.
        DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);

        return DownloadThreadConfig.createTaskThread(context, downloadTask, threadListener);
    }

    private void updateTaskPauseStatus(DownloadTask downloadTask, DownloadStatus pauseStatus) {
        // The status is saved before the pause event is broadcast, so a receiver that reloads the
        // task sees the new status.
        downloadTask.setStatus(pauseStatus);
        downloadTask.save();

        new EventDispatcher().pause(downloadTask.getTaskId(), pauseStatus).a(context);
    }

    private void markTaskWaiting(final DownloadTask downloadTask) {
        // Sleeps 100 ms on the caller's thread before marking the task waiting. An interrupt skips
        // both the status change and the event.
        try {
            Thread.sleep(100);

            downloadTask.setStatus(DownloadStatus.STATUS_WAITING);
            downloadTask.save();

            new EventDispatcher().waiting(downloadTask.getTaskId()).a(context);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks run on each task's pool thread. Completion, error and network pause remove the
     * thread from downloadingThreads, which frees a slot that dequeue sees on its next check.
     * onPause leaves the list unchanged; the manager's own pause paths remove the thread
     * themselves.
     */
    private DownloadThreadListener threadListener = new DownloadThreadListener() {
        @Override
        public void onStart(DownloadTask downloadTask) {
            downloadTask.setStatus(DownloadStatus.STATUS_PREPARING);
            downloadTask.save();

            new EventDispatcher().start(downloadTask.getTaskId(),
                    downloadTask.getProgress()).a(context);
        }

        @Override
        public void onPrepared(DownloadTask downloadTask) {
            downloadTask.setStatus(DownloadStatus.STATUS_DOWNLOADING);
            downloadTask.save();
            new EventDispatcher().prepared(downloadTask.getTaskId()).a(context);
        }

        @Override
        public void onProgress(DownloadTask downloadTask, int progress) {
            downloadTask.setProgress(progress);
            downloadTask.save();
            new EventDispatcher().progress(downloadTask.getTaskId(),
                    progress, downloadTask.getFileSize()).a(context);
        }

        @Override
        public void onPause(DownloadTask downloadTask) {
            updateTaskPauseStatus(downloadTask, DownloadStatus.STATUS_PAUSE);
        }

        @Override
        public void onPauseForNetwork(DownloadTask downloadTask) {
            removeDownloading(downloadTask.getTaskId());
            updateTaskPauseStatus(downloadTask, DownloadStatus.STATUS_PAUSE_FOR_NETWORK);
        }

        @Override
        public void onCompleted(DownloadTask downloadTask) {
            Logger.getLogger().info(TAG, "onCompleted taskId = " + downloadTask.getTaskId());

            // Progress is forced to 100 with the completed status, so the saved record reads as
            // fully done.
            downloadTask.setProgress(100);
            downloadTask.setStatus(DownloadStatus.STATUS_COMPLETED);
            downloadTask.save();
            removeDownloading(downloadTask.getTaskId());
            new EventDispatcher().complete(downloadTask.getTaskId()).a(context);
        }

        @Override
        public void onError(DownloadTask downloadTask, Throwable error) {
            Logger.getLogger().error(TAG, "onError taskId = " + downloadTask.getTaskId() + ", msg = " + error.getMessage());
            error.printStackTrace();

            downloadTask.setStatus(DownloadStatus.STATUS_ERROR);
            downloadTask.setError(error.getMessage());
            downloadTask.save();
            removeDownloading(downloadTask.getTaskId());
            new EventDispatcher().error(downloadTask.getTaskId(), error.getMessage()).a(context);
        }

        @Override
        public void onSpeed(DownloadTask downloadTask, long bytes) {
            // Speed is only broadcast and is never saved on the task.
            new EventDispatcher().speed(downloadTask.getTaskId(), bytes).a(context);
        }
    };


    /**
     * a task waiting queue , the queue will keep task waiting for enough capacity for downloading
     */
    private class WaitingQueue {
        private Queue<AbsDownloadTaskThread> waitingThreads = new LinkedList<>();

        public WaitingQueue() {

        }

        public void enqueue(AbsDownloadTaskThread thread) {
            // Both sizes are read before the new thread is added, so it is marked STATUS_WAITING
            // only when the existing active and queued threads already fill maxThreadCount.
            // Example: with max 3, two downloading and one queued gives 3 >= 3, so the task is
            // marked; two downloading and none queued gives 2, so it is not.
            readLock.lock();
            int doingOrWaitingNum = downloadingThreads.size() + waitingThreads.size();
            readLock.unlock();

            synchronized (this) {
                waitingThreads.offer(thread);
            }

            if (doingOrWaitingNum >= maxThreadCount) {
                markTaskWaiting(thread.getDownloadTask());
            }
        }

        /**
         * Blocks the manager loop until a slot is free and a thread is queued, and returns null
         * only once the manager has been closed. The read lock is dropped during each 1 s sleep,
         * so writers can change downloadingThreads between checks.
         */
        public AbsDownloadTaskThread dequeue() {
            readLock.lock();
            AbsDownloadTaskThread thread = null;

            while (true) {
                // A thread is taken only while fewer than maxThreadCount are active. The held read
                // lock stops writers from adding to the list between this check and the poll.
                if (downloadingThreads.size() < maxThreadCount) {
                    synchronized (this) {
                        thread = waitingThreads.poll();
                    }

                    if (thread != null) {
                        readLock.unlock();
                        return thread;
                    }
                }

                readLock.unlock();
                // This check follows each empty or full attempt, so close is noticed within about
                // one second.
                if (!isRunning()) {
                    return null;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                readLock.lock();
            }
        }

        public synchronized AbsDownloadTaskThread peekAt(int position) {
            // Positions past the end give null. A negative position goes on to LinkedList.get,
            // which throws IndexOutOfBoundsException. The cast works because the field is created
            // as a LinkedList.
            if (position >= size()) return null;

            return ((LinkedList<AbsDownloadTaskThread>) waitingThreads).get(position);
        }

        public synchronized int size() {
            return waitingThreads.size();
        }

        public synchronized boolean remove(AbsDownloadTaskThread thread) {
            // Removes the first entry equal to the given thread and reports whether one was found.
            return waitingThreads.remove(thread);
        }
    }

}
