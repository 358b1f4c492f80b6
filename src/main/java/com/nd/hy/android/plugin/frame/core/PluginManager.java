/*
 * Keeps an application's plugins in the order they were added, and allows duplicates.
 */
package com.nd.hy.android.plugin.frame.core;

import java.util.ArrayList;
import java.util.List;

/** The plugins of an application, by id. */
public class PluginManager {
    private final List<Plugin> plugins = new ArrayList<Plugin>();

    public List<Plugin> getPluginList() {
        return plugins;
    }

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    public Plugin getPlugin(String id) {
        for (Plugin p : plugins) {
            // Returns the first plugin whose entry id matches; the id passed in must not be null,
            // since equals is called on it.
            if (id.equals(p.getPluginEntry().id)) {
                return p;
            }
        }
        return null;
    }
}
