package nd.sdp.android.im.sdk.im.enumConst;

import android.text.TextUtils;

import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserCache;
import nd.sdp.android.im.contact.psp.MyOfficialAccounts;

/** The kind of party a URI names: a person, a group, a public account or an agent. */
public enum MessageEntity {
    PERSON(0), GROUP(1), PUBLIC_NUMBER(2), SYSTEM(3), APP_AGENT(4), GROUP_AGENT(5), FRIEND_AGENT(6), PSP_AGENT(7),
    /** The file assistant, the user's chat with his own devices. */
    FILE_ASSISTANT(8);

    private final int mValue;

    MessageEntity(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static MessageEntity getByValue(int value) {
        for (MessageEntity e : values()) {
            if (e.mValue == value) {
                return e;
            }
        }
        return null;
    }

    /** The file assistant's URI. */
    public static final String FILE_ASSISTANT_URI = "281474976720003";

    /** The sender of the IM server's own notices (a group renamed, members added): no person. */
    public static final String SYSTEM_URI = "0";

    /** The kind of the URI; null when it is empty. */
    public static MessageEntity getType(String uri, boolean isGroup) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        if (isGroup) {
            return GROUP;
        }
        if (FILE_ASSISTANT_URI.equals(uri)) {
            return FILE_ASSISTANT;
        }
        if (SYSTEM_URI.equals(uri)) {
            return SYSTEM;
        }
        AgentUser agent = AgentUserCache.INSTANCE.get(uri);
        if (agent != null) {
            return agent.getEntity();
        }
        if (MyOfficialAccounts.INSTANCE.isPspUri(uri)) {
            return PUBLIC_NUMBER;
        }
        return PERSON;
    }

    /**
     * The conversation with the contact of this kind (a group's gid, else a URI) that the
     * device has; a group's conversation is made from the group's conversation id when the
     * group is known. Null when there is none.
     */
    public nd.sdp.android.im.sdk.im.conversation.IConversation getConversation(String contactId) {
        if (TextUtils.isEmpty(contactId)) {
            return null;
        }
        nd.sdp.android.im.core.im.conversation.ConversationManager manager =
                nd.sdp.android.im.core.IMSDKInstanceHolder.INSTANCE.getConversationManager();
        if (this == GROUP) {
            long gid;
            try {
                gid = Long.parseLong(contactId);
            } catch (NumberFormatException e) {
                return null;
            }
            nd.sdp.android.im.sdk.group.Group group =
                    nd.sdp.android.im.sdk._IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
            if (group == null || TextUtils.isEmpty(group.getConvid())) {
                return null;
            }
            return manager.createNewConversation(group.getConvid(), contactId, EntityGroupType.GROUP);
        }
        return manager.getConversationByUri(contactId);
    }

    /** The agent the URI names, or null. */
    public static AgentUser getAgentUser(String uri) {
        return AgentUserCache.INSTANCE.get(uri);
    }
}
