/*
 * Gives TaskListener no-op callbacks, so a subclass overrides only the events it needs.
 * getTaskName returns the public taskName field, which ObservableAsyncTask puts in its
 * cancellation log.
 */
package com.nd.android.u.tast.lottery.common.task;

import com.nd.sdp.imapp.fix.Hack;

public abstract class TaskListenerAdapter implements TaskListener {
    public String taskName;

    public TaskListenerAdapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getTaskName() {
        return taskName;
    }
    @Override
    public void onTaskStart(ObservableAsyncTask task) {
    }

    @Override
    public void onTaskFinished(ObservableAsyncTask task, TaskResult result) {
    }

    @Override
    public void onTaskProgress(ObservableAsyncTask task, Object p) {
    }

    @Override
    public void onTaskCancelled(ObservableAsyncTask task) {
    }
    
}
