package com.nd.hy.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/** A video address that failed its check: FILE NOT FOUND. */
public class FileNotFoundException extends ErrorLogException {
    @Override
    protected ErrorType getErrorType() {
        return ErrorType.FILE_NOT_FOUND;
    }
}
