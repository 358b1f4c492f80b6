/*
 * Course-player plugin that takes the e-learning data layer from the component as soon as it is
 * constructed.
 */
package com.nd.hy.android.elearning.support.course.plugin;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.depend.ElearningComponent;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

import javax.inject.Inject;

/** The course player's plugin of the e-learning study, given the e-learning services. */
public class StudyPlugin extends AbsCsPlugin {
    @Inject
    ElearningDataLayer mDataLayer;

    public StudyPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
        // Runs after super, so mDataLayer is still null while AbsCsPlugin's constructor runs, and
        // ElearningComponent.Instance must hold a component before any plugin is made.
        ElearningComponent.Instance.get().inject(this);
    }
}
