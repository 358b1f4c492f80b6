/*
 * Supplies the groups entry of the contacts page. It gives the sort key "2" and sort name "group",
 * takes its label and icon from resources, and on click opens the screen that lists the user's
 * groups.
 */
package com.nd.module_im.viewInterface.contact.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.R;
import com.nd.module_im.viewInterface.contact.IContactDisplayItem;

/** The user's groups. */
public class ContactDisplayItem_Group implements IContactDisplayItem {

    @Override
    public String getSortKey() {
        return "2";
    }

    @Override
    public String getSortName() {
        return "group";
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_contact_group);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_contact_icon_group;
    }

    @Override
    public void onClick(Context context) {
        Intent intent = new Intent(context, com.nd.module_im.group.activity.MyGroupsActivity.class);
        // The new-task flag is needed only when the context is not an Activity, because Android
        // refuses to start an activity from such a context without it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
