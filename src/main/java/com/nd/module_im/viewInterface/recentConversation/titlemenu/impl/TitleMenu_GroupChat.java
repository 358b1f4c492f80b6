/*
 * Title-menu entry that opens the create-group screen. It stays in the overflow menu and is
 * ordered under "group_chat".
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.nd.module_im.R;


/** Starts a group chat with picked friends. */
public class TitleMenu_GroupChat extends TitleMenu_Base {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_title_menu_group_chat);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_menu_icon_group_chat;
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public void onClick(Context context) {
        // Launching is delegated to CreateGroupActivity.start, so this entry adds no intent flags
        // of its own, unlike the entries that build their intent here.
        com.nd.module_im.group.activity.CreateGroupActivity.start(context);
    }

    @Override
    public String getSortName() {
        return "group_chat";
    }
}
