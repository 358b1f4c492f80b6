/*
 * Gives a plugin its application's id, context and plugin manager by forwarding each call to the
 * IPluginApplication it was made with, so each read reflects the application at that moment.
 */
package com.nd.hy.android.plugin.frame.core;

import android.content.Context;

import com.nd.hy.android.plugin.frame.IPluginApplication;

/** What a plugin sees of its application. */
public class PluginContext {
    private final IPluginApplication app;

    public PluginContext(IPluginApplication app) {
        this.app = app;
    }

    public IPluginApplication getApp() {
        return app;
    }

    public String getAppId() {
        return app.getAppId();
    }

    public Context getContext() {
        return app.getContext();
    }

    public PluginManager getPluginManager() {
        return app.getPluginManager();
    }
}
