package com.nd.sdp.im.transportlayer.businessException;

/** A fault of the IM connection, reported through IOperateNotification.onExceptionHappened. */
public class TCodecException extends Exception {
    public TCodecException(String message) {
        super(message);
    }
}
