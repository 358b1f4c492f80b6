/*
 * Title-menu entry that starts a scan by firing the "qrcode_scan" event through AppFactory, not by
 * opening an activity itself. It stays in the overflow menu.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.nd.module_im.R;


/** Scans a QR code (the QR component's scan). */
public class TitleMenu_QrCode extends TitleMenu_Base {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_title_menu_qrcode);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_menu_icon_qrcode;
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public void onClick(Context context) {
        // The event carries an empty MapScriptable as its parameters. The component that handles
        // the event does the actual scanning.
        com.nd.smartcan.appfactory.AppFactory.instance().triggerEvent(context, "qrcode_scan",
                new com.nd.smartcan.appfactory.nativejs.util.MapScriptable());
    }

    @Override
    public String getSortName() {
        return "qrcode";
    }
}
