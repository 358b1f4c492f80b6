/*
 * Provides one lazily created factory that builds unconnected TCP sockets from a session config.
 * Nagle's algorithm is turned off, the send and receive buffer sizes come from the config, and
 * reads have no timeout.
 */
package com.nd.sdp.lib.trantor.connection;

import java.net.Socket;
import java.net.SocketException;

public class SocketFactory {
    private volatile static SocketFactory instance;

    /**
     * 获取Socket工厂实例
     */
    public static SocketFactory getInstance() {
        if (instance == null) {
            // Double-checked locking; the volatile field makes sure other threads see a fully
            // built instance.
            synchronized (SocketFactory.class) {
                if (null == instance) {
                    instance = new SocketFactory();
                }
            }
        }

        return instance;
    }

    /**
     * 新建用于socket
     * @param sessionConfig 用于socket创建的SessionConfig
     * @return socket实例
     * @throws SocketException 有异常
     */
    public Socket newSocket(ITrantorSessionConfig sessionConfig) throws SocketException {
        Socket socket = new Socket();

        // 设置MTU小延时优化
        socket.setTcpNoDelay(true);

        // 设置socket发送buffer
        socket.setSendBufferSize(sessionConfig.getSocketSendBufferSize());

        // 设置socket接收buffer
        socket.setReceiveBufferSize(sessionConfig.getSocketRecvBufferSize());

        // 设置socket读取超时
        socket.setSoTimeout(0);

        return socket;
    }
}
