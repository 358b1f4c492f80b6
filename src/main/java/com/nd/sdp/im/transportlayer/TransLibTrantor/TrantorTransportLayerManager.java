/*
 * Runs the client's link to the message server. It opens a socket session, sends a login request,
 * waits for the login answer, and then reacts to session, heartbeat and send events reported by
 * the socket library. Start, stop, reconnect and session-closed handling are all queued on one
 * single-thread executor, so they run in submission order. A connect loop occupies that thread
 * until it finishes. mLoginLock links the connecting thread to the login callbacks, and
 * mNormalDown separates a shutdown the client asked for from an unexpected loss, which triggers a
 * reconnect.
 */
package com.nd.sdp.im.transportlayer.TransLibTrantor;

import com.nd.sdp.im.transportlayer.BaseTransportLayerManager;
import com.nd.sdp.im.transportlayer.IMessageTransportOperator;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportNetWorkUtils;
import com.nd.sdp.im.transportlayer.businessException.TConnException;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.send.AuthRequestPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.timer.CheckPacketOvertTimeExecutor;
import com.nd.sdp.lib.trantor.codec.ISendPacket;
import com.nd.sdp.lib.trantor.connection.ISessionEventObserver;
import com.nd.sdp.lib.trantor.connection.ISocketSession;
import com.nd.sdp.lib.trantor.connection.ITrantorSessionConnector;
import com.nd.sdp.lib.trantor.connection.impl.RollRetryTrantorSessionConnector;
import com.nd.sdp.lib.trantor.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络传输层control 类
 * <p>网络传输管理者,当前使用的是trantor transslib </p>
 */
public class TrantorTransportLayerManager extends BaseTransportLayerManager implements
        ITransportOperator, ISessionEventObserver {

    private final static String tag = TrantorTransportLayerManager.class.getSimpleName();

    /**
     * This is the current session, or null once closeSession has run. getSessionID reports 0 for
     * null, and several checks treat 0 as meaning there is no session.
     */
    private ISocketSession session;
    /**
     * Holds the attempt number of the loop in progress. connectToServer reads it to decide whether
     * a failure is the last one.
     */
    private int retryCount = 0;
    private SDPPacketProcessor packetProcessor = new SDPPacketProcessor(this);
    private ITrantorSessionConnector connector = new RollRetryTrantorSessionConnector();
    /**
     * The single thread serialises every queued task, so a close queued by startIM always runs
     * before the connect loop queued after it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public boolean startIM(long userId) {
        // Only positive user ids can be started.
        if (userId <= 0) {
            throw new IllegalArgumentException("Can not startIM for inValid userID:" + userId);
        }
        LogUtils.error("startIM From Up layer, userid:" + userId);
        mNormalDown = false;
        // When the same user is started again, a new loop is only started if the link is neither
        // up nor already connecting, which avoids stacking retry loops.
        if (userId == mCurrentUid) {
            if(!isConnected()&&  getConnectionStatus() != IMConnectionLayerStatus.Connecting ){
                connectWithRetry();
            }
        } else {
            mCurrentUid = userId;
            // A session still open for another user is closed first, so the new user signs in.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (session != null) {
                        closeSession();
                    }
                }
            });
            connectWithRetry();
        }
        return true;
    }

    @Override
    public boolean stopIM() {
        // While connecting, the close runs right away on the caller's thread. Setting mNormalDown
        // ends the retry loop at its next pass, and closeSession wakes a connect that is waiting
        // for its login answer.
        if (getConnectionStatus() == IMConnectionLayerStatus.Connecting) {
            TransportLogUtils.UploadLogE(tag, "stopIM returns because connecting");
            // the retry loop of that connect stops too
            mNormalDown = true;
            mCurrentUid = 0;
            closeSession();
        } else if (getConnectionStatus() == IMConnectionLayerStatus.Disconnected) {
            TransportLogUtils.UploadLogE(tag, "stopIM returns because Disconnected");
        } else {
            // For a live link, the manager sends a logout, stops the packet timeout checker, and
            // then queues the close behind any task already on the executor.
            IMessageTransportOperator operator = TransportLayerFactory.getInstance().getMessageTransportOperator();
            if (operator != null) {
                operator.sendLogoutMessage();
            }
            CheckPacketOvertTimeExecutor executor = TransportLayerInnerFactory.getInstance().getCheckPacketOvertTimeExecutor();
            executor.shutdown();
            mCurrentUid = 0;
            sequenceStopIM();

        }
        return true;
    }

	/*
     * IMservice stop 和 start IM 操作串行话
	 */

    public void sequenceStopIM() {
        // Runs on the executor, so it cannot interleave with a connect loop. mNormalDown is set
        // before the close, which makes the later session-closed event count as a normal shutdown
        // and not trigger a reconnect.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                mNormalDown = true;
                closeSession();
            }
        });
    }

    /*
     * connect to the server, retrying with a growing wait until it succeeds or is shut down
     */
    private void connectWithRetry() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A stop queued before this start has run by now; this start stands.
                mNormalDown = false;
                // The loop uses <=, so with the default maxReconnectTimes of 3 it makes up to four
                // attempts (0 to 3) before giving up.
                for (int nRetryTime = 0; nRetryTime <= mTransportConfig.getMaxReconnectTimes(); nRetryTime++) {
                    if (mNormalDown) {
                        break;
                    }
                    retryCount = nRetryTime;
                    boolean bStartResult = tryConnect();
                    LogUtils.error("retry times:" + nRetryTime + " Result:" + bStartResult + " NormalShutDown:" + mNormalDown);
                    if (!bStartResult) {
                        // Each wait grows with the attempt number: attempt n waits waitConnectSpan
                        // × (n+1) ms.
                        waitMillisec(mTransportConfig.getWaitConnectSpan()*(nRetryTime+1) );
                    } else {
                        break;
                    }
                }
            }
        });
    }

    /**
     * Makes one connection attempt: create a session, connect the socket, send the login request,
     * then wait for the login answer. Any failure along the way closes the session. It does
     * nothing while another attempt is already Connecting, and it returns true at once if the link
     * is already connected.
     */
    private boolean tryConnect() {
        boolean result = false;
        if (getConnectionStatus() != IMConnectionLayerStatus.Connecting) {
            if (isConnected()) {
                result = true;
            } else {
                IMNetwokType netwokType = TransportNetWorkUtils.getCurrentNetworkType(TransportLayerFactory.getInstance().getAppContext());
                // A null network type means no network is available. The attempt fails without
                // opening a socket.
                if (netwokType == null) {
                    TransportLogUtils.UploadLogW(tag, "Network not Open");
                    if (getConnectionStatus() != IMConnectionLayerStatus.Disconnected) {
                        closeSession();
                    }
                } else {
                    try {
                        session = SessionFactory.getInstance().newSession(this, this.packetProcessor);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return result;
                    }

                    // The state must be Connecting before login, because sendLoginRequest and the
                    // wait below both depend on it.
                    this.setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus.Connecting);
                    boolean bOK = connectToServer();
                    if (!bOK) {
                        this.closeSession();
                    } else {
                        TransportLogUtils.UploadLogW(tag, "ConnectToServer Success");
                        boolean loginSent;
                        try {
                            loginSent = sendLoginRequest();
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.closeSession();
                            return result;
                        }
                        if (!loginSent) {
                            TransportLogUtils.UploadLogW(tag, "VerifyLoginReq Failed");
                            this.closeSession();
                        } else {
                            try {
                                // The state is checked again under the lock so that an answer
                                // arriving before the wait is not missed. onLoginSuccess,
                                // onLoginFailed, onLoginException and closeSession all take this
                                // lock and notify it.
                                synchronized (mLoginLock) {
                                    if (this.getConnectionStatus() == IMConnectionLayerStatus.Connecting) {
                                        mLoginLock.wait(mTransportConfig.getLoginReqTimeOut());
                                    }
                                }
                                // If the state is still Connecting once the wait ends, no answer
                                // came within loginReqTimeOut (20000 ms by default), so the
                                // attempt is closed as timed out.
                                if (this.getConnectionStatus() == IMConnectionLayerStatus.Connecting) {
                                    this.handleLoginTimeout();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                result = true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    private boolean sendLoginRequest() {
        AuthRequestPacket packet = genLoginReqPacket();
        // This goes through sendPacketInternal, not sendPacket, because the link is still
        // Connecting and sendPacket would reject the packet as not connected.
        return packet != null && session != null ? this.sendPacketInternal(packet) : false;
    }

    private boolean connectToServer() {
        String host = mTransportConfig.getServerAddr();
        int port = mTransportConfig.getServerPort();
        long timeOut = mTransportConfig.getConnectTimout();
        TransportLogUtils.UploadLogW(tag, "connectToServer Addr:" + host + " Port:" + port + " TimeOut:" + timeOut);
        boolean bConn = connector.connectToServer(session, host, port, (int) timeOut);
        // The connection exception is raised only on the last attempt, when retryCount has reached
        // maxReconnectTimes. Earlier failures are just retried.
        if (!bConn && retryCount >= mTransportConfig.getMaxReconnectTimes()) {
            TransportLayerFactory.getInstance().getOperateNotification().onExceptionHappened(new TConnException("Connect to Server Exception"));
        }
        return bConn;
    }

    @Override
    public long getSessionID() {
        long id = 0;
        // A null session throws here and leaves the id at 0.
        try {
            id = this.session.getID();
        } catch (Exception e) {

        }
        return id;
    }

    @Override
    public boolean isNormalDown() {
        return this.mNormalDown;
    }


    @Override
    public boolean sendPacket(SDPBaseSendPacket packet) {
        boolean result = false;
        if (packet != null) {
            // A packet sent while not connected is reported to the observer as failed and never
            // reaches the socket. A null packet only returns false.
            if (!isConnected()) {
                mPacketObserver.onPacketSendFailed(packet);
            } else {
                result = sendPacketInternal(packet);
            }
        }
        return result;
    }

    /**
     * send packet
     */

    private boolean sendPacketInternal(SDPBaseSendPacket packet) {
        boolean result = false;
        // The observer is told the send is finished before the socket write. A write that fails,
        // or that throws, is then also reported as failed.
        packet.setWriteTime(System.currentTimeMillis());
        mPacketObserver.onPacketSendFinish(packet);
        try {
            boolean bOk = this.session.sendPacket(packet);
            if (!bOk) {
                mPacketObserver.onPacketSendFailed(packet);
            } else {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mPacketObserver.onPacketSendFailed(packet);
        }
        return result;
    }


    @Override
    public void onLoginSuccess() {
        TransportLogUtils.UploadLogE(tag, "onLoginSuccess");
        synchronized (mLoginLock) {
            // An answer arriving after the attempt was closed, for example after a timeout, finds
            // the state Disconnected and is ignored.
            if (this.getConnectionStatus() != IMConnectionLayerStatus.Disconnected) {
                this.setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus.Connected);
                resetState();
                mPacketObserver.onTransportEstablished();
                // This wakes the thread waiting in tryConnect.
                mLoginLock.notify();
            }
        }
    }

    private void resetState() {
        mNormalDown = false;
        mHeartBeatTimerOverCounter = 0;
    }

    @Override
    public void onLoginFailed() {
        TransportLogUtils.UploadLogE(tag, "onLoginFailed");
        synchronized (mLoginLock) {
            if (!isConnected()) {
                this.closeSession();
                mLoginLock.notify();
            }
        }
    }

    @Override
    public void onLoginException() {
        synchronized (mLoginLock) {
            if (!isConnected()) {
                // Clearing the user id makes the next startIM treat any user as new and reconnect.
                mCurrentUid = 0;
                mPacketObserver.onLoginException();
                this.closeSession();
                mLoginLock.notify();
            }
        }
    }

    private void handleLoginTimeout() {
        if (!isConnected()) {
            TransportLogUtils.UploadLogE(tag, "onLoginOvertime");
            mPacketObserver.onLoginOvertime();
            this.closeSession();
        }
    }

    @Override
    public void onKickOffByServer() {
        // Marking the shutdown as normal means the session-closed event that follows reports a
        // normal shutdown and does not reconnect.
        mNormalDown = true;
    }

    @Override
    public void onSessionClosed(final long sessionId) {
        // This runs on the executor so it cannot race a running connect loop or close.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                LogUtils.error("onSessionClosed");
                // A close is ignored when its session is no longer current, or when the session
                // has already been cleared.
                if (sessionId != 0 && getSessionID() != 0) {
                    TransportLogUtils.UploadLogE(tag, "onSessionClosed cur:" + TrantorTransportLayerManager.this.getSessionID() + " session:" + sessionId);
                    if (sessionId == getSessionID() && getConnectionStatus() != IMConnectionLayerStatus.Disconnected) {
                        // An unexpected loss drops the session and starts a new retry loop. A
                        // requested shutdown is only reported.
                        if (!mNormalDown) {
                            mPacketObserver.onTransportClosedUnexpectly();
                            closeSession();
                            connectWithRetry();
                        } else {
                            mPacketObserver.onTransportNormalShutdown();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onSendPacketSuccess(ISocketSession session, ISendPacket packet) {
    }

    @Override
    public void onSendPacketFailed(ISocketSession session, ISendPacket packet) {
        if (session != null && getSessionID() != 0) {
            // A failure on a session that is no longer current closes that session, but the packet
            // is still reported as failed.
            if (!isCurrentSession(session)) {
                session.close();
            }

            mPacketObserver.onPacketSendFailed((SDPBaseSendPacket) packet);
        }

    }

    @Override
    public void onHeartBeatTimeOut(ISocketSession session) {
        TransportLogUtils.UploadLogE(tag, "onHeartBeatTimeOut session:" + session.getID());
        // Timeouts on the current session are counted, while a stray session is simply closed. Two
        // timeouts in a row with no heartbeat between them close the link and start a reconnect.
        if (getSessionID() == session.getID()) {
            mHeartBeatTimerOverCounter++;
        } else {
            session.close();
        }

        if (mHeartBeatTimerOverCounter == 2) {
            mHeartBeatTimerOverCounter = 0;
            closeSession();
            connectWithRetry();
        }

    }

    @Override
    public void onHeartBeatRequest(ISocketSession session) {
        onSessionAlive(session);
    }

    @Override
    public void onHeartBeatResponse(ISocketSession session) {
        onSessionAlive(session);
    }

    private void onSessionAlive(ISocketSession session) {
        // Any heartbeat on the current session resets the timeout count to 0.
        if (isCurrentSession(session)) {
            mHeartBeatTimerOverCounter = 0;
        }
    }


    private void closeSession() {
        try {
            if (session != null) {
                session.close();
                TransportLogUtils.UploadLogE(tag, "close Session:" + session.getID());
                session = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The state becomes Disconnected even when there was no session to close.
        this.setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus.Disconnected);
        // a connect waiting for its login answer stops waiting
        synchronized (mLoginLock) {
            mLoginLock.notifyAll();
        }
    }


    private boolean isCurrentSession(ISocketSession session) {
        // Requires both a live current session and a matching id, so it is false whenever the
        // field is null.
        return (session != null) && (getSessionID() != 0) && session.getID() == getSessionID();
    }
}
