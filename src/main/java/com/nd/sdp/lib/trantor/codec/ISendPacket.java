package com.nd.sdp.lib.trantor.codec;

/** A packet to write to the socket. */
public interface ISendPacket {
    /** The whole frame, header included. */
    byte[] getBody();

    /** Whether the answer to it is overdue. */
    boolean isOverTime();
}
