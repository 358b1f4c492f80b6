package com.nd.android.sdp.common.photoviewpager.callback;

public interface OnFinishListener {
}
