package com.nd.sdp.im.transportlayer.businessException;

/** A fault of the IM connection, reported through IOperateNotification.onExceptionHappened. */
public class TSendMsgRetryException extends Exception {
    public TSendMsgRetryException(String message) {
        super(message);
    }
}
