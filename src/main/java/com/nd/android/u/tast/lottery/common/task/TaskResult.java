package com.nd.android.u.tast.lottery.common.task;

/**
 * How a task (or another system's prize claim) ended; WAIT while a claim has no answer yet.
 */
public enum TaskResult {
    OK, FAILED, WAIT, OK_WITHOUT_MSG, FAILED_WITHOUT_MSG
}
