package nd.sdp.android.im.core.im.conversation.interfaces;

public interface IConversationGetter {
}
