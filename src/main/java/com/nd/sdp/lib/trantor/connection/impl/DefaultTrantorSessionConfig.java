/*
 * Holds mutable session defaults: 8 KB socket buffers, a session receive buffer that starts at 32
 * KB with a 1 MB cap, a 30 s connect timeout, 90 s idle intervals and heartbeats in both
 * directions. The fields are plain, with no validation or synchronization.
 */
package com.nd.sdp.lib.trantor.connection.impl;

import com.nd.sdp.lib.trantor.connection.ITrantorSessionConfig;
import com.nd.sdp.lib.trantor.enumConst.HeartBeatType;

/**
 * 默认实现
 */
public class DefaultTrantorSessionConfig implements ITrantorSessionConfig {

    private int socketRecvBufferSize = 8 * 1024; // socket接收buffer

    private int socketSendBufferSize = 8 * 1024; // socket发送buffer

    /**
     * Equal to ExpandableByteBuffer.DEFAULT_MAX_SIZE, 1 MB.
     */
    private int maxSessionRecvBufferSize = 1 * 1024 * 1024; // 最大会话读取缓冲

    private int initSessionRecvBufferSize = 32 * 1024; // 初始会话读取缓冲

    /**
     * Kept in milliseconds even though the setter takes seconds.
     */
    private int connectTimeOut = 30000;// 连接超时时间 单位：ms

    /**
     * The default is in milliseconds; setRecvIdleInterval stores its argument unchanged.
     */
    private int recvIdleInterval = 90000; // 90s

    /**
     * The default is in milliseconds; setSendIdleInterval stores its argument unchanged.
     */
    private int sendIdleInterval = 90000; // 90s

    private HeartBeatType heartbeatType = HeartBeatType.Both;

    @Override
    public int getSocketRecvBufferSize() {
        return this.socketRecvBufferSize;
    }

    @Override
    public void setSocketRecvBufferSize(int nSize) {
        this.socketRecvBufferSize = nSize;
    }

    @Override
    public int getMaxSessionRecvBufferSize() {
        return this.maxSessionRecvBufferSize;
    }

    @Override
    public void setMaxSessionRecvBufferSize(int nSize) {
        this.maxSessionRecvBufferSize = nSize;
    }

    @Override
    public int getInitSessionRecvBufferSize() {
        return this.initSessionRecvBufferSize;
    }

    @Override
    public void setInitSessionRecvBufferSize(int nSize) {
        this.initSessionRecvBufferSize = nSize;
    }

    @Override
    public int getSocketSendBufferSize() {
        return this.socketSendBufferSize;
    }

    @Override
    public void setSocketSendBufferSize(int nSize) {
        this.socketSendBufferSize = nSize;
    }

    @Override
    public int getConnectTimeOut() {
        return this.connectTimeOut;
    }

    @Override
    public void setConnectTimeOut(int nSec) {
        // Converts seconds to milliseconds, so 30 becomes 30000; int overflow starts above 2147483
        // seconds.
        this.connectTimeOut = nSec * 1000;
    }

    @Override
    public HeartBeatType getHeartbeatType() {
        return this.heartbeatType;
    }

    @Override
    public void setHeartbeatType(HeartBeatType nType) {
        this.heartbeatType = nType;
    }

    @Override
    public int getRecvIdleInterval() {
        return recvIdleInterval;
    }

    @Override
    public void setRecvIdleInterval(int nSec) {
        this.recvIdleInterval = nSec;
    }

    @Override
    public int getSendIdleInterval() {
        return sendIdleInterval;
    }

    @Override
    public void setSendIdleInterval(int nSec) {
        this.sendIdleInterval = nSec;
    }
}
