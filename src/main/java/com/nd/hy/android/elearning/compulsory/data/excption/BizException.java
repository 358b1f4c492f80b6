package com.nd.hy.android.elearning.compulsory.data.excption;

import retrofit.RetrofitError;

/** A study-task request that failed: what kind of failure it was and what the server said. */
public class BizException extends RuntimeException {
    private final RetrofitError.Kind errorKind;

    public BizException(String message) {
        this(message, RetrofitError.Kind.UNEXPECTED, null);
    }

    public BizException(String message, RetrofitError.Kind errorKind, Throwable cause) {
        super(message, cause);
        this.errorKind = errorKind;
    }

    /** NETWORK when the server could not be reached. */
    public RetrofitError.Kind getErrorKind() {
        return errorKind;
    }
}
