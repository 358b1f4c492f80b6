/*
 * Queues and runs download tasks. Ids wait in a linked list, at most maxThreads run at once on a
 * cached pool, and each run's finally block frees its slot and starts the next waiting id. Every
 * public method and listener callback except onSpeed holds the scheduler's lock, so queue changes,
 * saves and events happen one at a time. Running threads report back through
 * DownloadThreadListener. Each callback acts only while its task object is still the one held by
 * the running thread for that id, so a stopped thread cannot overwrite the status set by stop.
 * Nothing runs until start is called; ids queued before then just wait.
 */
package com.nd.hy.android.download.core.service;

import android.content.Context;

import com.activeandroid.Cache;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.service.thread.DownloadThreadConfig;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.hy.android.download.core.service.thread.base.DownloadThreadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the download tasks: at most a given number at once, the others waiting in line. Each
 * change of a task is saved and sent as an event.
 */
public class TaskScheduler implements DownloadThreadListener {
    /**
     * Limit used until setMaxDownloadThreadCount changes it.
     */
    private static final int DEFAULT_MAX_THREADS = 2;

    private final Context context;
    /**
     * Ids run from the head. enqueue appends ids at the tail, while startRightNow inserts at the
     * head.
     */
    private final LinkedList<Long> waiting = new LinkedList<Long>();
    /**
     * LinkedHashMap keeps insertion order, so pauseAll stops running tasks in the order they
     * started.
     */
    private final Map<Long, AbsDownloadTaskThread> running = new LinkedHashMap<Long, AbsDownloadTaskThread>();
    /** Each task's object as its last run had it: the one that the callers read then, and hold. */
    private final Map<Long, DownloadTask> tasks = new HashMap<Long, DownloadTask>();
    /**
     * Created by start and created again after shutdown, because a pool that has been shut down
     * takes no new work.
     */
    private ExecutorService executor;
    private int maxThreads = DEFAULT_MAX_THREADS;
    /**
     * schedule starts nothing while this is false, so ids queued before start or after shutdown
     * stay in waiting.
     */
    private boolean started;

    public TaskScheduler(Context context) {
        this.context = context;
    }

    public synchronized void start() {
        if (executor == null || executor.isShutdown()) {
            // A cached pool adds threads as needed, so maxThreads, not the pool, is what limits
            // concurrency; startRightNow can go past it.
            executor = Executors.newCachedThreadPool();
        }
        started = true;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void shutdown() {
        // Cancels each thread and clears both collections without saving a status or sending
        // events, so each task keeps whatever status it last saved. Pool threads that finish
        // afterwards need this lock, and by the time they get it started is false, so their
        // schedule call starts nothing.
        for (AbsDownloadTaskThread t : running.values()) {
            t.cancel();
        }
        running.clear();
        waiting.clear();
        if (executor != null) {
            executor.shutdownNow();
        }
        started = false;
    }

    public synchronized void setMaxDownloadThreadCount(int count) {
        // A lower count stops nothing already running; it only holds back new runs until running
        // drops below it. A higher count starts waiting ids at once. A count of zero or less
        // starts nothing.
        maxThreads = count;
        schedule();
    }

    public synchronized int getDownloadingCount() {
        return running.size();
    }

    public synchronized int getWaitingCount() {
        return waiting.size();
    }

    /**
     * The task read again by id. A task that ran is read into the object of its last run, which the
     * cache may have dropped since, so that the callers holding that object see each change.
     */
    private DownloadTask read(long taskId) {
        if (tasks.containsKey(taskId)) {
            Cache.addEntity(tasks.get(taskId));
        }
        return DownloadTaskDao.getTask(taskId);
    }

    private boolean queue(long taskId, boolean head) {
        // Returns false for duplicates, so an id already running or waiting is neither saved again
        // nor announced; startRightNow relies on this result.
        if (running.containsKey(taskId) || waiting.contains(taskId)) {
            return false;
        }
        DownloadTask task = read(taskId);
        // Unknown ids and completed tasks are refused. reDownload resets the status to undefined
        // first, which is what lets a completed task back in.
        if (task == null || task.isCompleted()) {
            return false;
        }
        // Saves before the id joins the list and before the event, so a listener that reads the
        // row after the event finds STATUS_WAITING.
        task.setStatus(DownloadStatus.STATUS_WAITING);
        task.save();
        if (head) {
            waiting.addFirst(taskId);
        } else {
            waiting.addLast(taskId);
        }
        new EventDispatcher().waiting(taskId).send(context);
        return true;
    }

    public synchronized void enqueue(List<Long> taskIds) {
        // Ids go to the tail in list order, then one schedule call fills the free slots. Example:
        // maxThreads 2 with one task running, enqueue([5, 6, 7]) runs 5 and leaves 6 and 7
        // waiting.
        for (Long id : taskIds) {
            queue(id, false);
        }
        schedule();
    }

    /** Starts the tasks now, even past the most that run at once. */
    public synchronized void startRightNow(List<Long> taskIds) {
        // Walks the list backwards, so the last id is started first.
        for (int i = taskIds.size() - 1; i >= 0; i--) {
            long id = taskIds.get(i);
            // An id runs if it was already waiting, or if queue accepts it (which saves it as
            // waiting and sends the event). It runs even when running.size() is already at
            // maxThreads. Running, completed and unknown ids fail both tests and are skipped.
            // Example: maxThreads 2 with 2 running, startRightNow([9]) gives 3 running, and
            // schedule starts nothing more until running drops below 2.
            if (waiting.contains(id) || queue(id, true)) {
                waiting.remove(id);
                run(id);
            }
        }
        schedule();
    }

    private void schedule() {
        // Takes ids from the head while a slot is free. Example: maxThreads 2, one running,
        // waiting [4, 8, 3]: 4 starts, and 8 and 3 wait.
        while (started && running.size() < maxThreads && !waiting.isEmpty()) {
            run(waiting.removeFirst());
        }
    }

    private void run(final long taskId) {
        DownloadTask task = read(taskId);
        // An id whose row was deleted meanwhile is dropped; it is in neither collection, and this
        // schedule loop simply moves on to the next waiting id.
        if (task == null) {
            return;
        }
        // Remembers the object this run uses, so that read() can bring the same object back for
        // later reads of this id.
        tasks.put(taskId, task);
        final AbsDownloadTaskThread thread = DownloadThreadConfig.getDownloadThreadFactory()
                .createTaskThread(context, task, this);
        // The thread is registered before the lock is released, so its first callback's isCurrent
        // check finds it.
        running.put(taskId, thread);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    thread.run();
                } finally {
                    synchronized (TaskScheduler.this) {
                        // Removes the entry only if it still holds this thread. stop may already
                        // have removed the id, and a new run of the same id may have been put
                        // under it, which this thread's exit must not remove.
                        if (running.get(taskId) == thread) {
                            running.remove(taskId);
                        }
                        schedule();
                    }
                }
            }
        });
    }

    /** Stops a task where it is; false when it neither ran nor waited. */
    private boolean stop(long taskId, DownloadStatus status, boolean notify) {
        // A running id is removed from running; a waiting one is removed from waiting.
        AbsDownloadTaskThread thread = running.remove(taskId);
        boolean wasWaiting = waiting.remove(taskId);
        if (thread == null && !wasWaiting) {
            return false;
        }
        // A running task's own object gets the new status, which is the object the running thread
        // and its callbacks use. A waiting task is read again instead.
        DownloadTask task = thread != null ? thread.getDownloadTask() : read(taskId);
        if (thread != null) {
            // Once the id has left running, isCurrent is false for this thread's task, so
            // callbacks after the cancel change nothing.
            thread.cancel();
        }
        // task is null when the row was deleted. The id is still removed from the collections and
        // stop still returns true.
        if (task != null) {
            task.setStatus(status);
            task.save();
            if (notify) {
                new EventDispatcher().pause(taskId, status).send(context);
            }
        }
        return true;
    }

    public synchronized void pause(List<Long> taskIds) {
        // Ids that are neither running nor waiting are skipped, and their saved status stays as it
        // is. schedule then fills the freed slots. Example: maxThreads 2, running 1 and 2, waiting
        // 3: pause([1]) starts 3.
        for (Long id : taskIds) {
            stop(id, DownloadStatus.STATUS_PAUSE, true);
        }
        schedule();
    }

    private void pauseAll(DownloadStatus status) {
        // Copies the ids first because stop removes from both collections. Running ids come first,
        // then waiting ones; afterwards nothing is left to schedule.
        List<Long> ids = new ArrayList<Long>(running.keySet());
        ids.addAll(waiting);
        for (Long id : ids) {
            stop(id, status, true);
        }
    }

    public synchronized void pauseAll() {
        pauseAll(DownloadStatus.STATUS_PAUSE);
    }

    public synchronized void pauseAllForWifiOnly() {
        // STATUS_PAUSE_FOR_NETWORK is one of the states that isPause counts as paused.
        pauseAll(DownloadStatus.STATUS_PAUSE_FOR_NETWORK);
    }

    public synchronized void pauseAllForNetworkChange() {
        pauseAll(DownloadStatus.STATUS_PAUSE_FOR_NETWORK_CHANGE);
    }

    public synchronized void reDownload(List<Long> taskIds) {
        for (Long id : taskIds) {
            // Sends no pause event; the reDownload event below reports the change instead.
            stop(id, DownloadStatus.STATUS_UNDEFINED, false);
            DownloadTask task = read(id);
            if (task == null) {
                continue;
            }
            // Deletes the files while the resource rows still exist, because deleteFiles reads
            // their paths from those rows.
            deleteFiles(task);
            DownloadTaskDao.clearResource(id);
            task.setProgress(0);
            // Undefined status with progress 0 lets queue accept the task even if it had
            // completed. queue then saves it as waiting and sends a waiting event after the
            // reDownload event.
            task.setStatus(DownloadStatus.STATUS_UNDEFINED);
            task.save();
            new EventDispatcher().reDownload(id).send(context);
            queue(id, false);
        }
        schedule();
    }

    public synchronized void delete(List<Long> taskIds, boolean deleteLocalFile) {
        for (Long id : taskIds) {
            // Stops the task without an event because the row is removed right after; listeners
            // get only the delete event.
            stop(id, DownloadStatus.STATUS_PAUSE, false);
            DownloadTask task = read(id);
            if (task == null) {
                continue;
            }
            if (deleteLocalFile) {
                // Runs before the resource rows are deleted, since deleteFiles needs their paths
                // and its check against other resources.
                deleteFiles(task);
            }
            // Removes resource and repository rows one by one before the task row, so no row is
            // left pointing to a deleted task.
            for (DownloadResource resource : task.getResources()) {
                resource.delete();
            }
            for (ResourceRepository repository : task.getRepositories()) {
                repository.delete();
            }
            DownloadTaskDao.deleteTask(task);
            new EventDispatcher().delete(id).send(context);
        }
        schedule();
    }

    /** Deletes the task's files that no other resource uses. */
    private static void deleteFiles(DownloadTask task) {
        for (DownloadResource resource : task.getResources()) {
            // The path is null for a resource that never started, and then there is nothing to
            // delete. The result of File.delete is ignored.
            String path = resource.getLocalPath();
            // A file that another resource row also points to is kept, so deleting one task cannot
            // remove a file another task still uses.
            if (path != null && !DownloadTaskDao.containsOtherResource(resource.getId(), path)) {
                new File(path).delete();
            }
        }
    }

    private boolean isCurrent(DownloadTask task) {
        // True only while the id is running and its thread holds this very object, compared by
        // identity rather than by id.
        synchronized (this) {
            AbsDownloadTaskThread t = running.get(task.getTaskId());
            return t != null && t.getDownloadTask() == task;
        }
    }

    @Override
    public synchronized void onStart(DownloadTask task) {
        // The start event carries the saved progress, which is above zero for a resumed task.
        if (isCurrent(task)) {
            task.setStatus(DownloadStatus.STATUS_PREPARING);
            task.save();
            new EventDispatcher().start(task.getTaskId(), task.getProgress()).send(context);
        }
    }

    @Override
    public synchronized void onPrepared(DownloadTask task) {
        if (isCurrent(task)) {
            task.setStatus(DownloadStatus.STATUS_DOWNLOADING);
            task.save();
            new EventDispatcher().prepared(task.getTaskId()).send(context);
        }
    }

    @Override
    public synchronized void onProgress(DownloadTask task, int progress) {
        if (isCurrent(task)) {
            // Saves the row on every progress report, not only at the end.
            task.setProgress(progress);
            task.save();
            new EventDispatcher().progress(task.getTaskId(), progress).send(context);
        }
    }

    @Override
    public void onSpeed(DownloadTask task, long bytesPerSecond) {
        // Neither synchronized nor checked with isCurrent. It touches no shared state, only sends
        // an event, so a stopped thread may still send one late speed event.
        new EventDispatcher().speed(task.getTaskId(), bytesPerSecond).send(context);
    }

    @Override
    public synchronized void onCompleted(DownloadTask task) {
        if (isCurrent(task)) {
            // HttpResourceThread caps task progress at 99, so 100 is only ever set here, on
            // completion.
            task.setProgress(100);
            task.setStatus(DownloadStatus.STATUS_COMPLETED);
            task.save();
            new EventDispatcher().complete(task.getTaskId()).send(context);
        }
    }

    @Override
    public synchronized void onError(DownloadTask task, Throwable error) {
        if (isCurrent(task)) {
            task.setStatus(DownloadStatus.STATUS_ERROR);
            // getMessage() may be null; it is stored and sent as it is.
            task.setError(error.getMessage());
            task.save();
            new EventDispatcher().error(task.getTaskId(), error.getMessage()).send(context);
        }
    }

    @Override
    public synchronized void onPauseForNetwork(DownloadTask task) {
        if (isCurrent(task)) {
            // Saved and announced the same way as a manual pause, but with the network status. The
            // slot frees once the thread's run returns.
            task.setStatus(DownloadStatus.STATUS_PAUSE_FOR_NETWORK);
            task.save();
            new EventDispatcher().pause(task.getTaskId(), DownloadStatus.STATUS_PAUSE_FOR_NETWORK).send(context);
        }
    }
}
