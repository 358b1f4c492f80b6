package com.nd.hy.android.elearning.data.exception;

/** A request the e-learning data layer refuses or the server answers with an error. */
public class BizException extends RuntimeException {
    private int code;

    public BizException(String message) {
        super(message);
    }

    public BizException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
