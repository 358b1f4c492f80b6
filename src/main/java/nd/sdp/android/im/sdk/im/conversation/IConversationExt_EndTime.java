package nd.sdp.android.im.sdk.im.conversation;

public interface IConversationExt_EndTime extends IConversationExt {
    long getEndTime();
}
