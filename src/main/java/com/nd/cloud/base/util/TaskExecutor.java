package com.nd.cloud.base.util;

/**
 * Runs a task in the background.
 */
public class TaskExecutor {

    public static void execute(Runnable task) {
        ThreadUtil.runBackground(task);
    }
}
