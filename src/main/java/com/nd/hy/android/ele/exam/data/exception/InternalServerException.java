package com.nd.hy.android.ele.exam.data.exception;

import com.nd.hy.android.ele.exam.data.service.api.ErrorEntry;

/** The exam server refused the call; the message is the server's. */
public class InternalServerException extends RuntimeException {
    private final ErrorEntry error;

    public InternalServerException(ErrorEntry error) {
        super(error.getMessage());
        this.error = error;
    }

    public ErrorEntry getError() {
        return error;
    }
}
