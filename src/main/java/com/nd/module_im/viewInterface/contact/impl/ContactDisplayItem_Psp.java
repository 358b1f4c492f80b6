/*
 * Supplies the public-account entry of the contacts page. It gives the sort key "6" and sort name
 * "psp", takes its label and icon from resources, and on click opens SubPspsActivity. The keys are
 * strings, so any comparison of them is textual.
 */
package com.nd.module_im.viewInterface.contact.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.R;
import com.nd.module_im.viewInterface.contact.IContactDisplayItem;

/** The public accounts the user follows. */
public class ContactDisplayItem_Psp implements IContactDisplayItem {

    @Override
    public String getSortKey() {
        return "6";
    }

    @Override
    public String getSortName() {
        return "psp";
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_contact_psp);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_contact_icon_psp;
    }

    @Override
    public void onClick(Context context) {
        Intent intent = new Intent(context, com.nd.module_im.im.activity.SubPspsActivity.class);
        // The flag is added only for a context that is not an Activity, since Android rejects a
        // launch from such a context without a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
