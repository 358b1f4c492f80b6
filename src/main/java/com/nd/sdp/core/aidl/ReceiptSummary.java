package com.nd.sdp.core.aidl;

/** How many members have not read a message yet. */
public class ReceiptSummary {
    private final long convMsgId;
    private final int unreadNum;

    public ReceiptSummary(long convMsgId, int unreadNum) {
        this.convMsgId = convMsgId;
        this.unreadNum = unreadNum;
    }

    public long getConvMsgId() {
        return convMsgId;
    }

    public int getUnreadNum() {
        return unreadNum;
    }
}
