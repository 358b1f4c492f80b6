/*
 * Group conversation row: the name comes from the contact cache's GROUP entries and the avatar
 * from the GROUP kind, both keyed by the chatter URI that getContactId reads from the live
 * conversation. Unlike the base class, a click on the avatar goes to the avatar manager's click
 * handling for the group instead of opening the chat. The last message shows as its content
 * supplier renders it.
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
import com.nd.module_im.im.fragment.ChatFragment_Group;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;

/** The list row of a conversation with a group. */
public class RecentConversation_Group extends RecentConversation {

    public RecentConversation_Group(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_Group.class;
    }

    @Override
    public Observable<NameValue> getNameObservable(Context context) {
        // getContactId is null once the conversation is gone, and the cache is asked with that
        // null.
        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.GROUP, getContactId());
    }

    @Override
    public void showAvatar(ImageView target) {
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP, getContactId(), target, true);
    }

    @Override
    public void clickAvatar(Context context) {
        AvatarManger.instance.clickAvatar(MessageEntity.GROUP, getContactId(), context);
    }

    @Override
    protected Observable<CharSequence> doGetLastMsgContent(@NonNull Context context, @NonNull ISDPMessage message, int maxLines) {
        return getSuppliedContent(context, message, maxLines);
    }
}
