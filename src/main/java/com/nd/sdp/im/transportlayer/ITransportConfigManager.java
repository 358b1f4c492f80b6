/*
 * Declares getters and setters for the IM server's address and port and for the connection's
 * timing values: reconnect interval, connect timeout, heartbeat interval, maximum reconnect count,
 * login timeout and connect wait span.
 */
package com.nd.sdp.im.transportlayer;

/** The IM server's address and the connection's time-outs. */
public interface ITransportConfigManager {
    void setServerAddrAndPort(String pAddr, int pPort);

    String getServerAddr();

    int getServerPort();

    void setReconnectInterval(long lInterval);

    long getReconnectInterval();

    void setConnectTimeout(long lTimeout);

    long getConnectTimout();

    void setHeartBeatInterval(int nInterval);

    int getHeartBeatInterval();

    void setMaxReconnectTimes(int times);

    int getMaxReconnectTimes();

    void setLoginReqTimeOut(long timeout);

    long getLoginReqTimeOut();

    long getWaitConnectSpan();

    void setWaitConnectSpan(long span);
}
