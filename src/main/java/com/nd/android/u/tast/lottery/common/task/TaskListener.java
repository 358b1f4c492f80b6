package com.nd.android.u.tast.lottery.common.task;

/**
 * Told when an observable task starts, reports progress, finishes or is cancelled.
 */
public interface TaskListener {
    String getTaskName();

    void onTaskStart(ObservableAsyncTask task);

    void onTaskFinished(ObservableAsyncTask task, TaskResult result);

    void onTaskProgress(ObservableAsyncTask task, Object param);

    void onTaskCancelled(ObservableAsyncTask task);
}
