/*
 * Reports the network as NONE, WIFI or MOBILE from the app context's active network, and passes
 * connectivity broadcasts on to registered listeners. The broadcast receiver is created and
 * registered once, at the first listener registration, and stays registered after listeners leave.
 * Listeners are held in a copy-on-write list, so one can add or remove itself while being
 * notified.
 */
package com.nd.hy.android.commons.util.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The network state, and the listeners told when it changes. */
public final class NetStateManager {
    public enum NetState { NONE, WIFI, MOBILE }

    private static final List<OnNetStateChangedListener> LISTENERS =
            new CopyOnWriteArrayList<OnNetStateChangedListener>();
    private static BroadcastReceiver sReceiver;

    private NetStateManager() {
    }

    public static NetState getNetState() {
        ConnectivityManager cm = (ConnectivityManager) AppContextUtil.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetState.NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.WIFI : NetState.MOBILE;
    }

    /** Whether the device is online; when not, a short notice says so. */
    public static boolean onNet() {
        return onNet(true);
    }

    public static boolean onNet(boolean showToast) {
        boolean on = getNetState() != NetState.NONE;
        if (!on && showToast) {
            // The toast uses the app context and needs a thread with a Looper, such as the main
            // thread.
            Toast.makeText(AppContextUtil.getContext(), "网络不可用", Toast.LENGTH_SHORT).show();
        }
        return on;
    }

    /** Whether the device is online, without a notice. */
    public static boolean onNet2() {
        return onNet(false);
    }

    /**
     * Synchronized so that two first callers cannot both create and register a receiver.
     */
    public static synchronized void registerNetStateChangedListener(OnNetStateChangedListener listener) {
        if (sReceiver == null) {
            sReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each broadcast re-reads the state instead of reading the intent, so
                    // listeners may be told the same state more than once.
                    NetState state = getNetState();
                    for (OnNetStateChangedListener l : LISTENERS) {
                        l.onNetStateChange(state);
                    }
                }
            };
            AppContextUtil.getContext().registerReceiver(sReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // A listener already in the list is not added twice, so it is told once per broadcast.
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unRegisterNetStateChangedListener(OnNetStateChangedListener listener) {
        // Removing the last listener leaves the receiver registered, and its broadcasts then reach
        // an empty list.
        LISTENERS.remove(listener);
    }
}
