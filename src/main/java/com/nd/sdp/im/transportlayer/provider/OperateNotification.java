package com.nd.sdp.im.transportlayer.provider;

import com.nd.sdp.im.transportlayer.businessException.TAuthException;
import com.nd.sdp.im.transportlayer.innnerManager.IOperateNotification;

/** The IM layer's receiver of the transport's events (TransportLayerFactory.setOperateNotification). */
public abstract class OperateNotification implements IOperateNotification {

    /** The core was asked to connect but holds no login data. */
    public void notifyLoginInfoMissing() {
        onExceptionHappened(new TAuthException("Login info missing"));
    }
}
