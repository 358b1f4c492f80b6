package com.nd.sdp.im.transportlayer.Utils;

/** Where the login data of the IM connection is kept between runs. */
public interface IAuthSaveContentProvider {
    long getUserID();

    String getAccessToken();

    long getTokenLoginTime();

    long getTokenCurrentTime();

    String getTokenMacKey();

    boolean isEncrypt();

    String getAppVersion();

    String getDeviceName();

    String getNetworkType();

    void saveEncrypt(boolean encrypt);

    void saveClientInfo(String appVersion, String deviceName, String networkType);

    void saveAuthInfo(long uid, String accessToken, long loginTime, long currentTime, String macKey);
}
