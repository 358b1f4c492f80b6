package com.nd.smartcan.content.base.exception;

/** Stand-in for the content-service SDK: a transfer task was stopped. */
public class TaskStopException extends Exception {
    public TaskStopException(String message) {
        super(message);
    }
}
