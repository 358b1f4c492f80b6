/*
 * Getter and setter pairs for a session's settings: the socket's receive and send buffer sizes,
 * the initial and maximum size of the session's own receive buffer, the connect time-out, the
 * heartbeat type, and the receive and send idle intervals that the heartbeat logic reads.
 */
package com.nd.sdp.lib.trantor.connection;

import com.nd.sdp.lib.trantor.enumConst.HeartBeatType;

/** Buffer sizes, time-outs and heartbeat mode of a session. */
public interface ITrantorSessionConfig {
    int getSocketRecvBufferSize();

    void setSocketRecvBufferSize(int nSize);

    int getMaxSessionRecvBufferSize();

    void setMaxSessionRecvBufferSize(int nSize);

    int getInitSessionRecvBufferSize();

    void setInitSessionRecvBufferSize(int nSize);

    int getSocketSendBufferSize();

    void setSocketSendBufferSize(int nSize);

    int getConnectTimeOut();

    void setConnectTimeOut(int nSec);

    HeartBeatType getHeartbeatType();

    void setHeartbeatType(HeartBeatType nType);

    int getRecvIdleInterval();

    void setRecvIdleInterval(int nSec);

    int getSendIdleInterval();

    void setSendIdleInterval(int nSec);
}
