/*
 * Title-menu entry that opens the chat screen hosting the file-assistant fragment, bound to the
 * file-assistant URI. The screen's title uses the same string resource as the entry's label. The
 * entry stays in the overflow menu.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.nd.module_im.R;


/** Opens the file assistant. */
public class TitleMenu_FileAssistant extends TitleMenu_Base {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_title_menu_file_assistant);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_menu_icon_file_assistant;
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public void onClick(Context context) {
        // getChatIntent builds the intent with FILE_ASSISTANT_URI as the chatter and
        // ChatFragment_FileAssistant as the fragment class. The title reuses the label string, so
        // the menu entry and the opened screen read the same.
        start(context, com.nd.module_im.common.utils.ActivityUtil.getChatIntent(context,
                com.nd.module_im.im.fragment.ChatFragment_FileAssistant.FILE_ASSISTANT_URI, null,
                context.getString(R.string.im_chat_title_menu_file_assistant),
                com.nd.module_im.im.fragment.ChatFragment_FileAssistant.class));
    }

    @Override
    public String getSortName() {
        return "file_assistant";
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, which Android requires
     * before such a context can start an activity.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
