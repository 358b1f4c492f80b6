/*
 * Fans reader page events, toolbar events and display-mode changes out to the plugins of one
 * plugin application. Instances live in two static registries, one for the video side and one for
 * the document side, each keyed by appId. Every dispatch method fetches the current plugin list
 * through PluginServices and forwards the event to each plugin that implements the matching
 * listener. Page and display-mode events are posted onto a plugin's view when it has one, while
 * toolbar events are called directly.
 */
package com.nd.hy.android.video.doc;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.reader.core.listener.OnPageChangeListener;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.listener.OnToolBarListener;
import com.nd.hy.android.video.doc.listener.OnDisplayModeChangeListener;
import com.nd.hy.android.video.doc.model.VideoDisplayMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoDocNotification implements OnPageChangeListener, OnToolBarListener, OnDisplayModeChangeListener {
    private static final String TAG = VideoDocNotification.class.getSimpleName();

    /**
     * Video-side and document-side instances are kept apart, so the same appId can hold one of
     * each.
     */
    private static Map<String, VideoDocNotification> videoInstances = new HashMap<>();
    private static Map<String, VideoDocNotification> docInstances = new HashMap<>();

    /**
     * Shared by both registries and overwritten by every construction, so it names the appId most
     * recently created on either side. Lookups for an unknown appId fall back to it, and
     * HashMap.get yields null if that appId is missing from the map being searched.
     */
    private static String defaultAppId;
    private String appId;

    /**
     * Creating again for a registered appId keeps the existing instance and does not reset the
     * fallback id.
     */
    public static void newVideoInstance(String appId) {
        if (!videoInstances.containsKey(appId)) {
            videoInstances.put(appId, new VideoDocNotification(appId));
        }
    }

    public static void newDocInstance(String appId) {
        if (!docInstances.containsKey(appId)) {
            docInstances.put(appId, new VideoDocNotification(appId));
        }
    }

    /**
     * Example: with video instances for a and b created in that order, asking for c returns b's
     * instance. If a doc instance for d was created after b, the fallback is d, and the same call
     * returns null.
     */
    public static VideoDocNotification getVideoNotificationService(String appId) {
        return videoInstances.containsKey(appId) ? videoInstances.get(appId) : videoInstances.get(defaultAppId);
    }

    public static VideoDocNotification getDocNotificationService(String appId) {
        return docInstances.containsKey(appId) ? docInstances.get(appId) : docInstances.get(defaultAppId);
    }

    private VideoDocNotification(String appId) {
        this.defaultAppId = appId;
        this.appId = appId;
    }

    /**
     * Returns null, not an empty list, when the application or its plugin manager is missing;
     * every caller checks for that.
     */
    private List<Plugin> getPlugins() {
        List<Plugin> pluginList = null;
        PluginApplication pluginApplication = PluginServices.getInstance().getPluginApplication(appId);
        if (pluginApplication != null) {
            PluginManager pluginManager = pluginApplication.getPluginManager();
            if (pluginManager != null) {
                pluginList = pluginManager.getPluginList();
            }
        }
        return pluginList;
    }

    /**
     * 页面改变前
     *
     * @param currentPage 当前显示页码
     * @param nextPage    下一个将要显示的页码
     */
    @Override
    public boolean onBeforePageChanged(int currentPage, int nextPage) {
        // Acts as a veto: the first listening plugin that returns true cancels the page change,
        // and later plugins are not asked.
        boolean cancelSkip = false;
        List<Plugin> pluginList = getPlugins();
        if (pluginList != null) {
            for (Plugin plugin : pluginList) {
                final VideoPlugin videoPlugin = (VideoPlugin) plugin;
                if (!(videoPlugin instanceof OnPageChangeListener)) {
                    continue;
                }
                if (((OnPageChangeListener) videoPlugin).onBeforePageChanged(currentPage, nextPage)) {
                    cancelSkip = true;
                    break;
                }
            }
        }
        return cancelSkip;
    }

    /**
     * 页面改变后
     *
     * @param currentPage 当前显示页码
     */
    @Override
    public void onAfterPageChanged(final int currentPage) {
        List<Plugin> pluginList = getPlugins();
        if (pluginList != null) {
            for (Plugin plugin : pluginList) {
                final VideoPlugin videoPlugin = (VideoPlugin) plugin;
                if (!(videoPlugin instanceof OnPageChangeListener)) {
                    continue;
                }
                // Posting runs the callback later on the view's message queue, in the order the
                // plugins are visited. Without a view the callback runs at once on the calling
                // thread.
                if (videoPlugin.getView() != null) {
                    videoPlugin.getView().post(new Runnable() {
                        @Override
                        public void run() {
                            ((OnPageChangeListener) videoPlugin).onAfterPageChanged(currentPage);
                        }
                    });
                } else {
                    ((OnPageChangeListener) videoPlugin).onAfterPageChanged(currentPage);
                }
            }
        }
    }

    @Override
    public void onDisplayModeChanged(final VideoDisplayMode videoDisplayMode) {
        List<Plugin> pluginList = getPlugins();
        if (pluginList != null) {
            for (Plugin plugin : pluginList) {
                final VideoPlugin videoPlugin = (VideoPlugin) plugin;
                if (!(videoPlugin instanceof OnDisplayModeChangeListener)) {
                    continue;
                }
                // Same dispatch as page changes: posted through the view when there is one, called
                // directly otherwise.
                if (videoPlugin.getView() != null) {
                    videoPlugin.getView().post(new Runnable() {
                        @Override
                        public void run() {
                            ((OnDisplayModeChangeListener) videoPlugin).onDisplayModeChanged(videoDisplayMode);
                        }
                    });
                } else {
                    ((OnDisplayModeChangeListener) videoPlugin).onDisplayModeChanged(videoDisplayMode);
                }
            }
        }
    }

    @Override
    public void onToolBarActionStart() {
        List<Plugin> pluginList = getPlugins();
        if (pluginList != null) {
            for (Plugin plugin : pluginList) {
                // Toolbar events are delivered synchronously, in plugin-list order, to each plugin
                // that implements OnToolBarListener.
                if (!(plugin instanceof OnToolBarListener)) {
                    continue;
                }
                ((OnToolBarListener) plugin).onToolBarActionStart();
            }
        }
    }

    /**
     * 显示/隐藏状态改变
     *
     * @param isShowing 是否是显示状态
     */
    @Override
    public void onToolBarStateChanged(boolean isShowing) {
        List<Plugin> pluginList = getPlugins();
        if (pluginList != null) {
            for (Plugin plugin : pluginList) {
                if (!(plugin instanceof OnToolBarListener)) {
                    continue;
                }
                ((OnToolBarListener) plugin).onToolBarStateChanged(isShowing);
            }
        }
    }

    @Override
    public void onToolBarActionEnd() {
        List<Plugin> pluginList = getPlugins();
        if (pluginList != null) {
            for (Plugin plugin : pluginList) {
                if (!(plugin instanceof OnToolBarListener)) {
                    continue;
                }
                ((OnToolBarListener) plugin).onToolBarActionEnd();
            }
        }
    }
}
