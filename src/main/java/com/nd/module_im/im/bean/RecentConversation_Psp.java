/*
 * Public-account conversation row: the name comes from the contact cache's PSP entries and the
 * avatar from the PUBLIC_NUMBER kind, both keyed by the chatter URI of the live conversation. A
 * click on the row or on the avatar opens the chat with ChatFragment_Psp as its screen. The last
 * message shows as its content supplier renders it.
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
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;

/** The list row of a conversation with a public account. */
public class RecentConversation_Psp extends RecentConversation {

    public RecentConversation_Psp(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_Psp.class;
    }

    @Override
    public Observable<NameValue> getNameObservable(Context context) {
        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.PSP, getContactId());
    }

    @Override
    public void showAvatar(ImageView target) {
        AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, getContactId(), target, true);
    }

    @Override
    protected Observable<CharSequence> doGetLastMsgContent(@NonNull Context context, @NonNull ISDPMessage message, int maxLines) {
        return getSuppliedContent(context, message, maxLines);
    }
}
