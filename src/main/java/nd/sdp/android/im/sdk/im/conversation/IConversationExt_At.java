package nd.sdp.android.im.sdk.im.conversation;

public interface IConversationExt_At extends IConversationExt {
    java.util.ArrayList<AtMeInfo> getAtMsgList();
}
