/*
 * Tracks when a session last received data and last sent a heartbeat, and on each checkTimeOut
 * call decides by heartbeat type whether idleness means a timeout or calls for a probe. In Recv
 * mode, receive idleness fires onHeartbeatTimeout directly. In Send and Both modes, probeSendIdle
 * sends a request through the session and keeps it in pendingHeartbeats until a server response
 * clears the list or the oldest request is over time. Server requests and responses come in
 * through the two onHeartbeat…FromServer methods; the fields are plain and not locked.
 */
package com.nd.sdp.lib.trantor.heartbeat;

import com.nd.sdp.lib.trantor.codec.IRecvPacket;
import com.nd.sdp.lib.trantor.codec.ISendPacket;
import com.nd.sdp.lib.trantor.connection.ISocketOutputOperation;
import com.nd.sdp.lib.trantor.connection.ISocketSession;
import com.nd.sdp.lib.trantor.connection.ITrantorSessionConfig;
import com.nd.sdp.lib.trantor.enumConst.HeartBeatType;
import com.nd.sdp.lib.trantor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Trantor 客户端心跳处理类
 */
public class TrantorHeartbeatManager implements IHeartBeatManager {

    /** 心跳处理日志TAG */
    public final static String TAG = "TrantorHeartbeatManager";

    /** Session接口 */
    private ISocketSession session = null;
    /** 上层回调处理接口 */
    private ITrantorHeartbeatObserver heartbeatObserver = null;
    /** Session 配置 */
    private ITrantorSessionConfig sessionConfig = null;
    /** 最后接收数据时间 */
    private long lastRecvTime = System.currentTimeMillis();
    /** 最后发送心跳时间 */
    private long lastSendTime = System.currentTimeMillis();
    /** 等待服务器回复的心跳请求列表 */
    private List<ISendPacket> pendingHeartbeats = new ArrayList();
    /** Session发送接口 */
    private ISocketOutputOperation outputOperation = null;

    /**
     * 构造方法
     * @param session
     * @param heartBeatObserver
     */
    public TrantorHeartbeatManager(
            ISocketSession session,
            ITrantorHeartbeatObserver heartBeatObserver,
            ISocketOutputOperation outOp) {

        // outOp is not checked and may be null.
        if (session == null || heartBeatObserver == null) {

            throw new IllegalArgumentException("Wrong Argument, Session:" + session + ", HeartbeatObserver:" + heartBeatObserver);
        }
        // Both clocks start when the object is built, not at connect, so the first idle checks
        // count from construction.
        long lCur = System.currentTimeMillis();
        this.lastRecvTime = lCur;
        this.lastSendTime = lCur;
        this.session = session;
        // The config is read once here, so the session must already return it.
        this.sessionConfig = this.session.getSessionConfig();
        this.heartbeatObserver = heartBeatObserver;
        this.outputOperation = outOp;
    }

    /**
     * 收到服务端心跳请求回调
     * @param heartbeat
     */
    @Override
    public void onHeartbeatRequestFromServer(IRecvPacket heartbeat) {
        // A server request also counts as received data.
        heartbeatObserver.onHeartbeatRequest(heartbeat);
        updateLastRecvTime();
    }

    /**
     * 收到服务端心跳回复回调
     * @param heartbeat
     */
    @Override
    public void onHeartbeatResposneFromServer(Object heartbeat) {
        heartbeatObserver.onHeartbeatResponse();
        // A response refreshes the send clock and clears every pending request, not just the
        // oldest one.
        updateLastSendTime();
        pendingHeartbeats.clear();
    }

    /**
     * 按心跳类型检测是否空闲超时
     */
    @Override
    public void checkTimeOut() {
        if (sessionConfig.getHeartbeatType() == HeartBeatType.None) {
            return;
        }
        // After a Recv timeout the receive clock is reset, so the next timeout needs a whole
        // interval more; with an interval of 30000 ms and no data, timeouts fire about every 30 s.
        if (sessionConfig.getHeartbeatType() == HeartBeatType.Recv) {
            if (isRecvIdle()) {
                LogUtils.error("in stream both idled:" + getIdleTime());
                notifyHeartbeatTimeout();
                updateLastRecvTime();
            }
        } else {
            if (sessionConfig.getHeartbeatType() == HeartBeatType.Send) {
                if (isSendIdle()) {
                    LogUtils.error("out stream both idled:" + getIdleTime());
                    probeSendIdle();
                }
            } else {
                // In Both mode a probe needs send and receive idle together; any other type does
                // nothing.
                if (sessionConfig.getHeartbeatType() == HeartBeatType.Both
                        && isSendIdle() && isRecvIdle()) {
                    LogUtils.error("in and out stream both idled:" + getIdleTime());

                    probeSendIdle();
                }
            }
        }
    }

    /**
     * 通知外层心跳超时
     */
    private void notifyHeartbeatTimeout() {
        heartbeatObserver.onHeartbeatTimeout();
    }

    /**
     * 对最早未回复的心跳检查是否超时，若超时回调并移除；无未回复心跳时发送心跳请求
     */
    private void probeSendIdle() {
        // Only the oldest pending request is checked on each tick, and while one is pending and
        // not over time, no new request is sent. A timed-out request is removed and the send clock
        // is reset, so the next probe waits for a new send-idle interval.
        if (pendingHeartbeats.size() > 0) {
            ISendPacket packet = pendingHeartbeats.get(0);
            if (packet.isOverTime()) {
                heartbeatObserver.onHeartbeatTimeout();
                updateLastSendTime();
                pendingHeartbeats.remove(packet);
            }
        } else {
            // sendHeartBeatRequest queues the packet and, on success, calls
            // onHeartbeatRequestSended to add it to the pending list; if queueing fails, it closes
            // the session.
            ISendPacket heartbeat = session.getPacketProcessor().generateHeartbeatRequestPacket();
            session.sendHeartBeatRequest(heartbeat);
        }
    }

    /**
     * 判断是否超过配置时间未接收数据
     * @return
     */
    private boolean isRecvIdle() {
        // The comparison is strict: with a 5000 ms interval, exactly 5000 ms without data is not
        // idle yet.
        return System.currentTimeMillis() - lastRecvTime > sessionConfig.getRecvIdleInterval();
    }

    /**
     * 判断是否超过配置时间未发送
     * @return
     */
    private boolean isSendIdle() {
        return System.currentTimeMillis() - lastSendTime > sessionConfig.getSendIdleInterval();
    }

    /**
     * 更新最后收到包时间
     */
    @Override
    public void updateLastRecvTime() {
        lastRecvTime = System.currentTimeMillis();
    }

    /**
     * 更新最后发送包时间
     */
    @Override
    public void updateLastSendTime() {
        lastSendTime = System.currentTimeMillis();
    }

    /**
     * 获取空闲时间，Both 类型时取接收与发送中较短的空闲时长
     * @return
     */
    @Override
    public long getIdleTime() {
        // None, or any other type, gives 0. Both gives the smaller of the two: 12000 ms since the
        // last send and 3000 ms since the last receive give 3000.
        long idle = 0L;
        if (sessionConfig.getHeartbeatType() == HeartBeatType.Recv) {
            idle = System.currentTimeMillis() - lastRecvTime;
        } else if (sessionConfig.getHeartbeatType() == HeartBeatType.Send) {
            idle = System.currentTimeMillis() - lastSendTime;
        } else if (sessionConfig.getHeartbeatType() == HeartBeatType.Both)  {
            idle = System.currentTimeMillis() - lastSendTime;
            long lRecvIdle = System.currentTimeMillis() - lastRecvTime;
            if (idle >= lRecvIdle) {
                idle = lRecvIdle;
            }
        }
        return idle;
    }

    /**
     * 发送心跳之后加入等待列表，方便下次去做超时监测
     */
    @Override
    public void onHeartbeatRequestSended(ISendPacket packet) {
        // Requests are appended, so index 0 is the oldest one that probeSendIdle checks.
        pendingHeartbeats.add(packet);
    }
}
