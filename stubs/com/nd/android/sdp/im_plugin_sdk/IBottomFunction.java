package com.nd.android.sdp.im_plugin_sdk;

import android.content.Context;

/** Stand-in for the maker's chat plug-in SDK: an item of the chat's "+" panel. */
public interface IBottomFunction {
    String getLabel(Context context);

    int getAppResId();

    void onClick(Context context);
}
