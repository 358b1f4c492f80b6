/*
 * Handles the copy-link menu event by taking the current page URL from the message, placing it on
 * the clipboard and showing a success toast. It is keyed by the method name "dealWebViewMenuCopy"
 * and flagged as synchronous.
 */
package com.nd.module_collections.ui.utils.WebviewEvent;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.module_file_explorer.utils.ToastUtils;
import com.nd.module_collections.R;
import com.nd.module_collections.ui.utils.WebViewManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 复制链接
 *
 */
public class ReceiveEvent_WebViewMenuCopy extends ReceiveEvent_Base {

    private ClipboardManager clipboardManager;

    public ReceiveEvent_WebViewMenuCopy() {
        super(WebViewManager.EVENT_NAME_COPY, "dealWebViewMenuCopy", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable msg) {
        // msg must be non-null and the value under this key must be a String; a missing key gives
        // null, and nothing is copied.
        String url = (String) msg.get(WebViewManager.KEY_CURRENT_URL);
        Log.e("Re_WebViewMenuCopy", "url1=" + url);

        if (context != null && !TextUtils.isEmpty(url)) {
            // The clipboard service is looked up once, from the first non-null context, and reused
            // afterwards.
            if (clipboardManager == null) {
                clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            }
            clipboardManager.setText(url);
            Log.e("Re_WebViewMenuCopy", "url=" + url);
            // toast tips
            ToastUtils.display(context, R.string.collections_copy_link_success);
        }
        // Always returns null, so no data is sent back to the page.
        return null;
    }
}
