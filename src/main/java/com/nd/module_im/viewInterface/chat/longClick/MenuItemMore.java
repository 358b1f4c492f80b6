/*
 * Offered for every non-control message, burn-after-read ones included; a click passes the message
 * to the multi-select callback.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;

import com.nd.module_im.R;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;

import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** Turns the chat to multi-select with this message ticked. */
public class MenuItemMore extends BaseMenuItem {
    /**
     * Set from outside after construction, and null until setMultiCallback is called.
     */
    private ChatMultiCheckCallback callback;

    public MenuItemMore() {
        super(R.string.im_chat_more);
    }

    public void setMultiCallback(ChatMultiCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    protected boolean accepts(ISDPMessage message) {
        return !(message instanceof IControlMessage);
    }

    @Override
    public void onClick(Activity context) {
        // Without a callback the item still shows, but clicking it does nothing.
        if (callback != null) {
            callback.onMultiCheck(message);
        }
    }
}
