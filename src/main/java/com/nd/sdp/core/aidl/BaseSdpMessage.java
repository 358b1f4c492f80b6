/*
 * Holds the transport fields of one message and moves them between processes as a Parcel and to
 * disk as JSON. The Parcel constructor reads the fields in the exact order writeToParcel writes
 * them, and CREATOR rebuilds messages on the receiving side. The JSON form carries only the six
 * id, time and sender fields, so after fromJson, rawMessage is null and resend is 0.
 */
package com.nd.sdp.core.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

/** The fields of a message that the core needs; the IM layer's messages extend it. */
public class BaseSdpMessage implements IMessage {

    protected String conversationId;
    protected long msgId;
    protected long inboxMsgId;
    protected long time;
    protected String sender;
    protected String localMsgID;
    protected String rawMessage;
    /**
     * Stored as given by setResendAndSave; it travels in the Parcel but not in the JSON form.
     */
    protected int resend;

    public BaseSdpMessage() {
    }

    /**
     * The read order must match writeToParcel. A Parcel has no field names, so reading a long
     * where a string was written would shift every later field.
     */
    protected BaseSdpMessage(Parcel in) {
        conversationId = in.readString();
        msgId = in.readLong();
        inboxMsgId = in.readLong();
        time = in.readLong();
        sender = in.readString();
        localMsgID = in.readString();
        rawMessage = in.readString();
        resend = in.readInt();
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public long getInboxMsgId() {
        return inboxMsgId;
    }

    public void setInboxMsgId(long inboxMsgId) {
        this.inboxMsgId = inboxMsgId;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    @Override
    public String getLocalMsgID() {
        return localMsgID;
    }

    public void setLocalMsgID(String localMsgID) {
        this.localMsgID = localMsgID;
    }

    @Override
    public String getRawMessage() {
        return rawMessage;
    }

    public void setRawMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }

    public int getResend() {
        return resend;
    }

    @Override
    public void setResendAndSave(int resend) {
        this.resend = resend;
    }

    /** The fields as JSON, for the packets kept on disk. */
    public String toJson() {
        JSONObject json = new JSONObject();
        // fromJson reads these same keys, so renaming one here leaves packets already stored on
        // disk unreadable.
        json.put("conv_id", conversationId);
        json.put("msg_id", msgId);
        json.put("inbox_msg_id", inboxMsgId);
        json.put("time", time);
        json.put("sender", sender);
        json.put("local_id", localMsgID);
        return json.toJSONString();
    }

    /**
     * getLongValue yields 0 for a missing key and getString yields null. For example, stored text
     * without msg_id comes back with msgId 0.
     */
    public static BaseSdpMessage fromJson(String text) {
        JSONObject json = JSONObject.parseObject(text);
        BaseSdpMessage message = new BaseSdpMessage();
        message.conversationId = json.getString("conv_id");
        message.msgId = json.getLongValue("msg_id");
        message.inboxMsgId = json.getLongValue("inbox_msg_id");
        message.time = json.getLongValue("time");
        message.sender = json.getString("sender");
        message.localMsgID = json.getString("local_id");
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationId);
        dest.writeLong(msgId);
        dest.writeLong(inboxMsgId);
        dest.writeLong(time);
        dest.writeString(sender);
        dest.writeString(localMsgID);
        dest.writeString(rawMessage);
        dest.writeInt(resend);
    }

    /**
     * Android looks up this static CREATOR field to rebuild objects from a Parcel; as written it
     * always produces a plain BaseSdpMessage.
     */
    public static final Parcelable.Creator<BaseSdpMessage> CREATOR = new Parcelable.Creator<BaseSdpMessage>() {
        @Override
        public BaseSdpMessage createFromParcel(Parcel source) {
            return new BaseSdpMessage(source);
        }

        @Override
        public BaseSdpMessage[] newArray(int size) {
            return new BaseSdpMessage[size];
        }
    };
}
