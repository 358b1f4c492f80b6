/*
 * Hosts the course-study plugin application inside an activity and passes host events on to the
 * loaded plugins. The static start method wraps the activity in a delegate and builds the expander
 * through Builder. The private constructor checks the delegate and creates the PluginApplication
 * from the configuration's plugin path, and start then runs it with the container id. Each
 * listener callback takes the plugin list from the plugin manager and calls every entry as an
 * AbsCsPlugin; course and catalog updates are also cached for the getters.
 */
package com.nd.hy.android.platform.course.view.expand;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.CourseStudyConfiguration;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.expand.listener.OnCourseStudyListener;
import com.nd.hy.android.platform.course.view.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.reader.core.exception.EnvironmentException;
import com.nd.hy.android.reader.core.exception.NullPointerAppDelegateException;

import java.util.Iterator;
import java.util.List;

/**
 * 课程学习插件JAVA代码入口类 <br>
 * <strong>TIPS</strong> <br>
 * 建议父级 Activity 使用 android.support.v4.app.Fragment 而不要使用 android.app.Fragment
 */
public class CourseStudyExpander extends IPluginApplication
    implements OnCourseStudyListener, OnPlatformDataListener, OnResourceListener {
    /**
     * 插件分配给CourseStudyExpander的ID
     */
    public static final String ID = "com.nd.hy.android.platform.course.view.CourseStudyExpander";

    /**
     * Supplies context, fragment manager, action bar, tab state and closing; every host-facing
     * getter here forwards to it.
     */
    private CourseStudyDelegate studyDelegate;
    /**
     * Created once in the constructor; start, stop, size, location and plugin-manager lookups all
     * go through it.
     */
    private PluginApplication<CourseStudyExpander> pluginApplication;
    /**
     * Set at build time and passed to pluginApplication.start.
     */
    private int containerId;
    private CourseStudyConfiguration configuration;
    /**
     * Null until the first onCatalogUpdate; after that it holds the latest catalog delivered.
     */
    private PlatformCatalog platformCatalog;
    /**
     * Begins as the value given at build time and is replaced by each onCourseUpdate.
     */
    private PlatformCourseInfo courseInfo;

    /**
     * A veto stops the action. The first plugin returning false ends the loop, and later plugins
     * are not asked. An exception from one plugin, including a plugin that is not an AbsCsPlugin,
     * skips that plugin, and the remaining plugins are still asked.
     */
    @Override
    public boolean onBeforeResourceAction(Action action, PlatformResource resource) {
        try {
            // A null plugin list, or an exception outside the per-plugin loop, lets the action go
            // ahead.
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList == null) {
                return true;
            }
            for (Object plugin : pluginList) {
                // A cast failure here is swallowed by the catch below, and dispatch continues for
                // the remaining plugins.
                try {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    boolean canAction = csPlugin.onBeforeResourceAction(action, resource);
                    if (!canAction) {
                        return false;
                    }
                } catch (Exception e) {
                }
            }
            return true;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Exceptions from any plugin are discarded, and the remaining plugins still receive the event.
     * In the broadcast methods below, an exception is discarded and ends dispatch for the rest.
     */
    @Override
    public void onResourceAction(Action action, PlatformResource resource) {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Object plugin : pluginList) {
                    try {
                        AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                        csPlugin.onResourceAction(action, resource);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPlayerScreenSizeChanged(boolean isFullScreen) {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Object plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onPlayerScreenSizeChanged(isFullScreen);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStudyTabChanged(StudyTabItem studyTabItem) {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Object plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onStudyTabChanged(studyTabItem);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The first plugin returning true consumes the back press and later plugins are not asked;
     * false means no plugin handled it, and is also the result for a null list or when a plugin
     * throws.
     */
    @Override
    public boolean onStudyBackPressed() {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Object plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    boolean isBackPressed = csPlugin.onStudyBackPressed();
                    if (isBackPressed) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void onRecordResource(PlatformResource resource) {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Object plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onRecordResource(resource);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo platformCourseInfo) {
        try {
            // Cached before dispatch, so getPlatformCourseInfo returns the new value even if a
            // plugin then throws.
            this.courseInfo = platformCourseInfo;
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Object plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onCourseUpdate(platformCourseInfo);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onCourseError(Exception e) {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Object plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onCourseError(e);
                }
            }
        } catch (Exception e2) {

        }
    }

    @Override
    public void onCatalogUpdate(PlatformCatalog platformCatalog) {
        try {
            // Cached before the plugins are notified, so getPlatformCatalog reflects it even when
            // dispatch fails.
            this.platformCatalog = platformCatalog;
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Object plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onCatalogUpdate(platformCatalog);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onCatalogError(Exception e) {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Object plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onCatalogError(e);
                }
            }
        } catch (Exception e2) {

        }
    }

    /**
     * Creates and starts an expander in one call; the delegate's action bar, tab and study-state
     * methods cast the activity to CourseStudyActivity, so any other activity type fails with
     * ClassCastException when one of them is called.
     */
    public static CourseStudyExpander start(FragmentActivity activity,
            CourseStudyConfiguration configuration
            , int containerId, PlatformCourseInfo courseInfo) {
        CourseStudyExpander expander = new CourseStudyExpander.Builder().setStudyDelegate(new
                CourseStudyDelegate(activity) {
            @Override
            public FragmentManager getFragmentManager() {
                // Returns the support fragment manager, which is the type the constructor's
                // instanceof check requires.
                return activity.getSupportFragmentManager();
            }

            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public ActionBar getActionBar() {
                return ((CourseStudyActivity) activity).getSupportActionBar();
            }

            @Override
            public StudyTabItem getStudyTabItem() {
                return ((CourseStudyActivity) activity)
                        .getCurrentTabItem();
            }

            @Override
            public boolean isStudyState() {
                return ((CourseStudyActivity) activity)
                        .isStudyState();
            }

            @Override
            public void finish() {
                // Closing goes through the activity's back-press handling rather than a direct
                // finish call.
                activity.onBackPressed();
            }
        }).setConfiguration(configuration).setContainerId(containerId).setCourseInfo(courseInfo)
                .build();
        // The plugin application is already started when the caller receives the expander.
        expander.start();
        return expander;
    }


    /**
     * Builder 用于简化 CourseStudyExpander 的构造
     */
    private static class Builder {

        private CourseStudyConfiguration configuration;
        private int containerId;
        private CourseStudyDelegate studyDelegate;
        private PlatformCourseInfo courseInfo;

        public Builder setStudyDelegate(CourseStudyDelegate appDelegate) {
            this.studyDelegate = appDelegate;
            return this;
        }

        public Builder setContainerId(int containerId) {
            this.containerId = containerId;
            return this;
        }

        public Builder setConfiguration(CourseStudyConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder setCourseInfo(PlatformCourseInfo courseInfo) {
            this.courseInfo = courseInfo;
            return this;
        }

        /**
         * Goes through the private constructor, so every check on the delegate happens at build
         * time.
         */
        public CourseStudyExpander build() {
            CourseStudyExpander readerPlayer = new CourseStudyExpander(this);
            return readerPlayer;
        }
    }

    /**
     * Fields are copied before the checks, so a failed check throws before pluginApplication
     * exists; configuration has to be non-null because its plugin path is read below.
     */
    private CourseStudyExpander(Builder builder) {
        this.studyDelegate = builder.studyDelegate;
        this.containerId = builder.containerId;
        this.configuration = builder.configuration;
        this.courseInfo = builder.courseInfo;
        // With no delegate there is no context or fragment manager, so construction stops with
        // NullPointerAppDelegateException.
        if (studyDelegate == null) {
            throw new NullPointerAppDelegateException();
        }
        // instanceof is false for null, so a delegate that returns no fragment manager also raises
        // EnvironmentException; this calls getFragmentManager once during construction.
        if (!(studyDelegate.getFragmentManager() instanceof FragmentManager)) {
            throw new EnvironmentException();
        }
        // The expander itself is passed as the application, together with the plugin path from the
        // configuration.
        this.pluginApplication = new PluginApplication<CourseStudyExpander>(this,
                configuration.getPluginPath());
    }

    /**
     * 启动插件应用
     */
    public void start() {
        // Uses the container id set at build time; the callbacks reach plugins only through the
        // manager of this application.
        pluginApplication.start(containerId);
    }

    /**
     * 停止插件应用
     */
    public void stop() {
        pluginApplication.stop();
    }

    @Override
    public String getAppId() {
        return ID;
    }

    @Override
    public Context getContext() {
        return this.studyDelegate.getContext();
    }

    @Override
    public PluginManager getPluginManager() {
        // Every dispatch above looks the manager up again through this call.
        return this.pluginApplication.getPluginManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return studyDelegate.getFragmentManager();
    }

    /**
     * Forwards to the delegate; the delegate made by start casts the activity to
     * CourseStudyActivity here.
     */
    public ActionBar getActinBar() {
        return studyDelegate.getActionBar();
    }

    /**
     * Width, height and screen location come from the plugin application, not from the host
     * activity.
     */
    public int getWidth() {
        return pluginApplication.getWidth();
    }

    public int getHeight() {
        return pluginApplication.getHeight();
    }

    /**
     * Returns the same field as getPlatformCourseInfo.
     */
    @Deprecated
    public PlatformCourseInfo getCourseInfo() {
        return courseInfo;
    }

    public PlatformCourseInfo getPlatformCourseInfo() {
        return courseInfo;
    }

    public PlatformCatalog getPlatformCatalog() {
        return platformCatalog;
    }

    public StudyTabItem getStudyTabItem() {
        return studyDelegate.getStudyTabItem();
    }

    public CourseStudyConfiguration getConfiguration() {
        return configuration;
    }

    public void setCover(String coverUrl) {
        // The view is looked up in the delegate's activity; when that layout has no such view,
        // nothing is loaded.
        ImageView mCourseImage = (ImageView) studyDelegate.activity.findViewById(R.id.sdv_cover);
        if (mCourseImage != null) {
            // Glide ties the request to the activity and fills the image view asynchronously.
            Glide.with(studyDelegate.activity).load(coverUrl).into(mCourseImage);
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void finish() {
        // Hands closing to the host; with the delegate made by start, this triggers the activity's
        // back press.
        studyDelegate.finish();
    }

    public boolean isStudyState() {
        return studyDelegate.isStudyState();
    }

    public int[] getLocationOnScreen() {
        return pluginApplication.getLocationOnScreen();
    }
}
