package com.nd.hy.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/** A video address that failed its check: UNKNOWN HOST. */
public class UnknownHostException extends ErrorLogException {
    @Override
    protected ErrorType getErrorType() {
        return ErrorType.UNKNOWN_HOST;
    }
}
