package com.nd.android.sdp.im_plugin_sdk;

/** Stand-in for the maker's chat plug-in SDK: a screen that plug-ins keep their state in, by key. */
public interface PluginClass {
    void put(String key, Object value);

    Object get(String key);
}
