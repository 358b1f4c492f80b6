/*
 * Document-reader plugin that takes the e-learning data layer from the component right after the
 * reader plugin is constructed.
 */
package com.nd.hy.android.elearning.upload;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.depend.ElearningComponent;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

import javax.inject.Inject;

/** The document reader's plugin of the e-learning courses, given the e-learning services. */
public class ReaderUplaod extends ReaderPlugin {
    @Inject
    ElearningDataLayer mDataLayer;

    public ReaderUplaod(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        // mDataLayer is null while ReaderPlugin's constructor runs, and
        // ElearningComponent.Instance must already hold a component when this plugin is created.
        ElearningComponent.Instance.get().inject(this);
    }
}
