/*
 * Builds the chat bottom menu for the burn-after-reading setup. The menu holds small video,
 * camera, photo and a burn toggle. The camera action comes from the ChatBottomView, and the toggle
 * action and current state come from the IBurnModeManager.
 */
package com.nd.module_im.viewInterface.burn;

import android.support.annotation.NonNull;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class BurnBottomFactory implements IChatBottomFactory {

    private ChatBottomView bottomView;
    private IBurnModeManager burnModeManager;

    public BurnBottomFactory(ChatBottomView bottomView, IBurnModeManager burnModeManager) {
        this.bottomView = bottomView;
        this.burnModeManager = burnModeManager;
    }

    @Override
    @NonNull
    public List<IBottomFunction> getMenus(IConversation conversation) {
        // A new list is built on every call, so isBurn() is read fresh each time menus are
        // requested.
        return new BottomMenuBuilder()
                .enableSmallVideo()
                .enableCamera(bottomView.getCameraAction())
                .enablePhoto()
                .enableBurn(burnModeManager.switchBurn(), burnModeManager.isBurn())
                .build();
    }
}
