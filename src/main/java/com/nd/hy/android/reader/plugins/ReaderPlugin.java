/*
 * Base class for reader plugins; it adds nothing of its own and passes the plugin context and
 * entry straight to the framework's Plugin.
 */
package com.nd.hy.android.reader.plugins;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/** A plugin of the document reader. */
public abstract class ReaderPlugin extends Plugin {
    public ReaderPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }
}
