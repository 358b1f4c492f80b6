package com.nd.sdp.im.transportlayer.businessException;

/** A fault of the IM connection, reported through IOperateNotification.onExceptionHappened. */
public class TAuthException extends Exception {
    public TAuthException(String message) {
        super(message);
    }
}
