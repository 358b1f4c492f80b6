package nd.sdp.android.im.sdk.im.conversation;

public interface IConversationExt_Receipt extends IConversationExt {
    long getMsgId();
}
