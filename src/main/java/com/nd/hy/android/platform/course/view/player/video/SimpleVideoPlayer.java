/*
 * Shows one course video inside the course player view with Android's VideoView, under a title
 * line and a state line. start tears down any earlier session, then builds a plugin application
 * keyed by appId, adds a document plugin backed by a reader, builds the linked-document player and
 * adds the views. open loads the resource's video list and plays the first video. stop records the
 * play, stops the video and closes the players registered under appId. open writes to views that
 * start makes, so start must run first.
 */
package com.nd.hy.android.platform.course.view.player.video;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.AppDelegate;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.hy.android.video.core.listener.OnContentLoadingListener;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.doc.plugins.video.DocPlugin;
import com.nd.hy.android.video.exercise.VideoExercisePlayer;
import com.nd.hy.android.video.plugins.subtitle.SubtitlePlayer;

import java.util.List;

/**
 * The course video player, a plain one: it loads the video's addresses, plays the first with the
 * system player, and keeps the linked document, quiz and subtitles ready for the video's plugins.
 * The play is recorded with the study page as it begins and as it stops.
 */
public class SimpleVideoPlayer extends AbsPlayer {
    /**
     * Unique to each instance, so the plugin services and the document, exercise and subtitle
     * players keep this player's state apart from that of other players; stop closes them by the
     * same id.
     */
    private final String appId = "video@" + System.identityHashCode(this);
    private PluginApplication<VideoApp> application;
    private LinearLayout root;
    private TextView titleView;
    private TextView stateView;
    private VideoView videoView;
    private List<Video> videos;
    /** The resource playing, recorded with the study page from where its play began. */
    private ResourceProvider playing;
    /**
     * The position in seconds where the current play began, passed to record as the start.
     */
    private long playedFrom;

    public SimpleVideoPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer) {
        super(delegate, coursePlayer);
    }

    /** The player as a plugin application, so the linked document has a place to open. */
    private class VideoApp extends IPluginApplication {
        @Override
        public String getAppId() {
            return appId;
        }

        @Override
        public Context getContext() {
            return mDelegate.getActivity();
        }

        @Override
        public PluginManager getPluginManager() {
            // Reads the field, so it works only while application is set, which is between start
            // and stop.
            return application.getPluginManager();
        }

        @Override
        public FragmentManager getFragmentManager() {
            return mDelegate.getSupportFragmentManager();
        }

        @Override
        public void setFullScreen(boolean isFullScreen) {
            mDelegate.setFullScreen(isFullScreen, false);
        }

        @Override
        public boolean isFullScreen() {
            return mDelegate.isFullScreen();
        }

        @Override
        public void finish() {
            mDelegate.finish();
        }
    }

    @Override
    public void start() {
        // Calling stop first lets start run again: the earlier session is recorded and torn down
        // before the new one is built.
        stop();
        Context context = mDelegate.getActivity();
        VideoApp app = new VideoApp();
        application = new PluginApplication<VideoApp>(app, null);
        // The reader opens in the course player's own container, and its delegate ignores finish
        // and full-screen requests, so a document leaves the course page as it is.
        ReaderPlayer reader = new ReaderPlayer.Builder().setContainerId(mCoursePlayer.getId())
                .setAppDelegate(new AppDelegate<ICoursePlayerContainer>(mDelegate) {
                    @Override
                    public void finish(ReaderPlayer readerPlayer) {
                    }

                    @Override
                    public Context getContext() {
                        return host.getActivity();
                    }

                    @Override
                    public FragmentManager getFragmentManager() {
                        return host.getSupportFragmentManager();
                    }

                    @Override
                    public boolean isFullScreen() {
                        return host.isFullScreen();
                    }

                    @Override
                    public void setFullScreen(boolean fullscreen) {
                    }
                }).build();
        // The plugin's context wraps the same VideoApp, so the plugin reaches this player's id and
        // plugin manager.
        application.getPluginManager().addPlugin(new DocPlugin(new PluginContext(app),
                new PluginEntry("@+id/video_doc", 0), reader));
        new VideoDocPlayer.Builder(appId).build();
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        stateView = new TextView(context);
        videoView = new VideoView(context);
        root.addView(titleView);
        root.addView(stateView);
        // A height of 0 with a weight of 1 lets the video fill whatever height the two text lines
        // leave.
        root.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mCoursePlayer.addView(root);
        application.start(mCoursePlayer.getId());
        reader.start();
    }

    @Override
    public void stop() {
        // A play is recorded only if one began. The position is turned from milliseconds into
        // seconds, so 95400 ms becomes 95.
        if (playing != null) {
            record(playing, playedFrom, videoView.getCurrentPosition() / 1000);
            playing = null;
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // Setting root to null also tells load callbacks that arrive later that the player has
        // stopped.
        if (root != null) {
            mCoursePlayer.removeView(root);
            root = null;
        }
        // application is null before the first start and after each stop, so the players tied to
        // appId are closed once per session.
        if (application != null) {
            VideoDocPlayer player = VideoDocPlayer.get(appId);
            if (player != null) {
                player.close();
            }
            VideoExercisePlayer.get(appId).close(appId);
            SubtitlePlayer.close(appId);
            application.stop();
            application = null;
        }
    }

    @Override
    public void open(final ResourceProvider resourceProvider) {
        // Needs the views made by start, and the provider must carry a resource.
        titleView.setText(resourceProvider.getPlatformResource().getTitle());
        new VideoContentProvider(appId, mDelegate.getActivity(), resourceProvider).load(new OnContentLoadingListener() {
            @Override
            public void onContentLoadingStart() {
                stateView.setText("加载中");
            }

            @Override
            public void onContentLoadingComplete(List<Video> list) {
                videos = list;
                // If stop ran before loading ended, root is null and the list is kept but not
                // played.
                if (root == null) {
                    return;
                }
                if (list.isEmpty()) {
                    stateView.setText("没有可播放的视频");
                    return;
                }
                stateView.setText("正在播放");
                videoView.setVideoURI(Uri.parse(list.get(0).getVideoUrl()));
                videoView.start();
                playing = resourceProvider;
                // The start position is recorded at once as both the start and the end, and stop
                // records the play again with its end position.
                playedFrom = videoView.getCurrentPosition() / 1000;
                record(playing, playedFrom, playedFrom);
            }

            @Override
            public void onContentLoadingFailed(Exception e) {
                if (root != null) {
                    stateView.setText("加载失败：" + e.getMessage());
                }
            }
        });
    }

    /** The videos loaded for the open resource, or null before they load. */
    public List<Video> getVideos() {
        return videos;
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
    }

    @Override
    public void setArguments(Bundle bundle) {
    }
}
