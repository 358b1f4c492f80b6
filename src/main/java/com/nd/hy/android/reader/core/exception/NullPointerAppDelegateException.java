package com.nd.hy.android.reader.core.exception;

/** The player was made without an app delegate. */
public class NullPointerAppDelegateException extends RuntimeException {
    public NullPointerAppDelegateException() {
        super("The app delegate must be set");
    }
}
