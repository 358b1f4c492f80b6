package com.nd.android.skin.loader;

import com.nd.smartcan.appfactory.AppFactory;

/** Stand-in for the skin library's manager: the app has no skins, so resources are its own. */
public final class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public SkinContext getSystemSkinContext() {
        return new SkinContext(AppFactory.instance().getApplicationContext());
    }
}
