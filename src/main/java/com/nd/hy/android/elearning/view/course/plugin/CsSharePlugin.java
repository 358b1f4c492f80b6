/*
 * A share plugin for the course player that gets the e-learning data layer injected while it is
 * being built.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.depend.ElearningComponent;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

import javax.inject.Inject;

/** The course player's share plugin, given the e-learning services. */
public class CsSharePlugin extends AbsCsPlugin {
    @Inject
    ElearningDataLayer mDataLayer;

    public CsSharePlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
        // Injection follows the super call, so mDataLayer is still null while the base constructor
        // runs.
        ElearningComponent.Instance.get().inject(this);
    }
}
