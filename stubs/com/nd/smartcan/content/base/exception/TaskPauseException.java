package com.nd.smartcan.content.base.exception;

/** Stand-in for the content-service SDK: a transfer task was paused. */
public class TaskPauseException extends Exception {
    public TaskPauseException(String message) {
        super(message);
    }
}
