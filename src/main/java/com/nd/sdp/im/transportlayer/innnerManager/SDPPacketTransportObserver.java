/*
 * Tracks each outgoing packet through three pools taken from TransportLayerInnerFactory in the
 * constructor: the acking pool (sent and awaiting a server reply), the pending pool (held for the
 * next connection) and the overtime pool (given up after the retry limit). When a send finishes,
 * packets that need an ack go into the acking pool and the overtime executor is asked to check. On
 * timeout a packet is either resent or failed and moved to the overtime pool. Failures and
 * unexpected closes keep only reservable packets, which are sent again once a connection is
 * established. Incoming data is routed by op code: push packets go to a handler chosen by method
 * ID, and replies are matched by seq, first in the acking pool and then in the overtime pool.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.businessException.TAuthException;
import com.nd.sdp.im.transportlayer.businessException.TSendMsgRetryException;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IOverTimePacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IPendingPacketPool;
import com.nd.sdp.im.transportlayer.packet.receive.IDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.send.AuthRequestPacket;
import com.nd.sdp.im.transportlayer.packet.send.LogoutPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPMessageSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendConvMsgPacket;
import com.nd.sdp.im.transportlayer.timer.CheckPacketOvertTimeExecutor;
import com.nd.sdp.lib.trantor.utils.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据包传输的观察者
 */
public class SDPPacketTransportObserver implements IPacketTransportObserver {
    public static final String TAG = "SDPPacketTransportObserver";
    //待响应的数据包容器
    private IAckingPacketPool ackingPool = null;
    //待发送的数据包容器, login以外的
    private IPendingPacketPool pendingPool = null;
    //发送超时的数据包容器
    private IOverTimePacketPool overTimePool = null;

    //包超时executor
    private CheckPacketOvertTimeExecutor overTimeExecutor = null;

    /**
     * Fails fast with IllegalArgumentException if any pool or the executor is null, so the
     * callbacks below use these fields without null checks.
     */
    public SDPPacketTransportObserver() {
        ackingPool = TransportLayerInnerFactory.getInstance().getAckingPacketPool();
        pendingPool = TransportLayerInnerFactory.getInstance().getPendingPacketPool();
        overTimePool = TransportLayerInnerFactory.getInstance().getOverTimePacketPool();
        overTimeExecutor = TransportLayerInnerFactory.getInstance().getCheckPacketOvertTimeExecutor();

        if (ackingPool == null || pendingPool == null || overTimePool == null || overTimeExecutor == null) {
            throw new IllegalArgumentException("Pool or Executor can not be null");
        }
    }

    /**
     * 发送成功
     * @param packet
     */
    @Override
    public void onPacketSendFinish(SDPBaseSendPacket packet) {
        if (packet != null) {
            TransportLogUtils.UploadLogW(TAG, "onPacketSendFinish:" + packet.getClass().getSimpleName()
            + "Seq:" + packet.getSeq());
            // After a normal shutdown, or for a logout packet, nothing is tracked. No reply is
            // awaited and no timeout check is started, so such packets are never retried.
            ITransportOperator rTransportOperator = TransportLayerInnerFactory.getInstance().getConnectionOperator();
            //如果正常Shutdown后，不添加到等待回复队列，也不启动超时检测
            if (rTransportOperator.isNormalDown() || packet instanceof LogoutPacket) {
                return;
            }

            // Only packets that need an ack are put where a reply can be matched by seq. The
            // overtime check below runs for every tracked packet either way.
            if (packet.isNeedAck()) {
                TransportLogUtils.UploadLogW(TAG, "NeedAck Seq:" + packet.getSeq());
                //1) 把packet添加到等待回复的队列中
                ackingPool.addNewPacket(packet);
            }
            //2)检查packet是否超时
            overTimeExecutor.checkPacketOverTime();
        }
    }

    /**
     * 发送失败
     * @param packet
     */
    @Override
    public void onPacketSendFailed(SDPBaseSendPacket packet) {
        // The packet is dropped from the acking pool first, so a late reply no longer matches it.
        // It is kept for the next connection only if it is flagged reservable; otherwise it is
        // discarded.
        if (packet != null) {
            TransportLogUtils.UploadLogE(TAG, "onPacketSendFailed Packet:" + packet.getClass().getSimpleName()
                    + " Seq:" + packet.getSeq());

            //1)从等待回复的packet池中删除
            ackingPool.removePacketBySeq(packet.getSeq());

            //2)判断当前packet是否需要续存到到下次连接
            if (packet.isNeedReserveToNextConnection()) {
                //3)如果是，则进入等待发送的packet池
                pendingPool.pushPacket(packet);
            }
        }
    }

    /**
     * 发送超时
     * @param packet
     */
    @Override
    public void onPacketSendOverTime(SDPBaseSendPacket packet) {
        TransportLogUtils.UploadLogW(TAG, "onPacketSendOverTime Packet:" + packet.getClass().getSimpleName()
                + " Seq:" + packet.getSeq());

        // The retry limit is inclusive. With max 3, a packet at 3 retries is given up, while one
        // at 2 is resent. Giving up calls onSendFailed, removes the packet from the acking pool
        // and parks it in the overtime pool, so handleServerResponse can still match a reply that
        // arrives late.
        if (packet.getRetryTimes() >= packet.getMaxRetryTimes()) {
            //如果已抵达最大的发送次数

            TransportLogUtils.UploadLogW(TAG, "Send Packet OverTime Reach MaxRetry:" + packet.getClass().getSimpleName()
                    + " Seq:" + packet.getSeq() + " Retry:" + packet.getRetryTimes());

            //Packet 发送失败
            packet.onSendFailed();

            //1)从等待回复的packet池中删除
            ackingPool.removePacketBySeq(packet.getSeq());

            //2)添加到超时packet池中
            overTimePool.addNewPacket(packet);
        } else {
            //如果没有抵达最大的发送次数, 则重新发送.
            ITransportOperator opt = TransportLayerInnerFactory.getInstance().getConnectionOperator();

            //会话消息包：标记消息为重发并保存，并通知重发异常
            if (packet instanceof SendConvMsgPacket) {
                // A conversation message being retried is flagged for resend (value 1) and saved.
                // A TSendMsgRetryException carrying its summary is reported before the resend.
                SendConvMsgPacket pktWithMsg = (SendConvMsgPacket) packet;
                IMessage msg = pktWithMsg.getMessage();
                msg.setResendAndSave(1);

                TransportLogUtils.UploadLogW(TAG, "Resend packet:" + packet.getClass().getSimpleName()
                        + " Seq:" + packet.getSeq());
                IOperateNotification operateNotification = TransportLayerFactory.getInstance().getOperateNotification();
                TSendMsgRetryException retryException = new TSendMsgRetryException(PacketHelper.getNormalMsgSummary(msg));
                operateNotification.onExceptionHappened(retryException);
            }
            // The resend goes through the connection operator. This branch does not remove the
            // packet from the acking pool.
            TransportLogUtils.UploadLogW(TAG, "Resend packet:" + packet.getClass().getSimpleName() + " Seq:" + packet.getSeq());
            //发送
            opt.sendPacket(packet);
        }
    }

    /**
     * 收到server包
     * @param msg
     */
    @Override
    public void onPacketReceived(MsgData msg) {
        //如果是push包
        if (msg.getOp() == 1) {
            //向receive包管理器分发收到的包
            dispatchReceivedPacket(msg);
        }//如果是serverResponse包
        else if (msg.getOp() == 2) {
            //处理收到的serverResponse
            handleServerResponse(msg);
        }
    }

    /**
     * Socket 连接异常异常情况
     */
    @Override
    public void onTransportClosedUnexpectly() {
        // Unlike a normal shutdown, nothing is reported as failed here; reservable in-flight
        // packets are kept for the next connection.
        TransportLogUtils.UploadLogE(TAG, "onTransportClosedUnexpectly");
        //连接异常情况下, 不丢弃需要保存至下次连接的包, 将其放到等待发送的pool中。
        moveAckingPacketsToPending();
    }

    /**
     * 把ackingPool中需要保存至下次连接的数据包转移到PendingPool中, 然后清空ackingPool
     */
    private void moveAckingPacketsToPending() {
        // Packets not flagged reservable are lost when the acking pool is cleared below.
        if (!ackingPool.isEmpty()) {
            TransportLogUtils.UploadLogW(TAG, "moveOnlyMessagePacketToPendingPool");

            // The loop runs over a copy, and the live pool is cleared only after it finishes.
            List<SDPBaseSendPacket> listAcking = ackingPool.getPacketPoolCopy();
            for (SDPBaseSendPacket packet : listAcking) {
                //如果当前的包需要在以后连接上恢复, 则存入pendingPool中
                if (packet.isNeedReserveToNextConnection()) {
                    pendingPool.pushPacket(packet);
                }
            }
            //清空ackingPool
            ackingPool.clear();
        }
    }

    /**
     * 建立好连接后
     */
    @Override
    public void onTransportEstablished() {
        restorePacketsOnEstablished();
    }

    /**
     * 连接正常关闭
     */
    @Override
    public void onTransportNormalShutdown() {
        // Each acking and pending packet that carries a message is reported as failed, then all
        // three pools are emptied. Packets already in the overtime pool are cleared without a
        // failure notice.
        if (!ackingPool.isEmpty()) {
            List<SDPBaseSendPacket> list = ackingPool.getPacketPoolCopy();
            for (SDPBaseSendPacket packet : list) {
                notifyMessageSendFailed(packet);
            }
            //待响应数据包容器
            ackingPool.clear();
        }

        if (!pendingPool.isEmpty()) {
            List<SDPBaseSendPacket> listPending = pendingPool.getPendingPoolCopy();
            for (SDPBaseSendPacket packet : listPending) {
                if (packet != null) {
                    notifyMessageSendFailed(packet);
                }
            }
            //待发送的数据包容器, login以外的
            pendingPool.clear();
        }

        overTimePool.clear();
    }

    /**
     * login Packet 超时
     */
    @Override
    public void onLoginOvertime() {
        // Reports an auth exception to the notification listener, then drops the outstanding auth
        // packets so a later reply is not matched to them.
        IOperateNotification operateNotification = TransportLayerFactory.getInstance().getOperateNotification();
        TAuthException authException = new TAuthException("Auth Packet UnResponse");
        operateNotification.onExceptionHappened(authException);
        removeAuthRequestPackets();
    }

    /**
     * login Packet Exception
     */
    @Override
    public void onLoginException() {
        // Same cleanup as the login-overtime path, but without notifying anyone.
        removeAuthRequestPackets();
    }

    @Override
    public void onKickOffByServer() {
        // Kick-off handling is delegated to the connection operator.
        ITransportOperator operator = TransportLayerInnerFactory.getInstance().getConnectionOperator();
        operator.onKickOffByServer();
    }

    /**
     * 移除登录时保存在等待响应packet池中的待响应登录包数据
     */
    private void removeAuthRequestPackets() {
        if (!ackingPool.isEmpty()) {
            // Removal by seq acts on the live pool while the loop walks a copy, so removing items
            // does not disturb the iteration.
            List<SDPBaseSendPacket> listAcking = ackingPool.getPacketPoolCopy();
            for (SDPBaseSendPacket packet : listAcking) {
                if (packet instanceof AuthRequestPacket) {
                    ackingPool.removePacketBySeq(packet.getSeq());
                }
            }
        }
    }

    /**
     * 在连接建立好后还原未发送的packet们, 把缓存的packet放入待发送的pendingPool中并发送
     */
    private void restorePacketsOnEstablished() {
        //1.把缓存的packet加入到pendingPool
        pushCachedPacketsToPending();
        //2.发送pendingPacket池中的packet
        sendPendingPackets();
    }

    /**
     * 把缓存的packet加入到pendingPool
     */
    private void pushCachedPacketsToPending() {
        //1、读取缓存中的packet并写入到pendingPool
        Map<Integer,SDPBaseSendPacket> cachedMessages = TransportLayerInnerFactory.getInstance()
                .getCachedPacketOperator().query();
        //如果缓存的包为空，直接返回
        if (null == cachedMessages || cachedMessages.size() == 0) {
            // With no cached packets, only what is already in the pending pool will be sent.
            return;
        }
        Set<Map.Entry<Integer, SDPBaseSendPacket>> entries = cachedMessages.entrySet();
        for (Map.Entry<Integer, SDPBaseSendPacket> entry : entries) {
            // Map keys are ignored; only the packet values are queued.
            pendingPool.pushPacket(entry.getValue());
        }
    }

    /**
     * 发送pendingPacket池中的packet
     */
    private void sendPendingPackets() {
        //发送pendingPool中的或缓存中的packet
        if (!pendingPool.isEmpty()) {
            // The pool is copied and cleared before anything is sent, so each packet is sent at
            // most once from here. Packets that need an ack come back through onPacketSendFinish
            // into the acking pool.
            ITransportOperator operator = TransportLayerInnerFactory.getInstance().getConnectionOperator();
            List<SDPBaseSendPacket> listPending = pendingPool.getPendingPoolCopy();
            pendingPool.clear();
            for (SDPBaseSendPacket packet : listPending) {

                if (packet != null) {
                    LogUtils.error("Burn", "Packet Type:" + packet.getClass().getCanonicalName() + " Seq:" + packet.getSeq()
                            + " isReserverd:" + packet.isNeedReserveToNextConnection());
                    // Non-reservable packets in the copy are dropped silently, because the pool
                    // has already been cleared.
                    if (packet.isNeedReserveToNextConnection()) {
                        operator.sendPacket(packet);
                        LogUtils.error("sendPacket, seq:" + packet.getSeq());
                    }
                }
            }
        }
    }

    /**
     * 如果是消息类型的发送包更新消息状态为发送失败
     * @param packet
     */
    private void notifyMessageSendFailed(SDPBaseSendPacket packet) {
        // Only message-carrying packets produce a failure notice. The message is cast to
        // BaseSdpMessage, so another IMessage type would throw ClassCastException.
        if (packet != null && packet instanceof SDPMessageSendPacket) {
            IMessage msg = ((SDPMessageSendPacket) packet).getMessage();

            IOperateNotification mNotification = TransportLayerFactory.getInstance().getOperateNotification();
            mNotification.onConversationMessageSendFailed((BaseSdpMessage) msg);
        }
    }

    /**
     * 向receive包管理器分发收到的包
     * @param data
     */
    private void dispatchReceivedPacket(MsgData data) {
        if (data == null) {
            return;
        }
        ServerDispatchPacketHandlerManager packetHandlerManager = TransportLayerInnerFactory.getInstance().getServDispatchPktHandlerManager();
        // A method ID with no registered handler gets null back, and the push is dropped.
        IDispatchPacketHandler receivedPacketHandler = packetHandlerManager.getPacketHandlerByMethodID(data.getMethodId());

        if (receivedPacketHandler != null) {
            receivedPacketHandler.onReceived(data);
        }
    }

    /**
     * 处理收到的serverResponse
     * @param data 收到服务器的回复
     */
    private void handleServerResponse(MsgData data) {

        if (data != null) {
            int seq = data.getSeq();
            //到待响应数据包容器中根据seq找出回复包对应的原数据包
            LogUtils.error("procReceiveServerResponsePacket, getPacketBySeq:" + seq);
            // The acking pool is searched first. The overtime pool covers replies that arrive
            // after the packet was given up in onPacketSendOverTime.
            SDPBaseSendPacket packet = ackingPool.getPacketBySeq(seq);

            if (packet == null) {
                //如果没有找到，则去timeout pool中找
                TransportLogUtils.UploadLogE(TAG, "Error, Seq:" + seq + " Response Can not found Origin Packet from AckingPool");
                //超时未到的回复, 在此修正.超时会从ackingpool清除, 到overTimePool中查找. 若能在OvertimePool中找到相应的seq, 则回调相应的Packet的onServerResponse()
                packet = overTimePool.getPacketBySeq(seq);
                //直接处理
                if (packet != null) {
                    TransportLogUtils.UploadLogE(TAG, "Seq:" + seq + " Response found Origin Packet From OvertimePool");
                    handleOverTimeServerResponse(data, packet);
                }
            } else {
                // The span is the reply time minus the write time. For example, a packet written
                // at 1000 ms and answered at 1250 ms logs 250.
                TransportLogUtils.UploadLogW(TAG, "Found, Seq:" + seq + " response Span:" + (System.currentTimeMillis() - packet.getWriteTime()));
                //从ackingPool中删除packet并处理
                packet.onServerResponse(data);
                // The packet is removed only after onServerResponse has handled the reply.
                ackingPool.removePacketBySeq(packet.getSeq());
            }
        }
    }

    /**
     * 在服务器回复的时候, 正常情况下包会在等待回复的容器(ackingPool)中.但有时候可能会出现包已经超时存入overTimePool的情况, 因此需要处理这样的特殊情况
     * @param data
     * @param packet
     */
    private void handleOverTimeServerResponse(MsgData data, SDPBaseSendPacket packet) {
        // The packet is removed from the overtime pool once its late reply has been handled, so a
        // second reply with the same seq finds nothing.
        if (data != null && packet != null) {
            LogUtils.warning(TAG, "procReceiveOverTimeServerResponsePacket seq:" + packet.getSeq());
            //处理数据
            packet.onServerResponse(data);
            //删除出错包
            overTimePool.removePacket(packet);
        }
    }
}
