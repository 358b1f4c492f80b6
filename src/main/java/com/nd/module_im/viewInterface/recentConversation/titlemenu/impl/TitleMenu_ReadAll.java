/*
 * Title-menu entry that marks the messages of every conversation read. It stays in the overflow
 * menu and is ordered under "read_all".
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.nd.module_im.R;


/** Marks every conversation read. */
public class TitleMenu_ReadAll extends TitleMenu_Base {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_title_menu_read_all);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_menu_icon_read_all;
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public void onClick(Context context) {
        // Walks each conversation that the IM manager returns and marks all its messages read.
        // With no conversations it does nothing. The loop runs on the caller's thread.
        for (nd.sdp.android.im.sdk.im.conversation.IConversation c : nd.sdp.android.im.sdk._IMManager.instance.getAllConversations()) {
            c.markAllMessagesAsRead();
        }
    }

    @Override
    public String getSortName() {
        return "read_all";
    }
}
