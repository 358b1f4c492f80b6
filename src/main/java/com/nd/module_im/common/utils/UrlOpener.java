package com.nd.module_im.common.utils;

import android.content.Context;

/** Opens a link the user tapped: an app page (cmp://) or the browser. */
public final class UrlOpener {
    private UrlOpener() {
    }

    public static void open(Context context, String url) {
        CommonUtils.handleUrlEventCMPAndHttp(context, url);
    }
}
