/*
 * Holds a conversation with one person. Its server conversation id is simply its own conversation
 * id. Each instance owns one MessageBurner, bound to it, which runs the burn-after-read timers.
 */
package nd.sdp.android.im.core.im.conversation;

import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.conversation.IMessageBurner;

/** A conversation with one person. */
public class P2PConversationImpl extends ConversationImpl implements IConversation_P2P {

    private final MessageBurner mBurner = new MessageBurner(this);

    public P2PConversationImpl(ConversationBean bean) {
        super(bean);
    }

    @Override
    public String getServerConversationId() {
        return getConversationId();
    }

    @Override
    public IMessageBurner getMessageBurner() {
        return mBurner;
    }
}
