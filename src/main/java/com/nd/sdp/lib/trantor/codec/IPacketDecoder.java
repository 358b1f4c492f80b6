package com.nd.sdp.lib.trantor.codec;

/** Turns one received frame (header and body) into a packet and hands it on. */
public interface IPacketDecoder {
    void doDecode(IPacketHeader header, byte[] bytesBody) throws Exception;
}
