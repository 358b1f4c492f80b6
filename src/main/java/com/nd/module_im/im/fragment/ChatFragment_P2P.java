/*
 * Specializes the shared chat fragment for one-to-one chats through three hooks: how the
 * conversation is found, what the title is looked up as, and which bottom-menu functions appear.
 * loadConversation tries the conversation id first and falls back to opening a conversation from
 * the contact id. The bottom factory builds a fresh list each time getMenus is called, from the
 * conversation passed in.
 */
package com.nd.module_im.im.fragment;

import android.text.TextUtils;

import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import rx.functions.Action0;

/** A chat with a person: the device's conversation, or one the server names. */
public class ChatFragment_P2P extends ChatFragment {

    @Override
    protected IConversation loadConversation() throws Exception {
        // An id that is set but unknown to the manager does not fail. Control falls through to the
        // contact id, so a stale conversation id still opens the chat when mContactId is present.
        if (!TextUtils.isEmpty(mConversationId)) {
            IConversation c = _IMManager.instance.getConversation(mConversationId);
            if (c != null) {
                return c;
            }
        }
        // Null here means neither id led to a conversation, and the base fragment handles that
        // result.
        return TextUtils.isEmpty(mContactId) ? null : _IMManager.instance.openP2PConversation(mContactId);
    }

    /** A chat opened by the person's id alone (a link, a member's card) is titled with their name. */
    @Override
    protected ContactCacheType getTitleType() {
        return ContactCacheType.USER;
    }

    @Override
    protected IChatBottomFactory getBottomFactory() {
        return new IChatBottomFactory() {
            @Override
            public List<IBottomFunction> getMenus(IConversation conversation) {
                BottomMenuBuilder builder = new BottomMenuBuilder()
                        .enablePhoto()
                        .enableCamera(mBottomView.getCameraAction())
                        .enableSmallVideo()
                        .enableFile()
                        .enableNetDisk(conversation)
                        .enableCollection()
                        .enableWriting()
                        .enableScrawl()
                        .enableAssignment(conversation)
                        .enableShake(new Action0() {
                            @Override
                            public void call() {
                                // Shake sends a SHAKING control message through the base
                                // fragment's send. MessageUtils.isShakeMessage recognizes the same
                                // kind of message later.
                                send(getMessageFactory().createControlMessage(
                                        nd.sdp.android.im.sdk.im.enumConst.ControlType.SHAKING));
                            }
                        });
                // The burn-after-reading entry is added only when a burn mode manager exists. Its
                // current state is passed in along with the switch action.
                if (mBurnModeManager != null) {
                    builder.enableBurn(mBurnModeManager.switchBurn(), mBurnModeManager.isBurn());
                }
                return builder.build();
            }
        };
    }
}
