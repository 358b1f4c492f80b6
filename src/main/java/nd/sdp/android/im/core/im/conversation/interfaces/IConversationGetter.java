package nd.sdp.android.im.core.im.conversation.interfaces;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/** Finds (or makes) the conversation with an entity. */
public interface IConversationGetter {
    IConversation getConversation(String entityId);
}
