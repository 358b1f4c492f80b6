/*
 * Keeps three given token strings; getCurrentTime returns the device's clock.
 */
package com.nd.smartcan.accountclient.core;

import java.util.Date;

/**
 * Stand-in for the sign-in service's MAC token of the current user.
 */
public class MacToken {

    private final String mAccessToken;
    private final String mMacKey;
    private final String mRefreshToken;

    public MacToken(String accessToken, String macKey, String refreshToken) {
        mAccessToken = accessToken;
        mMacKey = macKey;
        mRefreshToken = refreshToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getMacKey() {
        return mMacKey;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public Date getCurrentTime() {
        return new Date();
    }
}
