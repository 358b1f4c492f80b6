/*
 * Tracks connectivity changes through one shared broadcast receiver. Calling start registers it
 * for connectivity broadcasts once. Each broadcast is turned into a NetworkType, passed to the
 * registered listeners and converted for NetworkStateListener.INSTANCE. Calling stop unregisters
 * the receiver and drops the shared instance, so the next get builds a new one with no listeners.
 */
package com.nd.hy.android.video.plugins.network.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.hy.nd.android.video.common.log.Logger;
import com.hy.nd.android.video.common.net.NetworkStateListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class NetworkChangeMonitor extends BroadcastReceiver {

    /**
     * This flag guards against registering twice and lets stop unregister only after a start.
     */
    private boolean registered = false;


    // 网络变化的监听器列表
    private List<SoftReference<OnNetworkChangeListener>> listeners = new ArrayList<>();


    private NetworkChangeMonitor() {
    }

    private static NetworkChangeMonitor instance;

    /**
     * The instance is created lazily and recreated after stop clears it. Listeners added before
     * stop are lost with the old instance.
     */
    public static NetworkChangeMonitor get() {
        if (instance == null) {
            instance = new NetworkChangeMonitor();
        }
        return instance;
    }


    /**
     * 添加网络变化的监听器
     *
     * @param listener 监听器
     */
    public void addNetWorkChangeListener(OnNetworkChangeListener listener) {
        // Listeners are held softly, so the monitor does not keep them alive. Cleared entries are
        // skipped on dispatch but are never removed from the list.
        listeners.add(new SoftReference<>(listener));
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkType networkType;
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            networkType = NetworkUtil.getConnectivityStatus(context);

            // A null type updates neither the listeners nor the global network state.
            if (networkType != null) {

                for (SoftReference<OnNetworkChangeListener> listener : listeners) {
                    if (listener.get() != null) {
                        listener.get().onChange(networkType);
                    }
                }

                // The global state is updated only after every live listener has been notified.
                NetworkStateListener.INSTANCE.setNetworkType(covertNetworkType(networkType));

            }

        }

    }


    /**
     * 启动网络监听
     */
    public void start(Context context) {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            try {
                context.registerReceiver(this, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The receiver is marked registered even if registerReceiver threw. A later stop then
            // hits the IllegalArgumentException branch and logs it.
            registered = true;
        }
    }


    public void stop(Context context) {
        if (registered) {
            try {
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                Logger.printStackTrace(e);
            }
            registered = false;
        }
        // The instance is cleared even when the receiver was never registered.
        instance = null;
    }


    /**
     * Maps the three known local types one to one and any other value to UNKNOWN. onReceive only
     * calls it with a non-null type.
     */
    public com.hy.nd.android.video.common.net.NetworkType covertNetworkType(NetworkType networkType) {
        switch (networkType) {
            case TypeWifi:
                return com.hy.nd.android.video.common.net.NetworkType.WIFI;

            case TypeMobile:
                return com.hy.nd.android.video.common.net.NetworkType.MOBILE;

            case TypeNotConnect:
                return com.hy.nd.android.video.common.net.NetworkType.NO_CONNECT;

            default:
                return com.hy.nd.android.video.common.net.NetworkType.UNKNOWN;
        }
    }
}
