/*
 * Holds the process-wide transport objects. It creates the config, connection manager and message
 * operator lazily, once each, in synchronized getters, so two threads asking at once get the same
 * object. The app context and the operate notification are set from outside and returned as they
 * were stored.
 */
package com.nd.sdp.im.transportlayer;

import android.content.Context;

import com.nd.sdp.im.transportlayer.TransLibTrantor.TrantorTransportLayerManager;
import com.nd.sdp.im.transportlayer.provider.OperateNotification;

/** The transport's singletons: the connection, the message operator, the config, the notification. */
public final class TransportLayerFactory {

    private static final TransportLayerFactory INSTANCE = new TransportLayerFactory();

    private Context mAppContext;
    private ITransportConfigManager mConfig;
    private TrantorTransportLayerManager mManager;
    private MessageTransportOperator mMessageOperator;
    private OperateNotification mNotification;

    private TransportLayerFactory() {
    }

    public static TransportLayerFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void setAppContext(Context context) {
        if (context != null) {
            // Keeps the application context when there is one, so the factory does not hold on to
            // an Activity. A null argument leaves the stored context unchanged.
            mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public synchronized ITransportConfigManager getTransportConfig() {
        if (mConfig == null) {
            // Built from the app context stored at the first call; a later setAppContext does not
            // rebuild it.
            mConfig = new SDPTransportConfigManager(mAppContext);
        }
        return mConfig;
    }

    public synchronized TrantorTransportLayerManager getTransportManager() {
        if (mManager == null) {
            mManager = new TrantorTransportLayerManager();
        }
        return mManager;
    }

    public synchronized MessageTransportOperator getMessageTransportOperator() {
        if (mMessageOperator == null) {
            mMessageOperator = new MessageTransportOperator();
        }
        return mMessageOperator;
    }

    /** The receiver of the transport's events, set by the IM layer that runs it. */
    public synchronized void setOperateNotification(OperateNotification notification) {
        mNotification = notification;
    }

    public synchronized OperateNotification getOperateNotification() {
        return mNotification;
    }
}
