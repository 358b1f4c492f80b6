package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;

/** What a message shows in the chat, the conversation list, a notification and a merged forward. */
public interface IContentSupplier {
    Observable<CharSequence> getContentForChatObservable(Context context, ISDPMessage message);

    Observable<CharSequence> getContentForNotificationObservable(Context context, ISDPMessage message);

    Observable<CharSequence> getContentSummaryForMultiForward(Context context, ISDPMessage message, int size);

    /** The text, and whether it is final (true) or will be followed by a better one. */
    Observable<Pair<Boolean, CharSequence>> getContentForRecentConversationObservable(Context context, ISDPMessage message, int size);
}
