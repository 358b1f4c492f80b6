package com.nd.smartcan.core.restful;

/**
 * Stand-in for the host REST client's failure: an HTTP status and the server's error body.
 */
public class ResourceException extends Exception {

    private final Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;

    public ResourceException(int code, String message) {
        super(message);
        mStatus = new Status(code);
    }

    public ResourceException(Status status) {
        this(status.getCode(), null);
    }

    public ResourceException(Throwable cause) {
        super(cause);
        mStatus = new Status(-1);
    }

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public void setExtraErrorInfo(ExtraErrorInfo info) {
        mExtraErrorInfo = info;
    }
}
