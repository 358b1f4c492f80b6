package com.erp.common.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads pages in the web view itself, first asking the screen (intf) whether it takes the
 * address.
 */
public class NDWebViewClient extends WebViewClient {
    protected Context context;
    public INDWebViewClient intf;

    public NDWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (intf != null && intf.listeningURLJump(view, url)) {
            return true;
        }
        view.loadUrl(url);
        return true;
    }
}
