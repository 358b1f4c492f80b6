/*
 * Wraps one entry of a plugin application. It reads the app id and context through its
 * PluginContext and builds its view lazily from the entry's layout id. Subclasses hook onCreated,
 * which runs once right after inflation, and onModeChanged. show and hide toggle the view's
 * visibility.
 */
package com.nd.hy.android.plugin.frame.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/** A part of a plugin application with its own view, made from the entry's layout. */
public class Plugin {
    private final PluginContext pluginContext;
    private final PluginEntry pluginEntry;
    private View view;

    public Plugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        this.pluginContext = pluginContext;
        this.pluginEntry = pluginEntry;
    }

    public PluginContext getPluginContext() {
        return pluginContext;
    }

    public PluginEntry getPluginEntry() {
        return pluginEntry;
    }

    public String getAppId() {
        return pluginContext.getAppId();
    }

    public Context getContext() {
        return pluginContext.getContext();
    }

    public Activity getActivity() {
        // Null when the application's context is not an Activity.
        return pluginContext.getContext() instanceof Activity ? (Activity) pluginContext.getContext() : null;
    }

    /** The plugin's view, made at the first call. */
    public View getView() {
        // With a layout id of 0 no view is made, so getView and findViewById return null and show
        // and hide do nothing.
        if (view == null && pluginEntry.layoutId != 0) {
            // Inflated without a parent; the caller adds the view where it belongs.
            view = LayoutInflater.from(getContext()).inflate(pluginEntry.layoutId, null);
            onCreated();
        }
        return view;
    }

    public View findViewById(int id) {
        View v = getView();
        return v == null ? null : v.findViewById(id);
    }

    public void onCreated() {
    }

    public void onModeChanged(Mode mode) {
    }

    public void show() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }
}
