/*
 * Connects the socket library to the message layer. It builds header objects from raw bytes, turns
 * a header and body into a MsgData packet, and supplies heartbeat packets. Each received packet is
 * stamped with its session and handed to PacketHelper. Before login completes this happens on the
 * receiving thread. After that it happens on a three-thread pool.
 */
package com.nd.sdp.im.transportlayer.TransLibTrantor;

import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.heartbeat.HeartBeatAckPacket;
import com.nd.sdp.im.transportlayer.heartbeat.HeartBeatRequestPacket;
import com.nd.sdp.lib.trantor.codec.IPacketHeader;
import com.nd.sdp.lib.trantor.codec.IPacketProcessor;
import com.nd.sdp.lib.trantor.codec.IRecvPacket;
import com.nd.sdp.lib.trantor.codec.ISendPacket;
import com.nd.sdp.lib.trantor.connection.ISocketSession;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络包解析器
 */
public class SDPPacketProcessor implements IPacketProcessor {

    public static String TAG = "SDPPacketProcessor";
    /**
     * With three workers, packets received while connected may be processed concurrently and out
     * of arrival order.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(3);
    private ITransportLayerManager layerManager = null;

    public SDPPacketProcessor(ITransportLayerManager layerManager) {
        this.layerManager = layerManager;

    }

    @Override
    public IRecvPacket generatePacketFromRawData(IPacketHeader header, byte[] bytesBody) {
        IRecvPacket recvPacket;
        // The cast relies on the header having come from generatePacketHeader below.
        SDPPacketHeader sdpHeader = (SDPPacketHeader) header;
        int nOperation = sdpHeader.getOperation();
        // operations 4 and 3 carry no body
        if (nOperation == 4 || nOperation == 3) {
            MsgData msgdata = new MsgData();
            msgdata.setOp(nOperation);
            msgdata.setContentLength(0);
            msgdata.setHeader(sdpHeader);
            recvPacket = msgdata;
        } else {
            // Any other operation requires a non-null body, since its length is read directly.
            MsgData msg = PacketHelper.createMsgData((byte) nOperation, bytesBody, bytesBody.length);
            msg.setHeader(header);
            recvPacket = msg;
        }
        return recvPacket;
    }

    @Override
    public IPacketHeader generatePacketHeader(byte[] bytesHeader, int nLen) {
            return new SDPPacketHeader(bytesHeader, nLen);
    }

    @Override
    public ISendPacket generateHeartbeatRequestPacket() {
        return new HeartBeatRequestPacket();
    }

    @Override
    public ISendPacket generatrHeartbeatAckPacket() {
        return new HeartBeatAckPacket();
    }


    @Override
    public void onNewPacketReceived(ISocketSession session, IRecvPacket packet) {
        final MsgData msgData = (MsgData) packet;
        msgData.setSessionID(session.getID());
        msgData.setSession(session);
        // While not yet connected, for example during login, packets are handled one at a time on
        // the calling thread in arrival order. Once connected, they are queued to the pool.
        if (!layerManager.isConnected()) {
            PacketHelper.procNewPacketArrived(msgData);
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    PacketHelper.procNewPacketArrived(msgData);
                }
            });
        }
    }
}
