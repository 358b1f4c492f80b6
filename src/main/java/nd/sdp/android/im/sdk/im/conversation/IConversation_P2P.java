package nd.sdp.android.im.sdk.im.conversation;

/** A conversation with one person; its burn-after-read timers. */
public interface IConversation_P2P extends IConversation {
    String getServerConversationId();

    IMessageBurner getMessageBurner();
}
