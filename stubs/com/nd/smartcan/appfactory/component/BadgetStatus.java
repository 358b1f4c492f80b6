package com.nd.smartcan.appfactory.component;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * Stand-in for the host's badge state: shown or not, its text and its kind.
 */
public class BadgetStatus {

    private boolean mIsVisible;
    private String mMessage;
    private ProtocolConstant.TYPE_BADGET mType;

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setIsVisible(boolean isVisible) {
        mIsVisible = isVisible;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setType(ProtocolConstant.TYPE_BADGET type) {
        mType = type;
    }
}
