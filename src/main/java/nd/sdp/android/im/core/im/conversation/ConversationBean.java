/*
 * A row of the conversation table, mapped through the ORM's annotations. The conversation id is
 * the primary key and comes from the caller, not from auto-increment. The other fields summarize
 * the conversation for the list: who it is with, its type code, its last message and its unread
 * count. ConversationImpl changes these fields and saves them.
 */
package nd.sdp.android.im.core.im.conversation;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/** A conversation as the user's database keeps it. */
@Table(name = "conversation")
public class ConversationBean {
    @Id(column = "conversation_id")
    @NoAutoIncrement
    private String conversationId;
    @Column(column = "chatter_uri")
    private String chatterUri;
    /**
     * Holds an EntityGroupType value as an int; ConversationImpl turns it back into the enum with
     * EntityGroupType.getByValue.
     */
    @Column(column = "type")
    private int type;
    @Column(column = "entity_group_id")
    private String entityGroupId;
    /**
     * Holds the time of the newest message in milliseconds; ConversationImpl.compareTo orders
     * conversations by it, newest first.
     */
    @Column(column = "last_msg_time")
    private long lastMsgTime;
    /**
     * Counts received messages that are neither read nor from the signed-in user; it drops to 0
     * when all messages are marked read or deleted.
     */
    @Column(column = "unread")
    private int unread;
    @Column(column = "last_msg_id")
    private String lastMsgId;

    public ConversationBean() {
    }

    public ConversationBean(String conversationId, String chatterUri, int type) {
        this.conversationId = conversationId;
        this.chatterUri = chatterUri;
        this.type = type;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getChatterUri() {
        return chatterUri;
    }

    public int getType() {
        return type;
    }

    public String getEntityGroupId() {
        return entityGroupId;
    }

    public void setEntityGroupId(String entityGroupId) {
        this.entityGroupId = entityGroupId;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    /** The local id of the last message, or null when the conversation has none. */
    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
