/*
 * Holds what the engine reports about a failed playback: an error type, a description and extra
 * detail, all set by the caller.
 */
package com.nd.hy.android.video.engine.model;

/** Why playing failed: the type, a description, and extra detail from the engine. */
public class ErrorInfo {
    /**
     * Starts as UNKNOWN so that a failure with no type set still has one; the text fields start as
     * null.
     */
    private PlayErrorType errorType = PlayErrorType.UNKNOWN;
    private String errorDesc;
    private String extraInfo;

    public PlayErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(PlayErrorType errorType) {
        this.errorType = errorType;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
