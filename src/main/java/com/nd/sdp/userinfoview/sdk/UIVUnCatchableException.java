/*
 * Unchecked exception that ProcessorManager throws, with only a message, when a registered
 * processor fails. Like UIVException it stores the cause in its own field, so getCause returns
 * null unless a constructor was given a cause.
 */
package com.nd.sdp.userinfoview.sdk;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @note 不可捕获的异常
 */
public class UIVUnCatchableException extends RuntimeException {
    private final Throwable mCause;

    public UIVUnCatchableException() {
        mCause = null;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UIVUnCatchableException(String detailMessage) {
        super(detailMessage);
        mCause = null;
    }

    public UIVUnCatchableException(String message, Throwable cause) {
        super(message, cause);
        mCause = cause;
    }

    public UIVUnCatchableException(Throwable cause) {
        super(cause);
        mCause = cause;
    }

    @Override
    public Throwable getCause() {
        return mCause;
    }
}
