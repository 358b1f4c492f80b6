package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.Resources;

/** Stand-in for the skin library's context of a skin; without skins it is the app's own. */
public class SkinContext {

    private final Context context;

    public SkinContext(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public Context getContext() {
        return context;
    }
}
