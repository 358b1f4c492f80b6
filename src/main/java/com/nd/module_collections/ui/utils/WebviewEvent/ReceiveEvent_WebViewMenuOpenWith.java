/*
 * Answers the web page menu's open-with event by starting an ACTION_VIEW intent for the page's
 * current address, so the system offers the apps that can open it.
 */
package com.nd.module_collections.ui.utils.WebviewEvent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.module_collections.ui.utils.WebViewManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/** The web page menu's "open with": the page's address goes to another app. */
public class ReceiveEvent_WebViewMenuOpenWith extends ReceiveEvent_Base {

    public ReceiveEvent_WebViewMenuOpenWith() {
        super(WebViewManager.EVENT_NAME_OPEN_WITH, "dealWebViewMenuOpenWith", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable msg) {
        String url = (String) msg.get(WebViewManager.KEY_CURRENT_URL);
        // With no context, or a missing or empty address, nothing is started.
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                // NEW_TASK is needed because the context handed in may not be an Activity, and
                // starting an activity from a non-Activity context requires that flag. When no app
                // can open the address, the exception is swallowed.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                // no installed app handles this address
            }
        }
        // No reply is built for this event, whether or not an app was started.
        return null;
    }
}
