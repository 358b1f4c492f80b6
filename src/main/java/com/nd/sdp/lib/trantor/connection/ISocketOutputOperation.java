/*
 * Contract for the writing side: a packet is fetched to send, then reported written or failed.
 */
package com.nd.sdp.lib.trantor.connection;

import com.nd.sdp.lib.trantor.codec.ISendPacket;

/** The writing side of a session. */
public interface ISocketOutputOperation {
    ISendPacket getUnSendPacket() throws InterruptedException;

    void onWriteComplete(ISendPacket packet);

    void onWriteException(ISendPacket packet);
}
