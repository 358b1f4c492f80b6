/*
 * Runs one client TCP connection. connectToServer opens the socket and, on success, startIo starts
 * three things: a reader task on recvExecutor, a writer task on sendExecutor that drains sendQueue
 * through getUnSendPacket, and, unless the heartbeat type is None, a heartbeat check that runs
 * every 1000 ms. The reader reports raw bytes to onRecvData, which refreshes the receive clock,
 * and whole packets to onRecvComplete, which passes them to the decoder; the writer reports to
 * onWriteComplete or onWriteException. Read or write errors call close, which fails the queued
 * packets, closes the streams and socket, and shuts down the executors. The volatile status field
 * decides whether sends are accepted and callbacks delivered across these threads.
 */
package com.nd.sdp.lib.trantor.connection.impl;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.businessException.TCodecException;
import com.nd.sdp.im.transportlayer.businessException.TConnException;
import com.nd.sdp.im.transportlayer.innnerManager.IOperateNotification;
import com.nd.sdp.lib.trantor.codec.IPacketDecoder;
import com.nd.sdp.lib.trantor.codec.IPacketHeader;
import com.nd.sdp.lib.trantor.codec.IPacketProcessor;
import com.nd.sdp.lib.trantor.codec.IRecvPacket;
import com.nd.sdp.lib.trantor.codec.ISendPacket;
import com.nd.sdp.lib.trantor.codec.TrantorPacketDecoder;
import com.nd.sdp.lib.trantor.connection.ISessionEventObserver;
import com.nd.sdp.lib.trantor.connection.ISocketInputOperation;
import com.nd.sdp.lib.trantor.connection.ISocketOutputOperation;
import com.nd.sdp.lib.trantor.connection.ISocketSession;
import com.nd.sdp.lib.trantor.connection.ITrantorSessionConfig;
import com.nd.sdp.lib.trantor.connection.SocketFactory;
import com.nd.sdp.lib.trantor.enumConst.HeartBeatType;
import com.nd.sdp.lib.trantor.enumConst.SessionStatus;
import com.nd.sdp.lib.trantor.heartbeat.IHeartBeatManager;
import com.nd.sdp.lib.trantor.heartbeat.ITrantorHeartbeatObserver;
import com.nd.sdp.lib.trantor.heartbeat.TrantorCheckHeartBeatTask;
import com.nd.sdp.lib.trantor.heartbeat.TrantorHeartbeatManager;
import com.nd.sdp.lib.trantor.utils.LogUtils;
import com.nd.sdp.lib.trantor.utils.SeqGenerator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Trantor ISocketSession 实现类。<br/>
 * <p>
 * 可以通过ISocketSession接口调用，实现以下功能：<br/>
 * 1 连接 Server<br/>
 * 2 关闭连接<br/>
 * 3 发送业务包<br/>
 * </p>
 * @see ISocketSession
 */
public class TrantorSession  implements ISocketInputOperation, ISocketOutputOperation, ISocketSession {
    /**
     * 日志TAG
     */
    private final static String TAG = TrantorSession.class.getSimpleName();
    /**
     * Session的Socket实例
     */
    private Socket socket;
    /**
     * Session的Socket对应的输入流
     */
    private BufferedInputStream inputStream;
    /**
     * Session的Socket对应的输出流
     */
    private BufferedOutputStream outputStream;
    /**
     * 读数据任务
     */
    private TrantorRecvPacketTask recvTask;
    /**
     * 接收数据任务Future
     */
    private Future recvFuture;
    /**
     * 发送数据任务
     */
    private TrantorSendPacketTask sendTask;
    /**
     * 包解码器接口
     */
    private IPacketDecoder packetDecoder;
    /** 心跳管理器接口 */
    private IHeartBeatManager heartbeatManager;
    /** 心跳检测任务 */
    private TrantorCheckHeartBeatTask heartbeatCheckTask;
    /**
     * Session ID
     */
    private long sessionId = 0;
    /**
     * Session当前的状态
     * @see SessionStatus
     */
    private volatile SessionStatus status = SessionStatus.Disconnected;
    /**
     * 发送包队列
     */
    private BlockingQueue<ISendPacket> sendQueue = new LinkedBlockingQueue<ISendPacket>();
    /**
     * Session 配置类
     * @see ITrantorSessionConfig
     */
    private ITrantorSessionConfig sessionConfig = new DefaultTrantorSessionConfig();
    /**
     * Session 处理包的回调接口IPacketProcessor
     * @see IPacketProcessor
     */
    private IPacketProcessor packetProcessor;
    /**
     * Session 上层回调接口ISessionEventObserver
     * @see ISessionEventObserver
     */
    private ISessionEventObserver eventObserver;
    /**
     * 读任务线程
     * */
    private ExecutorService recvExecutor = CancelExecutor.newInstance();
    /**
     * 写任务线程
     * */
    private ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    /**
     * 心跳检测线程
     * */
    private ScheduledExecutorService heartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Server地址
     * */
    private InetSocketAddress serverAddress;

    /**
     * Relays heartbeat events from the manager to eventObserver only while Connected, so events
     * that arrive during connecting or after close are dropped.
     */
    private ITrantorHeartbeatObserver heartbeatObserver = new ITrantorHeartbeatObserver() {
        @Override
        public void onHeartbeatTimeout() {
            if (status == SessionStatus.Connected) {
                eventObserver.onHeartBeatTimeOut(TrantorSession.this);
            }
        }

        @Override
        public void onHeartbeatResponse() {
            if (status == SessionStatus.Connected) {
                eventObserver.onHeartBeatResponse(TrantorSession.this);
            }
        }

        @Override
        public void onHeartbeatRequest(IRecvPacket req) {
            if (status == SessionStatus.Connected) {
                eventObserver.onHeartBeatRequest(TrantorSession.this);
                // Answers a server heartbeat request by queueing the processor's ack packet; a
                // null ack throws IllegalArgumentException on the calling thread instead of
                // sending nothing.
                ISendPacket heartbeat = packetProcessor.generatrHeartbeatAckPacket();
                if (heartbeat == null) {
                    throw new IllegalArgumentException("please make sure implement generateHeartbeatRequestPacket Method");
                }
                sendPacket(heartbeat);
            }
        }
    };

    /**
     * 构造方法
     * @param observer 事件回调接口
     * @param packetProcessor 包处理接口
     */
    public TrantorSession(ISessionEventObserver observer, IPacketProcessor packetProcessor) throws Exception {
        // Both constructors reject a null observer or processor first; this one keeps the
        // DefaultTrantorSessionConfig field initializer.
        if (observer == null || packetProcessor == null)
            throw new IllegalArgumentException("Params observer or packetProcessor can not be null.");
        this.packetProcessor = packetProcessor;
        this.eventObserver = observer;
        initComponents();
    }

    /**
     * 构造方法
     * @param observer 事件回调接口
     * @param config Session配置类
     * @param packetProcessor 包处理接口
     */
    public TrantorSession(ISessionEventObserver observer, ITrantorSessionConfig config, IPacketProcessor packetProcessor) throws Exception {
        if (observer == null || packetProcessor == null)
            throw new IllegalArgumentException("Params observer or packetProcessor can not be null.");
        if (config == null) {
            throw new IllegalArgumentException("Param config can not be null.");
        }
        // The config must be assigned before initComponents, because the TrantorHeartbeatManager
        // constructor reads getSessionConfig from this session.
        sessionConfig = config;
        this.packetProcessor = packetProcessor;
        this.eventObserver = observer;
        initComponents();
    }

    /**
     * 初始化组件。<br/>
     * <p>
     *     初始化心跳管理器、Session ID及包解码器
     * </p>
     * @throws Exception
     */
    private void initComponents() throws Exception {
        // The manager is built first because the decoder takes it; this session serves as both the
        // ISocketSession and the ISocketOutputOperation it holds.
        heartbeatManager = new TrantorHeartbeatManager(this, heartbeatObserver, this);
        // The ID is fixed once per object and kept across reconnects.
        sessionId = SeqGenerator.getNewSessionID();
        packetDecoder = new TrantorPacketDecoder(this, packetProcessor, heartbeatManager);
    }

    /**
     * 连接Server方法的实现
     * @param strServerIP server ip
     * @param nPort server port
     * @return true 连接成功；false 连接失败
     * @throws Exception 连接Exception或IO操作Exception
     */
    @Override
    public boolean connectToServer(String strServerIP, int nPort) throws Exception {

        // InetSocketAddress tries to resolve the host name here, before any socket exists.
        InetSocketAddress address = new InetSocketAddress(strServerIP, nPort);
        return connectToServer(address);
    }

    /**
     * 连接Server方法的实现
     * @param address Server 连接参数
     * @return true 连接成功；false 连接失败
     * @throws Exception 连接Exception或IO操作Exception
     */
    @Override
    public synchronized boolean connectToServer(InetSocketAddress address) throws Exception {

        // The method is synchronized, so connects and closes run one at a time; a session that is
        // already Connected returns true without creating a socket.
        boolean connected = true;
        if (status == SessionStatus.Connected) {
            return true;
        }
        // A new socket is made on every attempt, set up from sessionConfig.
        socket = SocketFactory.getInstance().newSocket(sessionConfig);
        status = SessionStatus.Connecting;
        try {
            // Blocks for up to getConnectTimeOut ms. Any IOException, timeout included, resets
            // status, closes the socket and is rethrown as TConnException, so the caller gets an
            // exception rather than false.
            socket.connect(address, sessionConfig.getConnectTimeOut());
        } catch (IOException e) {
            LogUtils.error(TAG, "Connect to Server Exception:" + e.getMessage());
            status = SessionStatus.Disconnected;
            closeSocketQuietly();
            throw new TConnException("Connect to Server Exception:" + e.getMessage());
        }
        if (!socket.isConnected()) {
            status = SessionStatus.Disconnected;
            closeSocketQuietly();
            connected = false;
        } else {
            serverAddress = address;
            // Status becomes Connected only after startIo returns, so sendPacket and
            // onRecvComplete ignore traffic until the reader and writer run; if startIo throws,
            // status stays Connecting and the exception propagates.
            startIo();
            status = SessionStatus.Connected;
            TransportLogUtils.UploadLogE(TAG, getSessionInfo());
        }
        return connected;
    }

    /**
     * Used after a failed connect: closes and drops the socket, and only prints an IOException
     * from close.
     */
    private void closeSocketQuietly() {
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = null;
    }

    /**
     * 获取Session详情：SessionID，连接Server后的本地地址及端口。
     * @return Session详情
     */
    @Override
    public String getSessionInfo(){

        String info;
        try {
            // If anything here throws, for instance because socket is null after close, the
            // exception message is returned in place of the details.
            info = "SessionID:" + sessionId + " Address:" + socket.getLocalAddress().getHostAddress()+ " Port:" + socket.getLocalPort();
        } catch (Exception e){
            info = e.getMessage();
        }
        return info;
    }

    /**
     * 开始IO操作，包括输入流，输出流及心跳检测操作。
     * @throws Exception
     */
    private void startIo() throws Exception {
        inputStream = new BufferedInputStream(socket.getInputStream());
        outputStream = new BufferedOutputStream(socket.getOutputStream());

        // closeComponents shuts the executors down and they then refuse tasks, so on reconnect
        // they are replaced; on the first connect the field initializers are used.
        if (recvExecutor.isShutdown()) {
            recvExecutor = CancelExecutor.newInstance();
        }
        if (sendExecutor.isShutdown()) {
            sendExecutor = Executors.newSingleThreadExecutor();
        }
        if (heartbeatExecutor.isShutdown()) {
            heartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        recvTask = new TrantorRecvPacketTask(inputStream, this, 8, packetProcessor);
        // The Future is kept so closeComponents can cancel the reader with interruption.
        recvFuture = recvExecutor.submit(recvTask);

        sendTask = new TrantorSendPacketTask(outputStream, this);
        sendExecutor.execute(sendTask);

        if (sessionConfig.getHeartbeatType() != HeartBeatType.None) {
            heartbeatCheckTask = new TrantorCheckHeartBeatTask(heartbeatManager);
            // The first check runs at once, then every 1000 ms until heartbeatExecutor is shut
            // down.
            heartbeatExecutor.scheduleAtFixedRate( heartbeatCheckTask, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 获取Session当前状态
     * @return Session的当前状态
     * @see SessionStatus
     */
    @Override
    public SessionStatus getStatus() {
        return status;
    }

    /**
     * 关闭Session，清空发包队列，关闭读写线程，关闭Socket。
     * @return 是否关闭成功。
     */
    @Override
    public synchronized boolean close() {

        // Three cases. With no socket, only the status is reset. With a closed socket, the
        // reference is also dropped. Otherwise, and only if the status is not already
        // Disconnected, the session is fully torn down and observed. A second close after a
        // teardown finds socket null, so onSessionClosed fires once. The result is always true.
        if (socket == null) {
            status = SessionStatus.Disconnected;
        } else if (socket.isClosed()) {
            socket = null;
            status = SessionStatus.Disconnected;
        } else if (status != SessionStatus.Disconnected) {
            // Queued packets are failed before the streams close, so every unsent packet is
            // reported to onSendPacketFailed.
            failPendingPackets();
            closeComponents();
            status = SessionStatus.Disconnected;
            eventObserver.onSessionClosed(this.getID());
        }
        return true;
    }

    /**
     * 清空发包队列。
     */
    private void failPendingPackets(){
        if (sendQueue.isEmpty()) {
            return;
        }
        // Packets are polled and reported in queue order until the queue is empty.
        while (!sendQueue.isEmpty()) {
            ISendPacket packet = sendQueue.poll();
            eventObserver.onSendPacketFailed(this, packet);
        }
    }

    /**
     * 关闭Session相关线程，socket
     */
    private void closeComponents() {

        TransportLogUtils.UploadLogE(TAG, "Session " + this + " closeRelateComponent.");
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                // Flushing first pushes buffered bytes out before the close; an IOException skips
                // the rest of this try block, but the executor shutdown below still runs.
                outputStream.flush();
                outputStream.close();
                outputStream = null;
            }
            if (socket != null) {
                socket.shutdownInput();
                socket.shutdownOutput();
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // shutdownNow interrupts the reader and writer, which unblocks sendQueue.take. The
        // executors accept no new tasks afterwards; startIo creates new ones on reconnect.
        if (recvTask != null) {
            recvFuture.cancel(true);
            recvExecutor.shutdownNow();
            recvTask = null;
        }
        if (sendTask != null) {
            sendExecutor.shutdownNow();
            sendTask = null;
        }

        // The check task exists only when the heartbeat type is not None, so the scheduler is shut
        // down only in that case.
        if (heartbeatCheckTask != null) {
            heartbeatExecutor.shutdownNow();
            heartbeatCheckTask = null;
        }
    }

    /**
     * 添加发包至发送队列。
     * @param packet 加入队列的包。
     * @return 是否添加是否成功，若Session为连接状态成功，否则便是失败。
     */
    @Override
    public synchronized boolean sendPacket(ISendPacket packet) {

        // Packets go into the unbounded queue only while Connected; otherwise the packet is not
        // queued and false is returned.
        return status != SessionStatus.Connected ? false : sendQueue.add(packet);
    }

    /**
     * 添加心跳发包至发送队列。
     * @param heartbeat 心跳包。
     * @return 是否添加是否成功，若Session为连接状态成功，否则便是失败。
     * @see ISocketSession
     */
    @Override
    public boolean sendHeartBeatRequest(ISendPacket heartbeat) {
        // A null heartbeat returns false and sends nothing. If it cannot be queued, the session is
        // closed. On success, the manager records it as pending so checkTimeOut can time it out.
        boolean sent = false;
        if (heartbeat != null) {
            boolean bOk = sendPacket(heartbeat);
            if (!bOk) {
                close();
            } else {
                heartbeatManager.onHeartbeatRequestSended(heartbeat);
                sent = true;
            }
        }
        return sent;
    }

    /**
     * 获取Session的发包过程处理回调接口。
     * @return 包处理回调接口
     */
    @Override
    public IPacketProcessor getPacketProcessor() {

        return packetProcessor;
    }

    /**
     * 获取当前SessionIdle时间。
     * @return IdleTime
     */
    @Override
    public long getSessionIdleTime() {
        return heartbeatManager.getIdleTime();
    }

    /**
     * 获取未发送包。<br/>
     * <p>
     *     获取未发送包，用于获取写任务，循环发包至Server。
     * </p>
     * @return ISendPacket 要发送的包
     * @throws InterruptedException 线程中断exception
     */
    @Override
    public ISendPacket getUnSendPacket() throws InterruptedException {

    	// Blocks the writer thread until a packet is queued or shutdownNow interrupts it.
    	return sendQueue.take();
    }

    /**
     * 读任务，异常回调接口关闭Session。
     */
    @Override
    public void onRecvException() {
        LogUtils.error("onRecvException");
        // Any reader failure ends the whole session through close.
        close();
    }

    /**
     * 读包成功，交给包解码器处理。
     * @param header 包头，包括versionid，packetSource,packetType,sessionID,contentLength
     * @param bytesBody 包实际内容
     */

    @Override
    public void onRecvComplete(IPacketHeader header, byte[] bytesBody) {
        // Packets that arrive when not Connected are dropped. A decode failure is reported as a
        // TCodecException carrying the content length, and the session stays open.
        if (getStatus() == SessionStatus.Connected) {
            try {
                packetDecoder.doDecode(header, bytesBody);
            } catch (Exception e)  {

                IOperateNotification operateNotification = TransportLayerFactory.getInstance().getOperateNotification();
                String strMsg = "Content Length:" + header.getContentLength();
                TCodecException exception = new TCodecException(strMsg);
                operateNotification.onExceptionHappened(exception);
                e.printStackTrace();
            }
        }
    }

    /**
     * 读任务，数据读回调 。
     * @param nLen 数据长度
     */
    @Override
    public void onRecvData(byte[] data, int nLen) {
        // Any received bytes refresh the receive clock, so idleness counts raw data, not whole
        // packets; the data and length are not used.
        heartbeatManager.updateLastRecvTime();
    }

    /**
     * 写任务，包发送成功回调触发业务层。
     * @param packet
     */
    @Override
    public void onWriteComplete(ISendPacket packet) {
        // Removes the packet if it is still queued, then reports success to the observer.
        sendQueue.remove(packet);
        eventObserver.onSendPacketSuccess(this, packet);
    }

    /**
     * 写任务，异常回调接口关闭Session。
     */
    @Override
    public void onWriteException(ISendPacket packet) {

        LogUtils.error("onWriteException");
        // Any writer failure closes the session; the failed packet is not reported separately
        // here.
        close();
    }

    /**
     * 获取Session当前设置的配置类<ITrantorSessionConfig>。
     * @return ITrantorSessionConfig
     * @see ITrantorSessionConfig
     */
    @Override
    public ITrantorSessionConfig getSessionConfig() {
        return sessionConfig;
    }

    /**
     * 获取Session ID。
     * @return Session ID
     */
    @Override
    public long getID() {
        return sessionId;
    }

}
