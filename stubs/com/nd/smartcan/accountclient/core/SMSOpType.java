package com.nd.smartcan.accountclient.core;

/**
 * Stand-in for the sign-in service's verify code purposes.
 */
public enum SMSOpType {
    REGISTER(0),
    RESETPWD(1);

    public final int id;

    SMSOpType(int id) {
        this.id = id;
    }
}
