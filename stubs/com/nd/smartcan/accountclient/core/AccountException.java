package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.ExtraErrorInfo;

/**
 * Stand-in for the account client's failure (wrong password, no current user).
 */
public class AccountException extends Exception {

    private Code mCode;

    public AccountException(String message) {
        super(message);
    }

    public AccountException(Code code, String message) {
        super(message);
        mCode = code;
    }

    /** The error code of the sign-in service, or null. */
    public Code getCode() {
        return mCode;
    }

    /** The error details of the sign-in service's answer; null when no answer came. */
    public ExtraErrorInfo getErrorInfo() {
        return mCode == null ? null : new ExtraErrorInfo(mCode.name(), getMessage());
    }
}
