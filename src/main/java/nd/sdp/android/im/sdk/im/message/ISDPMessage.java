package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/** A message of a conversation. */
public interface ISDPMessage {
    String getConversationId();

    /** The server's id of the message in its conversation (0 until sent). */
    long getMsgId();

    /** The id the message has on this device from its making. */
    String getLocalMsgID();

    /** The URI of the sender. */
    String getSender();

    long getTime();

    boolean isFromSelf();

    boolean isRead();

    boolean isBurn();

    MessageStatus getStatus();

    /** The MIME type of the content, e.g. text/plain. */
    String getContentType();

    String getRawMessage();

    int getRecallFlag();

    boolean isNeedNotify();

    String getExtraValue(String key);

    void addExtValue(String key, String value, boolean save);

    void removeExtraValue(String key, boolean save);
}
