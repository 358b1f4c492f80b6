package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Stand-in for the page SDK's item badge: a message count and whether a tip shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemMsg {
    @JsonProperty("msg_count")
    private int msgCount;
    @JsonProperty("has_tip")
    private int hasTip;

    public int getMsgCount() {
        return msgCount;
    }

    /** 1 when a tip shows. */
    public int getHasTip() {
        return hasTip;
    }
}
