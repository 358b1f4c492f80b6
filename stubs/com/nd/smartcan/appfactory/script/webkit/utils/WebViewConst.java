package com.nd.smartcan.appfactory.script.webkit.utils;

/**
 * Stand-in for the host web container's switches: which web engine new pages use.
 */
public final class WebViewConst {

    public static boolean isUseX5 = false;

    private WebViewConst() {
    }
}
