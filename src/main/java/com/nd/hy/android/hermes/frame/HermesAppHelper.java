package com.nd.hy.android.hermes.frame;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Start and end of an app module built on hermes: keeps the application context and opens the
 * model database, then lets the module set itself up.
 */
public abstract class HermesAppHelper {

    public final void create(Context context) {
        AppContextUtil.init(context);
        ActiveAndroid.initialize(context);
        onInitialize(AppContextUtil.getContext());
        afterCreate();
    }

    public final void destroy() {
        onDestroy();
    }

    protected void onInitialize(Context ctx) {
    }

    protected abstract void afterCreate();

    protected abstract void onDestroy();
}
