package nd.sdp.android.im.sdk.im.conversation;


public interface IConversationExt_Receipt extends IConversationExt {
    /** Id of the newest message the partner has read. */
    long getMsgId();
}
