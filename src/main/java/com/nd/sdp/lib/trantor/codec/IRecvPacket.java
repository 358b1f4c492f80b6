package com.nd.sdp.lib.trantor.codec;

/** A packet read from the socket. */
public interface IRecvPacket {
    boolean isHeartBeatRequest();

    boolean isHeartBeatResponse();

    IPacketHeader getHeader();
}
