package com.nd.sdp.lib.trantor.codec;

import com.nd.sdp.lib.trantor.connection.ISocketSession;

/** The protocol of a session: how frames become packets, and the heartbeat packets. */
public interface IPacketProcessor {
    IRecvPacket generatePacketFromRawData(IPacketHeader header, byte[] bytesBody);

    IPacketHeader generatePacketHeader(byte[] bytesHeader, int nLen);

    ISendPacket generateHeartbeatRequestPacket();

    ISendPacket generatrHeartbeatAckPacket();

    void onNewPacketReceived(ISocketSession session, IRecvPacket packet);
}
