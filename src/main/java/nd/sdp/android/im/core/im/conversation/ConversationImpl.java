package nd.sdp.android.im.core.im.conversation;

public class ConversationImpl {
}
