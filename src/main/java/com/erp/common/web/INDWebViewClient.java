package com.erp.common.web;

import android.webkit.WebView;

/**
 * A screen that watches the addresses its web view goes to.
 */
public interface INDWebViewClient {
    /** True when the screen handled the address itself and the web view must not load it. */
    boolean listeningURLJump(WebView webView, String url);
}
