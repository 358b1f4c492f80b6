/*
 * Holds one conversation message as the server keeps it, as immutable values set once in the
 * constructor: sender id, conversation message id, time, content text and recall flag.
 */
package com.nd.sdp.core.aidl;

/** A message of a conversation as the server keeps it. */
public class SDPConvMessage {
    private final String senderUid;
    private final long convMsgId;
    private final long msgTime;
    private final String content;
    /**
     * Kept as the raw int the constructor received; this class gives the value no meaning.
     */
    private final int recallFlag;

    public SDPConvMessage(String senderUid, long convMsgId, long msgTime, String content, int recallFlag) {
        this.senderUid = senderUid;
        this.convMsgId = convMsgId;
        this.msgTime = msgTime;
        this.content = content;
        this.recallFlag = recallFlag;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public long getConvMsgId() {
        return convMsgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getContent() {
        return content;
    }

    public int getRecallFlag() {
        return recallFlag;
    }
}
