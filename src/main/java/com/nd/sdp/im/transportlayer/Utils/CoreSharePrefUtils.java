/*
 * Keeps the transport's settings in one private SharedPreferences file, reached through a single
 * instance per process built from the application context. Server address and port, the verify
 * server's IP and port, and the login and client data are stored under fixed keys, and each getter
 * returns a default when its key was never written. Every write uses apply(), so the same
 * instance's getters see new values at once while the disk write runs in the background.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The transport's settings: the server address, the last address that answered, the login data. */
public final class CoreSharePrefUtils implements IAuthSaveContentProvider {

    private static final String NAME = "im_core_transport";
    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static CoreSharePrefUtils sInstance;
    private final SharedPreferences mPrefs;

    private CoreSharePrefUtils(Context context) {
        mPrefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CoreSharePrefUtils getInstance(Context context) {
        if (sInstance == null) {
            // Prefers the application context so a short-lived context passed in first is not held
            // for the life of the process; falls back to the given context when
            // getApplicationContext returns null.
            sInstance = new CoreSharePrefUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public String getServerAddr() {
        // Returns "" until saveServerAddrAndPort runs; getServerPort likewise returns 0 until
        // then.
        return mPrefs.getString("server_addr", "");
    }

    public int getServerPort() {
        return mPrefs.getInt("server_port", 0);
    }

    public void saveServerAddrAndPort(String addr, int port) {
        // Address and port go through one editor, so both change in the same in-memory commit.
        mPrefs.edit().putString("server_addr", addr).putInt("server_port", port).apply();
    }

    public String getVerifyServerIp() {
        return mPrefs.getString("verify_ip", "");
    }

    public int getVerifyServerPort() {
        return mPrefs.getInt("verify_port", 0);
    }

    /**
     * The verify IP and port are saved by separate calls, unlike the server pair, so either can
     * change without the other.
     */
    public void saveVerifyServerIp(String ip) {
        mPrefs.edit().putString("verify_ip", ip).apply();
    }

    public void saveVerifyServerPort(int port) {
        mPrefs.edit().putInt("verify_port", port).apply();
    }

    @Override
    public long getUserID() {
        return mPrefs.getLong("uid", 0);
    }

    @Override
    public String getAccessToken() {
        return mPrefs.getString("access_token", "");
    }

    @Override
    public long getTokenLoginTime() {
        return mPrefs.getLong("login_time", 0);
    }

    @Override
    public long getTokenCurrentTime() {
        return mPrefs.getLong("current_time", 0);
    }

    @Override
    public String getTokenMacKey() {
        return mPrefs.getString("mac_key", "");
    }

    @Override
    public boolean isEncrypt() {
        return mPrefs.getBoolean("encrypt", false);
    }

    @Override
    public String getAppVersion() {
        // Client info falls back to "1.0", "android" and "WIFI" until saveClientInfo has run.
        return mPrefs.getString("app_version", "1.0");
    }

    @Override
    public String getDeviceName() {
        return mPrefs.getString("device_name", "android");
    }

    @Override
    public String getNetworkType() {
        return mPrefs.getString("network_type", "WIFI");
    }

    @Override
    public void saveEncrypt(boolean encrypt) {
        mPrefs.edit().putBoolean("encrypt", encrypt).apply();
    }

    @Override
    public void saveClientInfo(String appVersion, String deviceName, String networkType) {
        mPrefs.edit().putString("app_version", appVersion).putString("device_name", deviceName)
                .putString("network_type", networkType).apply();
    }

    @Override
    public void saveAuthInfo(long uid, String accessToken, long loginTime, long currentTime, String macKey) {
        // All five login values are written in one edit, so once applied a reader does not see a
        // uid from one login beside a token from another.
        mPrefs.edit().putLong("uid", uid).putString("access_token", accessToken).putLong("login_time", loginTime)
                .putLong("current_time", currentTime).putString("mac_key", macKey).apply();
    }
}
