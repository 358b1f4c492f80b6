package com.nd.hy.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/** A video address that failed its check: MALFORMED URL. */
public class MalformedURLException extends ErrorLogException {
    @Override
    protected ErrorType getErrorType() {
        return ErrorType.MALFORMED_URL;
    }
}
