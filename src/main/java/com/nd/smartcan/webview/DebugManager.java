/*
 * Connects to a socket.io server at the given address and calls a listener whenever a refresh
 * event arrives. startDebug reuses one socket across calls and replaces any earlier refresh
 * handler. stopDebug disconnects and drops the socket, so the next start creates a new one.
 */
package com.nd.smartcan.webview;

import android.util.Log;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.net.URISyntaxException;

/**
 * 提供开发调试的管理类，目前只有启动刷新调试
 */
public class DebugManager {
    private static final String TAG = "DEBUG_JS";
    private static final String SOCKET_TAG = "refresh";

    private Socket mSocket;

    /**
     * 开始刷新调试
     * @param debugIp ip
     */
    public void startDebug(String debugIp, final DebugListener listener) {

        if (mSocket == null) {

            try {
                mSocket = IO.socket(debugIp);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                Log.i(TAG, "===start debug failed!===");
                return;
            }

        }

        if (!mSocket.connected()) {
            mSocket.connect();
        }

        // Removing earlier handlers first keeps a single listener; otherwise repeated startDebug
        // calls would each add one, and onRefresh would fire once per registration.
        mSocket.off(SOCKET_TAG);
        mSocket.on(SOCKET_TAG, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.i(TAG, "receive refresh signal");
                listener.onRefresh();
            }
        });
    }

    /**
     * 停止刷新调试
     */
    public void stopDebug() {

        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.off(SOCKET_TAG);
            mSocket = null;
        }
    }

    public interface DebugListener {
        void onRefresh();
    }
}
