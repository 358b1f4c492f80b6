package com.nd.sdp.core.aidl;

import android.os.Parcelable;

/** A conversation message as the core (transport) sees it. */
public interface IMessage extends Parcelable {
    String getConversationId();

    /** The server's id of the message in its conversation (0 until sent). */
    long getMsgId();

    /** The id of the message in the receiver's inbox (0 for a message of one's own). */
    long getInboxMsgId();

    long getTime();

    String getSender();

    /** The id the sender gave the message before the server had it. */
    String getLocalMsgID();

    /** The message as it goes over the line. */
    String getRawMessage();

    /** Marks the message as sent again and saves that. */
    void setResendAndSave(int resend);
}
