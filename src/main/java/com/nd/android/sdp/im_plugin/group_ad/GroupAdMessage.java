package com.nd.android.sdp.im_plugin.group_ad;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/** The row of a group ad in a chat's list: a message of the device only, holding the ad's view. */
public class GroupAdMessage extends SDPMessageImpl {

    private Object pluginExtra;

    public GroupAdMessage(long msgId) {
        super("group/ad");
        this.msgId = msgId;
    }

    public Object getPluginExtra() {
        return pluginExtra;
    }

    public void setPluginExtra(Object pluginExtra) {
        this.pluginExtra = pluginExtra;
    }

    @Override
    protected String encodeBody() {
        return "";
    }
}
