package com.nd.smartcan.core.restful;

/**
 * Stand-in for the host REST client's HTTP status of a failed call.
 */
public class Status {

    private final int mCode;

    public Status(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
