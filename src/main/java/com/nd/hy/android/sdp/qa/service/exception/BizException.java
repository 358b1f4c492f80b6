package com.nd.hy.android.sdp.qa.service.exception;

/** A Q&A call the server answered without the expected data. */
public class BizException extends RuntimeException {
    public BizException(String message) {
        super(message);
    }
}
