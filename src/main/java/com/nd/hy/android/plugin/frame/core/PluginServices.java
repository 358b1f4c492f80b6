/*
 * Maps application ids to running plugin applications for the whole process. PluginApplication
 * registers itself on start and unregisters on stop, each call under the instance lock.
 */
package com.nd.hy.android.plugin.frame.core;

import com.nd.hy.android.plugin.frame.PluginApplication;

import java.util.HashMap;
import java.util.Map;

/** The running plugin applications, by application id. */
public final class PluginServices {
    private static final PluginServices INSTANCE = new PluginServices();
    private final Map<String, PluginApplication> applications = new HashMap<String, PluginApplication>();

    private PluginServices() {
    }

    public static PluginServices getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String appId, PluginApplication application) {
        // Registering an id again replaces the earlier application.
        applications.put(appId, application);
    }

    public synchronized void unregister(String appId, PluginApplication application) {
        // Removes the entry only if this same application is still registered, so stopping an old
        // session does not drop a newer one under the same id.
        if (applications.get(appId) == application) {
            applications.remove(appId);
        }
    }

    public synchronized PluginApplication getPluginApplication(String appId) {
        return applications.get(appId);
    }
}
