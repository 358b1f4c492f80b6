package com.nd.module_im.genericTask;

/** How a background task ended. */
public enum TaskResult {
    OK, FAILED, CANCELLED, IO_ERROR, AUTH_ERROR
}
