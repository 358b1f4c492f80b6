/*
 * Turns a parsed header and body into a received packet through the packet processor, then routes
 * it. Heartbeat requests and responses go to the heartbeat manager, and every other packet goes
 * back to the processor together with the session. All three collaborators are fixed at
 * construction and must be non-null.
 */
package com.nd.sdp.lib.trantor.codec;

import com.nd.sdp.lib.trantor.connection.ISocketSession;
import com.nd.sdp.lib.trantor.heartbeat.IHeartBeatManager;

/**
 * 数据包解析器实现
 */
public class TrantorPacketDecoder implements IPacketDecoder {
    public static final String TAG = "TrantorPacketDecoder";

    private ISocketSession session = null;
    private IPacketProcessor processor = null;
    private IHeartBeatManager heartbeatManager = null;

    public TrantorPacketDecoder(ISocketSession session, IPacketProcessor processor, IHeartBeatManager heartbeatMgr) {
        if (session == null || heartbeatMgr == null || processor == null) {
            throw new IllegalArgumentException("Wrong Argument, Session:" +
                    session + " Heartbeat Manager:" + heartbeatMgr + " PacketProcessor:" + processor);
        }

        this.session = session;
        this.processor = processor;
        this.heartbeatManager = heartbeatMgr;
    }

    @Override
    public void doDecode(IPacketHeader header, byte[] bytesBody) throws Exception {
        IRecvPacket packet = generatePacket(header, bytesBody);
        // When the processor returns null, the data is dropped without any callback.
        if (packet != null) {
            if (packet.isHeartBeatResponse() || packet.isHeartBeatRequest()) {
                procHeartBeatPacket(packet);
            } else {
                procNewPacketReceived(packet);
            }
        }
    }

    /**
     * A protected hook, so a subclass can change how packets are built or routed.
     */
    protected IRecvPacket generatePacket(IPacketHeader header,byte[] bytesBody) {
        return processor.generatePacketFromRawData(header, bytesBody);
    }

    protected void procHeartBeatPacket(IRecvPacket packet) {
        if (packet != null) {
            // Checks the heartbeat direction again, so requests and responses reach separate
            // manager callbacks.
            if (packet.isHeartBeatRequest()) {
                heartbeatManager.onHeartbeatRequestFromServer(packet);
            } else if (packet.isHeartBeatResponse()) {
                heartbeatManager.onHeartbeatResposneFromServer(packet);
            }
        }
    }

    protected void procNewPacketReceived(IRecvPacket packet) {
        processor.onNewPacketReceived(session, packet);
    }
}
