/*
 * Builds the display text for stream messages as file or folder received strings. For an
 * IStreamMessage the upper 32 bits of the message time are scaled and formatted. A resource string
 * is then filled with that time, the file name and, for messages sent by the local user, the chat
 * partner's cached display name. Null messages give an empty string and other message types their
 * raw text, both with flag true.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.util.ConversationUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IStreamMessage;

import rx.Observable;
import rx.functions.Func1;

public class StreamMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected String getContent(Context context, ISDPMessage message) {
        return message.getRawMessage();
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(final Context context, final ISDPMessage message) {
        final Observable<Pair<Boolean, CharSequence>> result;
        if (message == null) {
            result = Observable.just(Pair.create(true, (CharSequence) ""));
        } else if (message instanceof IStreamMessage) {
            final IStreamMessage streamMessage = (IStreamMessage) message;
            long time = message.getTime();
            // Keeps the upper 32 bits of the message time and multiplies them by 1000 before
            // formatting, so a time whose upper word is 5 gives 5000.
            time = (time >> 32) * 1000;
            final String timeStr = TimeUtils.getTimeString(time);
            if (message.isFromSelf()) {
                IConversation conversation = ConversationUtils.getConversationFromCache(message.getConversationId());
                // Without a cached conversation the partner cannot be named, so the raw message is
                // shown with flag true.
                if (conversation == null) {
                    result = Observable.just(Pair.create(true, (CharSequence) message.getRawMessage()));
                } else {
                    String chatterURI = conversation.getChatterURI();
                    // The flag comes from the NameValue's first element, so base paths that filter
                    // or AND on it follow this lookup.
                    result = ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, chatterURI)
                            .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                                @Override
                                public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                                    String dest = nameValue.second.toString();
                                    // Type 0 selects the file resource and any other type the
                                    // folder resource; each is filled with the time, the partner
                                    // name and the file name, in that order.
                                    if (streamMessage.getType() == 0) {
                                        return Pair.create(nameValue.first, (CharSequence) context.getString(R.string.im_chat_file_received_other, timeStr, dest, streamMessage.getFileName()));
                                    } else {
                                        return Pair.create(nameValue.first, (CharSequence) context.getString(R.string.im_chat_folder_received_other, timeStr, dest, streamMessage.getFileName()));
                                    }
                                }
                            });
                }
            } else {
                //其他人发的消息
                if (streamMessage.getType() == 0) {
                    result = Observable.just(Pair.create(true, (CharSequence) context.getString(R.string.im_chat_file_received, timeStr, streamMessage.getFileName())));
                } else {
                    result = Observable.just(Pair.create(true, (CharSequence) context.getString(R.string.im_chat_folder_received, timeStr, streamMessage.getFileName())));
                }
            }
        } else {
            result = Observable.just(Pair.create(true, (CharSequence) message.getRawMessage()));
        }
        return result;
    }
}
