/*
 * Connects a session to a server by trying three things in order: the address that last worked,
 * each address the host name resolves to, and then an IP and port saved in shared preferences. The
 * working address is cached in availableAddress and saved when a resolved address succeeds. A
 * failed saved-address attempt clears both the cache and the saved entry. An empty host, a
 * non-positive port or timeout, or a null session returns false without any attempt.
 */
package com.nd.sdp.lib.trantor.connection.impl;

import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.BaseConnector;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.lib.trantor.connection.ISocketSession;
import com.nd.sdp.lib.trantor.connection.ITrantorSessionConnector;
import com.nd.sdp.lib.trantor.utils.LogUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * 自动循环重试连接器
 */
public class RollRetryTrantorSessionConnector extends BaseConnector implements ITrantorSessionConnector {
    public static final String TAG = "RollRetryTrantorSessionConnector";
    /**
     * The last address that connected, reused first on the next call with whatever port that call
     * passes.
     */
    private InetAddress availableAddress = null;

    @Override
    public boolean connectToServer(ISocketSession session,String strServerAddr,
                                   int nPort, int nTimeoutSec) {
        boolean bOK = false;
        if (TextUtils.isEmpty(strServerAddr) || nPort <= 0 || nTimeoutSec <= 0 || session == null) {
            return bOK;
        }
        LogUtils.error("ServerAddr:" + strServerAddr + " port:" + nPort);
        // Fast path: an exception here is logged and treated like a failed connect.
        if (availableAddress != null) {
            InetSocketAddress addr = getSocketAddress(availableAddress,nPort);
            try {
                bOK = session.connectToServer(addr);
                if (bOK) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Cleared so that a cached address that failed is not tried again before the fresh lookup.
        availableAddress = null;
        InetAddress[] listIPAddr = getServerIPAddrList(strServerAddr);
        if (listIPAddr == null || listIPAddr.length <= 0) {
            // The name does not resolve here; a proxy on the way may still reach it by name.
            try {
                // An unresolved address keeps the host name, so the session is asked to connect by
                // name.
                if (session.connectToServer(InetSocketAddress.createUnresolved(strServerAddr, nPort))) {
                    return true;
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "connect by name: " + e.getMessage());
            }
            return connectWithSavedAddress(session);
        }
        // Tries the addresses in the order they were returned, and the first success is cached and
        // saved with its port.
        for (InetAddress addr:listIPAddr) {
            try {
                InetSocketAddress socketAddr = getSocketAddress(addr,nPort);
                bOK = session.connectToServer(socketAddr);
                if (bOK) {
                    availableAddress = addr;
                    saveAvailableAddress(availableAddress.getHostAddress(), nPort);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return connectWithSavedAddress(session);
    }


    private CoreSharePrefUtils getSharePref() {
        return CoreSharePrefUtils.getInstance(TransportLayerFactory.getInstance().getAppContext());
    }

    /**
     * Uses the saved IP and port. On success the address is cached without being saved again. On
     * failure or an exception, the cache is cleared and the saved entry is overwritten with an
     * empty IP and port 0, so later calls skip this step. It returns false when nothing is saved.
     */
    private boolean connectWithSavedAddress(ISocketSession session) {

        String verifyIP = getSharePref().getVerifyServerIp();
        int verifyPort = getSharePref().getVerifyServerPort();
        boolean connected = false;
        if (!TextUtils.isEmpty(verifyIP) && verifyPort > 0) {
            TransportLogUtils.TestE(TAG, "connectWithSavedIPAndPort IP:" + verifyIP + " Port:" + verifyPort);
            InetAddress addr;
            try {
                addr = InetAddress.getByName(verifyIP);
                InetSocketAddress socketAddr = getSocketAddress(addr,verifyPort);
                connected = session.connectToServer(socketAddr);
                if (connected) {
                    availableAddress = addr;
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            availableAddress = null;
            saveAvailableAddress("", 0);
        }
        return connected;
    }

    private void saveAvailableAddress(String ip,int port) {
        TransportLogUtils.TestE(TAG, "saveAvailableIPAddressToFile IP:" + ip + " Port:" + port);
        getSharePref().saveVerifyServerIp(ip);
        getSharePref().saveVerifyServerPort(port);
    }
}
