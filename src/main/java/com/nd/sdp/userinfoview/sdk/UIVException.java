/*
 * Unchecked exception that stores its cause in its own field, so getCause returns the cause given
 * to a constructor, or null from the no-argument and message-only constructors.
 */
package com.nd.sdp.userinfoview.sdk;

import com.nd.sdp.imapp.fix.Hack;

public class UIVException extends RuntimeException {
    private final Throwable mCause;

    public UIVException() {
        mCause = null;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UIVException(String message) {
        super(message);
        mCause = null;
    }

    public UIVException(String message, Throwable cause) {
        super(message, cause);
        mCause = cause;
    }

    public UIVException(Throwable cause) {
        super(cause);
        mCause = cause;
    }

    @Override
    public Throwable getCause() {
        return mCause;
    }
}
