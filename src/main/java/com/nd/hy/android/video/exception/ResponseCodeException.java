package com.nd.hy.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/** A video address that failed its check: RESPONSE CODE. */
public class ResponseCodeException extends ErrorLogException {
    @Override
    protected ErrorType getErrorType() {
        return ErrorType.RESPONSE_CODE;
    }
}
