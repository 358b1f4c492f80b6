package com.nd.module_im.viewInterface.chat.chatListItem;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** The chat turns to multi-select, with the message first ticked. */
public interface ChatMultiCheckCallback {
    void onMultiCheck(ISDPMessage message);
}
