/*
 * One-to-one conversation row: the title comes from the contact cache's USER entries and the
 * avatar from the PERSON kind, both keyed by the chatter URI of the live conversation. A click on
 * the avatar keeps the base behaviour and opens the chat, like a click on the row. The last
 * message shows as its content supplier renders it, with no change.
 */
package com.nd.module_im.im.bean;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_P2P;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;

/** The list row of a conversation with one person. */
public class RecentConversation_P2P extends RecentConversation {

    public RecentConversation_P2P(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_P2P.class;
    }

    @Override
    public Observable<NameValue> getNameObservable(Context context) {
        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, getContactId());
    }

    @Override
    public void showAvatar(ImageView target) {
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, getContactId(), target, true);
    }

    @Override
    protected Observable<CharSequence> doGetLastMsgContent(@NonNull Context context, @NonNull ISDPMessage message, int maxLines) {
        return getSuppliedContent(context, message, maxLines);
    }
}
