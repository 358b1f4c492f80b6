/*
 * Holds the single ConversationManager for the process, made when the enum is first loaded.
 */
package nd.sdp.android.im.core;

import nd.sdp.android.im.core.im.conversation.ConversationManager;

/** The SDK's conversation manager. */
public enum IMSDKInstanceHolder {
    INSTANCE;

    private final ConversationManager mConversationManager = new ConversationManager();

    public ConversationManager getConversationManager() {
        return mConversationManager;
    }
}
