package com.nd.sdp.lib.trantor.connection;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;

/** A task that can stop itself, for an executor that asks it for its future (CancelExecutor). */
public interface CancelableTask<T> extends Callable<T> {
    void cancel();

    RunnableFuture<T> newTask();
}
