package com.nd.hy.android.video.exception;

import com.nd.hy.android.error.log.model.ErrorType;

/** A video address that failed its check: READ DATA FAIL. */
public class ReadDataFailException extends ErrorLogException {
    @Override
    protected ErrorType getErrorType() {
        return ErrorType.READ_DATA_FAIL;
    }
}
