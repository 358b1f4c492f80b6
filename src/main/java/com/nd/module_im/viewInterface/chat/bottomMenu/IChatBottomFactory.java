/*
 * Gives the list of functions that a conversation's "+" panel shows, built for that one
 * conversation.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/** The items of a chat's "+" panel. */
public interface IChatBottomFactory {
    List<IBottomFunction> getMenus(IConversation conversation);
}
