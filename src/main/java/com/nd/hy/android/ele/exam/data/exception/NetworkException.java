package com.nd.hy.android.ele.exam.data.exception;

/** An exam call that failed; the message is shown to the user. */
public class NetworkException extends RuntimeException {
    public NetworkException(String message) {
        super(message);
    }
}
