/*
 * A read-only variant: the conversation is looked up by conversation id alone, with no contact
 * fallback, and isInputEnabled returning false turns off the base fragment's input.
 */
package com.nd.module_im.im.fragment;

import android.text.TextUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/** The system's messages to the user: read only. */
public class ChatFragment_System extends ChatFragment {

    @Override
    protected IConversation loadConversation() {
        if (!TextUtils.isEmpty(mConversationId)) {
            return _IMManager.instance.getConversation(mConversationId);
        }
        return null;
    }

    @Override
    protected boolean isInputEnabled() {
        return false;
    }
}
