package com.nd.hy.android.plugin.frame;

import android.app.Activity;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;

/**
 * Runs an application in a container view and keeps its plugins. The plugin set named by the
 * configuration path is not shipped, so an application starts with no plugins; the project's code
 * adds the ones it makes through {@link #getPluginManager()}.
 */
public class PluginApplication<T extends IPluginApplication> {
    /** Told when the application starts and stops. */
    public interface OnApplicationListener<A> {
        void onApplicationStart(A app);

        void onApplicationStop(A app);
    }

    private final T app;
    private final String pluginPath;
    private final PluginManager pluginManager = new PluginManager();
    private OnApplicationListener<T> listener;
    private int containerId;
    private boolean started;

    public PluginApplication(T app, String pluginPath) {
        this.app = app;
        this.pluginPath = pluginPath;
    }

    public T getApp() {
        return app;
    }

    public String getPluginPath() {
        return pluginPath;
    }

    public void setOnApplicationListener(OnApplicationListener<T> listener) {
        this.listener = listener;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public boolean isStarted() {
        return started;
    }

    public void start(int containerId) {
        this.containerId = containerId;
        started = true;
        PluginServices.getInstance().register(app.getAppId(), this);
        if (listener != null) {
            listener.onApplicationStart(app);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        PluginServices.getInstance().unregister(app.getAppId(), this);
        if (listener != null) {
            listener.onApplicationStop(app);
        }
    }

    /** The container view the application runs in, or null when it is not showing. */
    public View getContainer() {
        if (app.getContext() instanceof Activity) {
            return ((Activity) app.getContext()).findViewById(containerId);
        }
        return null;
    }

    public int getWidth() {
        View v = getContainer();
        return v == null ? 0 : v.getWidth();
    }

    public int getHeight() {
        View v = getContainer();
        return v == null ? 0 : v.getHeight();
    }

    public int[] getLocationOnScreen() {
        int[] location = new int[2];
        View v = getContainer();
        if (v != null) {
            v.getLocationOnScreen(location);
        }
        return location;
    }
}
