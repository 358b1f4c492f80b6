package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/** Starts and stops the IM connection of a user. */
public interface ITransportLayerManager {
    boolean startIM(long userId);

    boolean stopIM();

    boolean isConnected();

    IMConnectionLayerStatus getConnectionStatus();
}
