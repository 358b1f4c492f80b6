/*
 * Title-menu entry that opens the user search screen. It stays in the overflow menu and is ordered
 * under the name "add_friend".
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.nd.module_im.R;


/** Finds people to add as friends. */
public class TitleMenu_AddFrnd extends TitleMenu_Base {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_title_menu_add_friend);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_menu_icon_add_friend;
    }

    @Override
    public int getShowAsAction() {
        // The entry never appears as an action-bar button, only in the overflow menu.
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public void onClick(Context context) {
        start(context, new Intent(context, com.nd.module_im.common.activity.SearchUserActivity.class));
    }

    @Override
    public String getSortName() {
        return "add_friend";
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android rejects
     * startActivity from such a context without it. An Activity context launches in its own task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
