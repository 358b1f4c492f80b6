package com.nd.sdp.lib.trantor.connection;

import com.nd.sdp.lib.trantor.codec.IPacketHeader;

/** The reading side of a session. */
public interface ISocketInputOperation {
    void onRecvData(byte[] data, int nLen);

    void onRecvComplete(IPacketHeader header, byte[] bytesBody);

    void onRecvException();
}
