/*
 * Chat screen for a public account: the conversation comes from the given conversation id or,
 * failing that, from the followed account whose uri is the contact id, and the bottom menu offers
 * only photos.
 */
package com.nd.module_im.psp.ui.activity;

import android.text.TextUtils;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;

import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/** A chat with a public account the user follows: its conversation is the account's. */
public class ChatFragment_Psp extends ChatFragment {

    @Override
    protected IConversation loadConversation() {
        String convId = mConversationId;
        // The account is looked up only when no conversation id was passed; an unknown account
        // leaves the id null and the method returns null.
        if (TextUtils.isEmpty(convId) && !TextUtils.isEmpty(mContactId)) {
            OfficialAccountDetail detail = MyOfficialAccounts.INSTANCE.getOfficialAccountByUri(mContactId);
            convId = detail == null ? null : detail.getConv_id();
        }
        if (TextUtils.isEmpty(convId)) {
            return null;
        }
        IConversation c = _IMManager.instance.getConversation(convId);
        // An existing conversation is reused; otherwise one is opened as a one-to-one (P2P) chat
        // with the contact id.
        return c != null ? c : _IMManager.instance.openConversation(convId, mContactId, EntityGroupType.P2P);
    }

    @Override
    protected IChatBottomFactory getBottomFactory() {
        return new IChatBottomFactory() {
            @Override
            public List<IBottomFunction> getMenus(IConversation conversation) {
                return new BottomMenuBuilder().enablePhoto().build();
            }
        };
    }
}
