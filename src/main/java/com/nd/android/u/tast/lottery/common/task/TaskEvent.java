package com.nd.android.u.tast.lottery.common.task;

/**
 * What an observed task is told: CANCEL cancels it while it runs.
 */
public final class TaskEvent {
    public static final int CANCEL = 1;

    private TaskEvent() {
    }
}
