/*
 * Builds display text for control messages, with special handling for shake messages. A shake sent
 * by the local user names the chat partner found in the contact cache. A shake from someone else
 * shows a fixed string styled with the shake color, and every other message shows its raw text.
 * getContentForChatObservable is overridden and so skips the base recall and multi-language
 * handling.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

public class ControlMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected CharSequence getContent(Context context, ISDPMessage pMessage) {
        return pMessage.getRawMessage();
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(final Context context, ISDPMessage pMessage) {
        final Observable<Pair<Boolean, CharSequence>> result;
        // 当是抖动消息时
        if (MessageUtils.isShakeMessage(pMessage)) {
            // 当发送人是自己时
            if (pMessage.isFromSelf()) {
                //发送者显示
                IConversation conversation = ConversationUtils.getConversationFromCache(pMessage.getConversationId());
                // Without a cached conversation there is no partner URI, so the raw message is
                // shown with flag true.
                if (conversation == null) {
                    result = Observable.just(Pair.create(true, (CharSequence) pMessage.getRawMessage()));
                } else {
                    String chatterURI = conversation.getChatterURI();
                    // The flag comes from the NameValue's first element rather than a fixed true,
                    // so the base paths that filter or AND on it depend on this name lookup.
                    result = ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, chatterURI)
                            .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                                @Override
                                public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                                    String dest = nameValue.second.toString();
                                    return Pair.create(nameValue.first, (CharSequence) context.getString(R.string.im_chat_shake_me, dest));
                                }
                            });
                }
            } else {
                // 其他人发的消息
                String contentView = context.getString(R.string.im_chat_shake_other);
                // The string's full length and the shake color resource are passed to
                // IMStringUtils.getSpannedContent; the flag is always true for shakes from others.
                result = Observable.just(Pair.create(true, (CharSequence) IMStringUtils.getSpannedContent(context, contentView, contentView.length(), R.color.chatlist_shake_color, 0)));
            }
        } else {
            result = Observable.just(Pair.create(true, (CharSequence) pMessage.getRawMessage()));
        }

        return result;
    }


    @Override
    public Observable<CharSequence> getContentForChatObservable(Context context, ISDPMessage pMessage) {
        // Returns null, not an Observable, for a null message, so callers must check before
        // subscribing.
        if (pMessage == null) {
            return null;
        }
        CharSequence content;
        // 当消息是抖动消息时
        if (pMessage instanceof IControlMessage
                && ((IControlMessage) pMessage).getControlType() == ControlType.SHAKING) {
            content = context.getString(R.string.im_chat_shake);
        } else {
            content = pMessage.getRawMessage();
        }
        return Observable.just(content);
    }
}
