/*
 * Keeps a fixed table from server push method ID to the handler that processes that push, filled
 * once when the table is constructed. SDPPacketTransportObserver looks up a handler here for each
 * op-1 packet and drops the packet if the lookup returns null.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import android.util.SparseArray;

import com.nd.sdp.im.transportlayer.packet.receive.ConvMsgDeliveredDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.ConvMsgReadDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.IDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.InboxMsgArrivedBatchDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.InboxMsgArrivedDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.KickedOfflinePacketDispatchHandler;
import com.nd.sdp.im.transportlayer.packet.receive.PartnerReadCursorDispatchPacketHandler;

/**
 * 按MethodID管理服务器主动push包的处理器
 */
public class ServerDispatchPacketHandlerManager {
    //服务器主动push报处理器容器
    private SparseArray<IDispatchPacketHandler> handlerMap;

    /**
     * 构造函数
     */
    public ServerDispatchPacketHandlerManager() {
        handlerMap = new SparseArray<>();
        registerHandlers();
    }

    /**
     * 注册各MethodID对应的handler
     */
    private void registerHandlers() {
        // Six fixed registrations. Because SparseArray.put replaces an existing entry, a repeated
        // ID would keep only the last handler.
        registerHandler(-20486, new InboxMsgArrivedDispatchPacketHandler());
        registerHandler(-20487,
                new InboxMsgArrivedBatchDispatchPacketHandler());
        registerHandler(-28720, new ConvMsgReadDispatchPacketHandler());
        //被踢下线时处理
        registerHandler(-16386, new KickedOfflinePacketDispatchHandler());
        registerHandler(-28721, new ConvMsgDeliveredDispatchPacketHandler());
        registerHandler(-28722, new PartnerReadCursorDispatchPacketHandler());
    }

    /**
     * A null handler is rejected with false and leaves the table unchanged. registerHandlers
     * ignores this result.
     */
    private boolean registerHandler(int nMethodID, IDispatchPacketHandler handler) {
        if (null == handler) {
            return false;
        }
        handlerMap.put(nMethodID, handler);
        return true;
    }

    public IDispatchPacketHandler getPacketHandlerByMethodID(int nMethodID) {
        // SparseArray.get returns null for any ID never registered.
        IDispatchPacketHandler handler = handlerMap.get(nMethodID);
        return handler;
    }
}
