package com.nd.android.sdp.common.photoviewpager.callback;

/** Stand-in for the photo viewer library: told when the viewer closes. */
public interface OnFinishListener {
    void onFinish();
}
