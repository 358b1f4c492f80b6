/*
 * Provides the shared base of a transport: the connection status with change notification, the
 * current user id, a login lock, a heartbeat counter, and the config and packet observer taken
 * from the factories at construction. genLoginReqPacket builds the signed login request from the
 * login-info provider. waitMillisec gives subclasses an interruptible pause.
 */
package com.nd.sdp.im.transportlayer;

import com.alibaba.fastjson.JSONObject;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;
import com.nd.sdp.im.transportlayer.innnerManager.IOperateNotification;
import com.nd.sdp.im.transportlayer.innnerManager.IPacketTransportObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.send.AuthRequestPacket;

/** The state every transport keeps: the user, the status, the login lock, the observer. */
public abstract class BaseTransportLayerManager implements ITransportLayerManager, ITransportOperator {

    /** Platform type of the login request: Android. */
    public static final int PLATFORM_ANDROID = 2;

    protected volatile boolean mNormalDown = false;
    /**
     * The user this connection serves; genLoginReqPacket refuses to build a login when the
     * provider's user id differs from it.
     */
    protected volatile long mCurrentUid = 0;
    protected final Object mLoginLock = new Object();
    protected int mHeartBeatTimerOverCounter = 0;
    /**
     * Fetched once at construction. The factory builds the config from the app context it holds at
     * that moment, so setAppContext should come before the first manager is created.
     */
    protected ITransportConfigManager mTransportConfig = TransportLayerFactory.getInstance().getTransportConfig();
    protected IPacketTransportObserver mPacketObserver = TransportLayerInnerFactory.getInstance().getPacketTransportObserver();
    private volatile IMConnectionLayerStatus mStatus = IMConnectionLayerStatus.Disconnected;

    @Override
    public boolean isConnected() {
        return mStatus == IMConnectionLayerStatus.Connected;
    }

    @Override
    public IMConnectionLayerStatus getConnectionStatus() {
        return mStatus;
    }

    /**
     * Returns early on an unchanged status, so listeners hear each change once. When no
     * notification is set, only the field changes.
     */
    protected void setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus status) {
        if (mStatus == status) {
            return;
        }
        mStatus = status;
        IOperateNotification notification = TransportLayerFactory.getInstance().getOperateNotification();
        if (notification != null) {
            notification.onConnectionStatusChanged(status);
        }
    }

    /** The login request of the current user, signed with the MAC token; null when the token is missing. */
    protected AuthRequestPacket genLoginReqPacket() {
        ILoginInfoProvider provider = TransportLayerInnerFactory.getInstance().getLoginInfoProvider();
        // A request is built only when the provider's auth data is valid and belongs to
        // mCurrentUid. Otherwise the notification is told the login info is missing, and null is
        // returned.
        if (!provider.isAuthArgumentValid() || provider.getUserID() != mCurrentUid) {
            TransportLayerFactory.getInstance().getOperateNotification().notifyLoginInfoMissing();
            return null;
        }
        provider.calcAuthData();
        JSONObject auth = new JSONObject();
        auth.put("access_token", provider.getAccessToken());
        auth.put("nonce", provider.getNonce());
        auth.put("mac", provider.getMac());
        JSONObject info = new JSONObject();
        info.put("app_version", provider.getAppVersion());
        info.put("device", provider.getDeviceName());
        info.put("network", provider.getNetworkType());
        return new AuthRequestPacket(String.valueOf(provider.getUserID()), PLATFORM_ANDROID, auth.toJSONString(),
                info.toJSONString(), this, provider);
    }

    protected void waitMillisec(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption; the sleep
            // simply ends early.
            Thread.currentThread().interrupt();
        }
    }

    /** Closes the connection on the transport's own thread, as the user asked. */
    public abstract void sequenceStopIM();
}
