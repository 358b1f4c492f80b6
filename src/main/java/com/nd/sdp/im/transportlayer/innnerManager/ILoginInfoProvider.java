/*
 * Declares the login data the transport reads: user id, token, MAC, nonce, client details and the
 * encryption flag, plus setters for client and auth source data, a calculation step, a reset and a
 * validity check.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

/** The user's login data and the MAC signature of the socket login. */
public interface ILoginInfoProvider {
    long getUserID();

    String getAccessToken();

    String getMac();

    String getNonce();

    String getDeviceName();

    String getNetworkType();

    String getAppVersion();

    boolean isEncryptTransport();

    void setEncryptTransport(boolean pEncrypt);

    void setClientInfoData(String pAppVersion, String pDeviceName, String pNetworkType);

    void setAuthSourceData(long pUid, String pAccessToken, long pLoginTime, long pCurrentTime, String pMacKey);

    void calcAuthData();

    void clearData();

    boolean isAuthArgumentValid();
}
