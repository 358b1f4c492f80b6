/*
 * Base of the long-press items. isEnable records the message and asks the subclass whether the
 * item applies, and onClick later acts on that recorded message.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** A menu item that acts on the message it was last enabled for. */
abstract class BaseMenuItem implements IChatListLongClickMenu {

    protected ISDPMessage message;
    private final int labelRes;

    BaseMenuItem(int labelRes) {
        this.labelRes = labelRes;
    }

    @Override
    public final boolean isEnable(ISDPMessage message) {
        // The message is stored before the null check, so a null call leaves it null. onClick and
        // conversation() rely on an earlier isEnable call with a real message.
        this.message = message;
        return message != null && accepts(message);
    }

    protected abstract boolean accepts(ISDPMessage message);

    @Override
    public String getLabel(Context context) {
        return context.getString(labelRes);
    }

    protected IConversation conversation() {
        return _IMManager.instance.getConversation(message.getConversationId());
    }
}
