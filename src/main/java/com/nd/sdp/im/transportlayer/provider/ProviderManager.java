/*
 * Holds one process-wide LoginInfoProvider, made with the class; each call to getLoginInfoProvider
 * returns that same object.
 */
package com.nd.sdp.im.transportlayer.provider;

public final class ProviderManager {
    private static final ProviderManager INSTANCE = new ProviderManager();
    private final LoginInfoProvider mLoginInfoProvider = new LoginInfoProvider();

    private ProviderManager() {
    }

    public static ProviderManager getInstance() {
        return INSTANCE;
    }

    public LoginInfoProvider getLoginInfoProvider() {
        return mLoginInfoProvider;
    }
}
