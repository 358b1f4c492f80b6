package com.nd.sdp.lib.trantor.connection;

/** Connects a session to the server's address. */
public interface ITrantorSessionConnector {
    boolean connectToServer(ISocketSession session, String strServerAddr, int nPort, int nTimeoutSec);
}
