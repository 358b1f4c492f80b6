/*
 * A pool with one thread and an unbounded queue, so submitted tasks run one at a time in
 * submission order. When a submitted Callable is a CancelableTask, the task's own newTask supplies
 * the future, so cancelling that future goes through the task.
 */
package com.nd.sdp.lib.trantor.connection.impl;

import com.nd.sdp.lib.trantor.connection.CancelableTask;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A single-thread executor whose futures of CancelableTasks cancel the task itself. */
public class CancelExecutor extends ThreadPoolExecutor {

    private CancelExecutor() {
        // One core thread and no extra threads; the LinkedBlockingQueue has no capacity bound, so
        // tasks wait in line rather than start new threads.
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static ExecutorService newInstance() {
        return new CancelExecutor();
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        if (callable instanceof CancelableTask) {
            return ((CancelableTask<T>) callable).newTask();
        }
        return super.newTaskFor(callable);
    }
}
