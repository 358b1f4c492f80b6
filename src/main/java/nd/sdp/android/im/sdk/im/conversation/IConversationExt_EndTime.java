package nd.sdp.android.im.sdk.im.conversation;


public interface IConversationExt_EndTime extends IConversationExt {
    /** Time (ms) of the newest message shown; the conversation list sorts by it. */
    long getEndTime();
}
