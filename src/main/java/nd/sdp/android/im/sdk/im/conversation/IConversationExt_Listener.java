package nd.sdp.android.im.sdk.im.conversation;

public interface IConversationExt_Listener extends IConversationExt {
    boolean isListener();
}
