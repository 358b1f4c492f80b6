package com.nd.android.sdp.common.photopicker.utils;

/** Stand-in for the photo picker library: a picture that could not be scaled. */
public class ScaleException extends Exception {
    public ScaleException(String message) {
        super(message);
    }
}
