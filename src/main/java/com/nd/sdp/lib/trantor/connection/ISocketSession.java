/*
 * Contract for one client connection: connecting by host and port or by socket address, sending
 * packets and heartbeat requests, reporting status and idle time, and closing. Each session also
 * exposes its config, its packet processor and a numeric id.
 */
package com.nd.sdp.lib.trantor.connection;

import com.nd.sdp.lib.trantor.codec.IPacketProcessor;
import com.nd.sdp.lib.trantor.codec.ISendPacket;
import com.nd.sdp.lib.trantor.enumConst.SessionStatus;

import java.net.InetSocketAddress;

/** One socket connection to the server. */
public interface ISocketSession {
    boolean connectToServer(String strServerIP, int nPort) throws Exception;

    boolean connectToServer(InetSocketAddress address) throws Exception;

    String getSessionInfo();

    SessionStatus getStatus();

    boolean close();

    boolean sendPacket(ISendPacket packet);

    boolean sendHeartBeatRequest(ISendPacket heartbeat);

    IPacketProcessor getPacketProcessor();

    long getSessionIdleTime();

    ITrantorSessionConfig getSessionConfig();

    long getID();
}
