package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat share SDK (not served): a shared message with its title, text and
 * thumbnail.
 */
public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject object) {
        mediaObject = object;
    }
}
