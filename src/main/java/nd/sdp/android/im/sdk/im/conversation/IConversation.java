package nd.sdp.android.im.sdk.im.conversation;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** A conversation: with a person (P2P) or in a group; its messages and its extras. */
public interface IConversation extends Comparable<IConversation> {
    String getConversationId();

    /** The URI of the person or group on the other side. */
    String getChatterURI();

    EntityGroupType getEntityGroupType();

    void sendMessage(ISDPMessage message);

    void resendMessage(ISDPMessage message);

    boolean deleteMessage(ISDPMessage message);

    boolean deleteAllMessages();

    /** The messages kept on the device sent before the time (newest last), at most count. */
    List<ISDPMessage> getLocalMessages(long beforeTime, int count);

    /** Asks the server for the messages before the given one (0: the latest); they arrive as received. */
    void getHistoryMessages(long beforeMsgId, int count);

    List<ISDPMessage> searchMessages(String keyword);

    ISDPMessage getLastMessage();

    long getLastMsgTime();

    int getUnreadMessageAmount();

    void markAllMessagesAsRead();

    <T extends IConversationExt> T getExtraInfo(Class<T> type);

    boolean saveOrUpdateExtraInfo(IConversationExt ext);

    boolean deleteExtraInfo(IConversationExt ext);
}
