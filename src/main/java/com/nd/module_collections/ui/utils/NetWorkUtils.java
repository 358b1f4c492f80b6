/*
 * Reads the active network from the system connectivity service to answer four questions: is any
 * network available, is it Wi-Fi, is it a mobile GPRS link, and which carrier APN family a mobile
 * connection uses. Each static method queries the service again on every call, so results reflect
 * that moment and no state is kept between calls.
 */
package com.nd.module_collections.ui.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.nd.smartcan.datalayer.manager.SdkManager;

/**
 * 网络的帮助工具类
 *
 */
public class NetWorkUtils {
    /**
     * 获取当前网络的类型<br>
     * cmnet/cmwap返回1<br>
     * 3gwap/3gnet/uniwap/uninet返回2<br>
     * ctwap/ctnet返回3<br>
     * 其他情况返回-1<br>
     */
    public static int getAPNType(Context context) {
        // Stays -1 when there is no active network, when the network is not mobile, and when the
        // APN name matches none of the known names.
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo == null) {
            return netType;
        }

        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            // Lower-casing lets "CMNET" and "cmnet" both map to 1; null extra info becomes "",
            // which matches no case and leaves -1.
            String extraInfo = networkInfo.getExtraInfo() == null ? "" : networkInfo.getExtraInfo().toLowerCase();
            if (extraInfo.equals("cmnet")) {
                netType = 1;
            } else if (extraInfo.equals("cmwap")) {
                netType = 1;
            } else if (extraInfo.equals("3gwap")) {
                netType = 2;
            } else if (extraInfo.equals("3gnet")) {
                netType = 2;
            } else if (extraInfo.equals("uniwap")) {
                netType = 2;
            } else if (extraInfo.equals("uninet")) {
                netType = 2;
            } else if (extraInfo.equals("ctwap")) {
                netType = 3;
            } else if (extraInfo.equals("ctnet")) {
                netType = 3;
            }
        }
        return netType;
    }

    /**
     * 判断是否有网络
     */
    public static boolean judgeNetWorkStatus(Context context) {
        // A null context returns false before any service lookup.
        if (context == null) {
            return false;
        }
        boolean bRet = false;
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            // Uses isAvailable rather than isConnected, so an active network that reports itself
            // unavailable yields false.
            bRet = networkInfo.isAvailable();
        }
        return bRet;
    }

    /**
     * 是否wifi连接
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Mobile, any other type, or no active network all yield false.
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否低流量网络（移动网络GPRS）；无法获取网络信息时也视为低流量
     */
    public static boolean isLowerRateNetWork() {
        // Starts true so that a missing app, context or active network all count as low rate.
        boolean isLowRate = true;
        // The context comes from the SDK's shared application rather than a parameter, so the
        // result depends on that application having been set.
        Application app = SdkManager.sharedManager().getApp();
        if (app != null) {
            Context context = app.getApplicationContext();
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // Only mobile plus the GPRS subtype is low rate; mobile on LTE, or Wi-Fi,
                    // gives false.
                    boolean flag = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                            && networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS ? true
                            : false;
                    isLowRate = flag;
                }
            }
        }
        return isLowRate;
    }
}
