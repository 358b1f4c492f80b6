package com.nd.sdp.im.transportlayer.businessException;

/** A fault of the IM connection, reported through IOperateNotification.onExceptionHappened. */
public class TConnException extends Exception {
    public TConnException(String message) {
        super(message);
    }
}
