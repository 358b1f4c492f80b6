/*
 * Serves as the base of the study-page plugins. It answers every study-page, data and resource
 * callback with a neutral default, so a subclass overrides only what it needs. The back press is
 * left unhandled and every resource action is allowed to go ahead; the other callbacks do nothing.
 */
package com.nd.hy.android.platform.course.view.expand.plugins.base;

import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.expand.Action;
import com.nd.hy.android.platform.course.view.expand.listener.OnCourseStudyListener;
import com.nd.hy.android.platform.course.view.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/** A plugin of the course study page; it hears every study, data and resource event. */
public abstract class AbsCsPlugin extends Plugin
        implements OnCourseStudyListener, OnPlatformDataListener, OnResourceListener {
    /**
     * Hands the plugin context and entry unchanged to the framework's Plugin base.
     */
    public AbsCsPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onPlayerScreenSizeChanged(boolean isFullScreen) {
    }

    @Override
    public void onStudyTabChanged(StudyTabItem studyTabItem) {
    }

    @Override
    public boolean onStudyBackPressed() {
        // False reports the back press as not handled, as the listener's contract defines it.
        return false;
    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo platformCourseInfo) {
    }

    @Override
    public void onCourseError(Exception e) {
    }

    @Override
    public void onCatalogUpdate(PlatformCatalog platformCatalog) {
    }

    @Override
    public void onCatalogError(Exception e) {
    }

    @Override
    public boolean onBeforeResourceAction(Action action, PlatformResource resource) {
        // True lets the action proceed; a subclass returns false to stop it.
        return true;
    }

    @Override
    public void onResourceAction(Action action, PlatformResource resource) {
    }

    @Override
    public void onRecordResource(PlatformResource resource) {
    }
}
