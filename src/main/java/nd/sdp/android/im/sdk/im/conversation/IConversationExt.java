package nd.sdp.android.im.sdk.im.conversation;

/** An extra of a conversation kept under a key (pinned, draft, @-me, no-disturb ...). */
public interface IConversationExt {
    String getKey();

    /** Whether it holds anything; an invalid extra is deleted on save. */
    boolean isValid();
}
