package com.nd.sdp.lib.trantor.codec;

/** The fixed-length header in front of every frame. */
public interface IPacketHeader {
    boolean isValid();

    byte[] getData();

    int getContentLength();

    int getHeaderLength();
}
