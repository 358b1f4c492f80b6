/*
 * Opens the file-assistant chat. loadConversation falls back to the fixed URI when no contact was
 * given, reuses an existing conversation found by conversation id, and otherwise opens a
 * point-to-point one. Its bottom menu offers only photo, camera and file.
 */
package com.nd.module_im.im.fragment;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/** The file assistant: a chat with the user's own devices, for files and pictures. */
public class ChatFragment_FileAssistant extends ChatFragment {

    /** The file assistant's URI. */
    public static final String FILE_ASSISTANT_URI = "281474976720003";

    @Override
    protected IConversation loadConversation() {
        // Filling in the default contact here means the point-to-point fallback below always has a
        // contact to open.
        if (mContactId == null) {
            mContactId = FILE_ASSISTANT_URI;
        }
        // A null conversation id skips the lookup, and a lookup that finds nothing also falls
        // through to openP2PConversation.
        IConversation c = mConversationId == null ? null : _IMManager.instance.getConversation(mConversationId);
        return c != null ? c : _IMManager.instance.openP2PConversation(mContactId);
    }

    @Override
    protected IChatBottomFactory getBottomFactory() {
        return new IChatBottomFactory() {
            @Override
            public List<IBottomFunction> getMenus(IConversation conversation) {
                // The menu is rebuilt on each getMenus call, and the camera action is read from
                // mBottomView at that moment.
                return new BottomMenuBuilder()
                        .enablePhoto()
                        .enableCamera(mBottomView.getCameraAction())
                        .enableFile()
                        .build();
            }
        };
    }
}
