package com.nd.sdp.im.transportlayer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

/** Address helpers of the connectors. */
public abstract class BaseConnector {

    protected InetSocketAddress getSocketAddress(InetAddress address, int port) {
        return new InetSocketAddress(address, port);
    }

    /** The addresses of the host, or null when it can't be resolved. */
    protected InetAddress[] getServerIPAddrList(String host) {
        try {
            return InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
