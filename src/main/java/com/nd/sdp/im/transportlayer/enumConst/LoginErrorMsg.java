/*
 * Each constant holds the server's exact refusal text, so a refusal can be matched by comparing
 * its message with getDesc().
 */
package com.nd.sdp.im.transportlayer.enumConst;

/** The error messages the server gives a refused login. */
public enum LoginErrorMsg {
    UC_AUTH_INVALID_TIMESTAMP("UC/AUTH_INVALID_TIMESTAMP"),
    UC_AUTH_TOKEN_EXPIRED("UC/AUTH_TOKEN_EXPIRED"),
    UC_AUTH_INVALID_TOKEN("UC/AUTH_INVALID_TOKEN"),
    UC_AUTH_UNAVAILABLE_TOKEN("UC/AUTH_UNAVAILABLE_TOKEN"),
    AUTHDATA_ERROR("IMCORE/AUTHDATA_ERROR"),
    ENCRYPT_UNSUPPORTED("IMCORE/ENCRYPT_UNSUPPORTED");

    private final String mDesc;

    LoginErrorMsg(String desc) {
        mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }
}
