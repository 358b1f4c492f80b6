/*
 * Keeps one notifier per app id and fans each exercise event out to that app's plugins. Every
 * callback fetches the plugin list through PluginServices at call time, so it sees plugins added
 * or removed since the last event. Each event goes to the plugins that implement the matching
 * listener interface. onEnterQuestion stops at the first plugin that returns true, while the other
 * callbacks reach every matching plugin. Instances come only from newInstance;
 * getNotificationService returns null for an id until newInstance has run for it.
 */
package com.nd.hy.android.video.exercise;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.video.exercise.listener.OnExerciseListener;
import com.nd.hy.android.video.exercise.listener.OnQuestionListener;
import com.nd.hy.android.video.exercise.listener.OnQuestionPickListener;
import com.nd.hy.android.video.exercise.mode.VideoExercise;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 视频练习通知
 */
public class VideoExerciseNotification implements VideoExerciseProvider.OnVideoExerciseLoadListener, OnExerciseListener, OnQuestionListener, OnQuestionPickListener {

    /**
     * Static registry keyed by app id, shared by every caller in the process and never emptied
     * here.
     */
    private static Map<String, VideoExerciseNotification> notificationServices = new HashMap<String, VideoExerciseNotification>();

    private String appId;

    private static final String logTag = VideoExerciseNotification.class.getSimpleName();


    /**
     * A second call with the same id keeps the existing instance instead of replacing it.
     */
    public static void newInstance(String appId) {
        if (!notificationServices.containsKey(appId))
            notificationServices.put(appId, new VideoExerciseNotification(appId));
    }


    public static VideoExerciseNotification getNotificationService(String appId) {
        return notificationServices.get(appId);
    }


    private VideoExerciseNotification(String appId) {
        this.appId = appId;
    }


    /**
     * Returns null when the app is not registered or has no plugin manager; each caller treats
     * null as having no plugins to notify.
     */
    private List<Plugin> getPlugins() {
        List<Plugin> list = null;
        PluginApplication app = PluginServices.getInstance().getPluginApplication(appId);
        if (app != null) {
            PluginManager manager = app.getPluginManager();
            if (manager != null) {
                list = manager.getPluginList();
            }
        }
        return list;
    }

    @Override
    public boolean onEnterQuestion(VideoQuestion question, boolean isSeek) {
        // True only if some plugin claims the question. For plugins A returning false, B returning
        // true and C, A and B are asked, C is skipped and the result is true. With no plugins, or
        // none claiming it, the result is false.
        boolean ret = false;
        List<Plugin> plugins = getPlugins();
        if (plugins != null) {
            for (Plugin plugin : plugins) {
                if (plugin instanceof OnQuestionListener) {
                    if (((OnQuestionListener) plugin).onEnterQuestion(question, isSeek)) {
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public void onQuestionPick(VideoQuestion videoQuestion, int postion, int count) {
        List<Plugin> plugins = getPlugins();
        if (plugins != null) {
            for (Plugin plugin : plugins) {
                if (plugin instanceof OnQuestionPickListener) {
                    ((OnQuestionPickListener) plugin).onQuestionPick(videoQuestion,postion,count);
                }
            }
        }
    }

    @Override
    public void onStartExercise(VideoQuestion videoQuestion, Mode mode) {
        List<Plugin> plugins = getPlugins();
        if(plugins!=null){
            for (Plugin plugin : plugins) {
                if(plugin instanceof OnExerciseListener){
                    ((OnExerciseListener) plugin).onStartExercise(videoQuestion,mode);
                }
            }
        }
    }

    @Override
    public void onStopExercise(VideoQuestion videoQuestion) {
        List<Plugin> plugins = getPlugins();
        if(plugins!=null){
            for (Plugin plugin : plugins) {
                if(plugin instanceof OnExerciseListener){
                    ((OnExerciseListener)plugin).onStopExercise(videoQuestion);
                }
            }
        }
    }

    /**
     * This class implements the load listener itself so it can be handed to a
     * VideoExerciseProvider and relay load results to the plugins.
     */
    @Override
    public void onLoadComplete(VideoExercise videoExercise) {
        List<Plugin> plugins = getPlugins();
        if(plugins!=null){
            for (Plugin plugin : plugins) {
                if(plugin instanceof VideoExerciseProvider.OnVideoExerciseLoadListener){
                    ((VideoExerciseProvider.OnVideoExerciseLoadListener) plugin).onLoadComplete(videoExercise);
                }
            }
        }
    }

    /**
     * The error message is passed on unchanged to every plugin that listens for loads.
     */
    @Override
    public void onLoadFailed(String errorMsg) {
        List<Plugin> plugins = getPlugins();
        if(plugins!=null){
            for (Plugin plugin : plugins) {
                if(plugin instanceof VideoExerciseProvider.OnVideoExerciseLoadListener){
                    ((VideoExerciseProvider.OnVideoExerciseLoadListener) plugin).onLoadFailed(errorMsg);
                }
            }
        }
    }

}
