/*
 * Plain holder for an access token and a MAC key. Its fields carry the InjectMap names accessToken
 * and macKey, which runtime reflection can match against keyed data.
 */
package com.nd.cloudoffice.business.base;

public class VToken {

    @InjectMap(name = "accessToken")
    private String accessToken;
    @InjectMap(name = "macKey")
    private String macKey;

    public String getMacKey() {
        return macKey;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
