package nd.sdp.android.im.sdk.im.conversation;


public interface IConversationExt_Up extends IConversationExt {
    /** Time (ms) the conversation was pinned; 0 when not pinned. */
    long getUpTime();

    void setUpTime(long upTime);
}
