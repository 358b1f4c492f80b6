package com.nd.hy.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/** A video address that failed its check: CONTENT TYPE. */
public class ContentTypeException extends ErrorLogException {
    @Override
    protected ErrorType getErrorType() {
        return ErrorType.CONTENT_TYPE;
    }
}
