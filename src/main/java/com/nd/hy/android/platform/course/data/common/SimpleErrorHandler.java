package com.nd.hy.android.platform.course.data.common;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/** Hands a failed call on as is, so that callers see the server's status and body. */
public class SimpleErrorHandler implements ErrorHandler {
    @Override
    public Throwable handleError(RetrofitError cause) {
        return cause;
    }
}
