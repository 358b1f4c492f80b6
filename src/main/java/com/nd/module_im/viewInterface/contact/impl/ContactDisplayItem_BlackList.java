/*
 * Entry of the contact page for the users the user has blocked. It is ordered under key "4" or
 * name "blacklist", shows its own label and icon, and opens BlackListActivity when clicked.
 */
package com.nd.module_im.viewInterface.contact.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.R;
import com.nd.module_im.viewInterface.contact.IContactDisplayItem;

/** The users the user blocked. */
public class ContactDisplayItem_BlackList implements IContactDisplayItem {

    @Override
    public String getSortKey() {
        return "4";
    }

    @Override
    public String getSortName() {
        return "blacklist";
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_contact_blacklist);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_contact_icon_blacklist;
    }

    @Override
    public void onClick(Context context) {
        Intent intent = new Intent(context, com.nd.module_im.friend.activity.BlackListActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as the application context. From an Activity, the new screen opens in
        // the caller's task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
