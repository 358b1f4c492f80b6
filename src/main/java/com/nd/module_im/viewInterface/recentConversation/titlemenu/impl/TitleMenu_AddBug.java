/*
 * Title-menu entry that opens a chat with the feedback user id set in IMComConfig, titled with the
 * configured feedback name. It stays in the overflow menu and is ordered under the name "bug".
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.nd.module_im.R;


/** Reports a problem: a chat with the feedback account. */
public class TitleMenu_AddBug extends TitleMenu_Base {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_title_menu_bug);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_menu_icon_bug;
    }

    @Override
    public int getShowAsAction() {
        // SHOW_AS_ACTION_NEVER keeps the entry in the overflow menu and never shows it as an
        // action-bar button.
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public void onClick(Context context) {
        com.nd.module_im.common.utils.ActivityUtil.goChatActivity(context,
                com.nd.module_im.appFactoryComponent.IMComConfig.getBugFeedBackUid(), null,
                com.nd.module_im.appFactoryComponent.IMComConfig.getBugFeedBackName(), false);
    }

    @Override
    public String getSortName() {
        return "bug";
    }
}
