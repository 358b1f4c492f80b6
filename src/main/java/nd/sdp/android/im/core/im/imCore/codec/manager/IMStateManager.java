/*
 * Caches the current IM connection status in one process-wide instance. setConnectionStatus stores
 * a new status only when it differs from the cached one, logs it, and then forwards it to
 * MessageDispatcher. getConnectionStatus just reads the cached value.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

/**
 * 这个类只起到缓存状态的作用，与业务无关，任何对连接状态的观察通知，请在MessageDispatcher中处理
 */
public class IMStateManager {
    private static IMStateManager instance = new IMStateManager();

    public static IMStateManager getInstance() {
        return instance;
    }

    enum NETWORK_STATE {
        NETWORK_STATE_DISCONNECT,
        NETWORK_STATE_WIFI,
        NETWORK_STATE_GPRS,
        NETWORK_STATE_OTHER
    }

    private IMConnectionStatus connectionStatus = null;
    private IMStateManager.NETWORK_STATE networkState = NETWORK_STATE.NETWORK_STATE_DISCONNECT;

    private java.util.Vector<Object> pendingObjects = new java.util.Vector<Object>();

    /**
     * 设置连接状态，状态改变时调用MessageDispatcher.onIMConnectionStatusChanged
     */
    public void setConnectionStatus(IMConnectionStatus state) {
        // The comparison is by reference, so setting the same value twice logs and notifies only
        // once. The first non-null status always notifies because the field starts null, and
        // setting null while it is null does nothing.
        if (connectionStatus != state) {
            connectionStatus = state;

            //日志回调
            if (state == IMConnectionStatus.CONNECT) {
                LogUtils.log("chatLog", "setConnectState ONLINE");
            } else if (state == IMConnectionStatus.CONNECTING) {
                LogUtils.log("chatLog", "setConnectState LOGINING");
            } else if (state == IMConnectionStatus.DISCONNECT) {
                LogUtils.log("chatLog", "setConnectState OFFLINE");
            } else if (state == IMConnectionStatus.RECEIVING) {
                LogUtils.log("chatLog", "setConnectState RECEIVING");
            } else {
                // Any other status, including null, is logged by its string form.
                LogUtils.log("chatLog", "setConnectState:" + state);
            }
            // The dispatcher is notified after the field is updated, so a callback that reads
            // getConnectionStatus sees the new value.
            MessageDispatcher.instance.onIMConnectionStatusChanged(state);

        }
    }

    /** The last connection state set, or null before the first. */
    public IMConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }
}
