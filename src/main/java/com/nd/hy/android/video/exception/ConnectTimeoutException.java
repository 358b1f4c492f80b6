package com.nd.hy.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/** A video address that failed its check: NETWORK TIMEOUT. */
public class ConnectTimeoutException extends ErrorLogException {
    @Override
    protected ErrorType getErrorType() {
        return ErrorType.NETWORK_TIMEOUT;
    }
}
