package com.nd.hy.android.elearning.compulsory.view.task.detail;

import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;

/**
 * The study task the user opened, and the resource of it ("channel_id") the user went on to
 * study; the course screens use them to remind the user of the task.
 */
public enum CurrentTaskProvider {
    INSTANCE;

    private StudyTaskInfo currentTask;
    private String currentTaskId;
    private String channelAndId;

    public synchronized StudyTaskInfo getCurrentTask() {
        return currentTask;
    }

    public synchronized void setCurrentTask(StudyTaskInfo task) {
        currentTask = task;
        currentTaskId = task == null ? null : task.getTaskId();
    }

    /** Opens a task known only by its id (its detail loads it). */
    public synchronized void setCurrentTaskId(String taskId) {
        if (currentTask == null || taskId == null || !taskId.equals(currentTask.getTaskId())) {
            currentTask = null;
        }
        currentTaskId = taskId;
    }

    public synchronized String getCurrentTaskId() {
        return currentTaskId;
    }

    public synchronized String getChannelAndId() {
        return channelAndId;
    }

    public synchronized void setChannelAndId(String channelAndId) {
        this.channelAndId = channelAndId;
    }

    /** The task opened is required ("required" courses). */
    public synchronized boolean isFromForceLearningAndRequired() {
        TaskDetailInfo detail = currentTask == null ? null : currentTask.getTaskDetailInfo();
        return detail != null && detail.getRequireType() == 1;
    }

    /** A task is open and not finished. */
    public synchronized boolean isFromForceLearningAndNoFinish() {
        return currentTask != null && currentTask.getIsFinish() != 1;
    }

    public synchronized void clear() {
        currentTask = null;
        currentTaskId = null;
        channelAndId = null;
    }
}
