package com.nd.android.sdp.im_plugin_sdk;

public interface IBottomFunction {
}
