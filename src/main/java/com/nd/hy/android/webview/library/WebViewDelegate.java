/*
 * Wraps one WebView in a small fluent builder: target makes the wrapper, defaultSettings
 * configures the view and returns the same wrapper, and go loads the address.
 */
package com.nd.hy.android.webview.library;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Sets a web view up and opens an address: {@code target(webView).defaultSettings().go(url)}. */
public final class WebViewDelegate {
    private final WebView webView;

    private WebViewDelegate(WebView webView) {
        this.webView = webView;
    }

    public static WebViewDelegate target(WebView webView) {
        return new WebViewDelegate(webView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewDelegate defaultSettings() {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setAllowFileAccess(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps links loading inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        return this;
    }

    /**
     * go also works without defaultSettings and then loads with the view's current settings.
     */
    public void go(String url) {
        webView.loadUrl(url);
    }
}
