/*
 * Lazily creates one DefaultSessionConnector on first request and returns that instance
 * afterwards; synchronized so concurrent first calls create only one.
 */
package com.nd.sdp.im.transportlayer.TransLibTrantor;

import com.nd.sdp.lib.trantor.connector.ISessionConnector;

public enum TrantorTransLibFactory {
    INSTANCE;

    private ISessionConnector mSessionConnector = null;

    public synchronized ISessionConnector getSessionConnector() {
        if (mSessionConnector == null) {
            mSessionConnector = new com.nd.sdp.lib.trantor.connector.impl.DefaultSessionConnector();
        }

        return mSessionConnector;
    }
}
