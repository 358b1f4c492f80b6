/*
 * Holds the transport layer's tunable settings: the server address and port, timeouts, retry
 * counts and buffer limits. The address and port are read from shared preferences when the object
 * is built, and written back whenever they change. Every other value lives only in memory and
 * starts at the defaults below. The connection manager reads these values on each connect attempt,
 * so a change takes effect from the next attempt.
 */
package com.nd.sdp.im.transportlayer;

import android.content.Context;

import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;

/**
 * 网络配置参数管理者
 */

public class SDPTransportConfigManager implements ITransportConfigManager {

    /**
     * Equals the eight header bytes that SDPPacketHeader parses: two for the flag, one for the
     * version, one for the operation and four for the content length.
     */
    public static final int PACKETHEADLEN = 8;
    public static final int OFFLINEFLAG = -1;
    public static final int BUFFERSIZEEXCEED = -2;
    /**
     * 64 KiB (65536 bytes), with a larger limit of 256 KiB (262144 bytes) below.
     */
    public static final int MAX_BUFFER_SIZE = 1024 * 64;
    public static final int MAX_BUFFER_LIMIT = 1024 * 256;
    public static final int WAIT_TIMEOUT = 3000;

    /**
     * Both defaults are overwritten by loadFromPrefs in the constructor, so they matter only
     * before it runs.
     */
    private String serverAddr = "im-server.example";
    private int serverPort = 22200;

    /**
     * Milliseconds; connectToServer narrows it to int, and 30000 fits easily.
     */
    private long connectTimeout = 30 * 1000;

    private int heartBeatInterval = 90;
    private int maxReconnectTimes = 3;
    private long reconnectInterval = 20 * 1000; //断线重连的时间
    private long loginReqTimeOut = 20 * 1000; //登录请求超时时间设置
    /**
     * Milliseconds. The connect loop waits this value times the attempt number, so the defaults
     * give waits of 3000, 6000, 9000 and 12000 ms.
     */
    private long waitConnectSpan = 3 * 1000;

    private Context context = null;

    /**
     * The context must be non-null because the preference store is reached through it, both here
     * and on every address change.
     */
    public SDPTransportConfigManager(Context pContext) {
        if (pContext == null) {
            throw new IllegalArgumentException("Context can not be null");
        }
        context = pContext;
        loadFromPrefs();
    }


    private void loadFromPrefs() {
        CoreSharePrefUtils sharePrefUtils = CoreSharePrefUtils.getInstance(context);
        serverAddr = sharePrefUtils.getServerAddr();
        serverPort = sharePrefUtils.getServerPort();
    }

    @Override
    public void setServerAddrAndPort(String pAddr, int pPort) {
        // Writes to preferences only when something changed. The host name is compared without
        // regard to case, so a change that only alters letter case is neither stored nor saved.
        if (!serverAddr.equalsIgnoreCase(pAddr) || serverPort != pPort) {
            serverAddr = pAddr;
            serverPort = pPort;
            CoreSharePrefUtils sharePrefUtils = CoreSharePrefUtils.getInstance(context);
            sharePrefUtils.saveServerAddrAndPort(pAddr, pPort);
        }
    }

    @Override
    public String getServerAddr() {
        return serverAddr;
    }

    @Override
    public int getServerPort() {
        return serverPort;
    }

    @Override
    public void setReconnectInterval(long lInterval) {
        reconnectInterval = lInterval;
    }

    @Override
    public long getReconnectInterval() {
        return reconnectInterval;
    }

    @Override
    public void setConnectTimeout(long lTimeout) {
        connectTimeout = lTimeout;
    }

    @Override
    public long getConnectTimout() {
        return connectTimeout;
    }

    @Override
    public void setHeartBeatInterval(int nInterval) {
        heartBeatInterval = nInterval;
    }

    @Override
    public int getHeartBeatInterval() {
        return heartBeatInterval;
    }

    @Override
    public void setMaxReconnectTimes(int times) {
        maxReconnectTimes = times;
    }

    @Override
    public int getMaxReconnectTimes() {
        return maxReconnectTimes;
    }

    @Override
    public void setLoginReqTimeOut(long timeout) {
        loginReqTimeOut = timeout;
    }

    @Override
    public long getLoginReqTimeOut() {
        return loginReqTimeOut;
    }

    @Override
    public long getWaitConnectSpan() {
        return waitConnectSpan;
    }

    @Override
    public void setWaitConnectSpan(long span) {
        waitConnectSpan = span;
    }
}
