package nd.sdp.android.im.sdk.im.conversation;


public interface IConversationExt_Listener extends IConversationExt {
    /** Whether the conversation is only listened to (no reply box). */
    boolean isListener();
}
