package nd.sdp.android.im.sdk.im.conversation;

import java.util.ArrayList;

public interface IConversationExt_At extends IConversationExt {
    /** The messages in the conversation that mention me, oldest first. */
    ArrayList<AtMeInfo> getAtMsgList();
}
