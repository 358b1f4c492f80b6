package com.nd.android.sdp.im_plugin_sdk.group_ad;

import android.content.Context;

import com.nd.android.sdp.im_plugin_sdk.PluginClass;

/** Stand-in for the maker's chat plug-in SDK: the group ad plug-in of a group chat. */
public interface IGroupAdFunction {
    /** The group chat with the gid is open and may show its ad. */
    void afterCheckNoTip(Context context, PluginClass pluginClass, String gid);

    /** The person touched the chat. */
    void onUserInteraction(PluginClass pluginClass);
}
