/*
 * Shows a video surface and, for tracks without a video stream, swaps it for an audio background
 * image. When the plugin is created, the video view is looked up and bound with its parent
 * container to the player's video engine. When playback starts, an Rx chain reads the engine's
 * track state, turns it into a contains-video flag and switches the views on the main thread. The
 * helper methods below are package-private and are handed to the mapper and action objects as this
 * plugin.
 */
package com.nd.hy.android.video.plugins.entry;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.R;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.listener.OnFullScreenListener;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.engine.widget.VideoView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContentPlugin extends VideoPlugin implements OnFullScreenListener {
    private VideoView mVideoView;
    private ViewGroup mParentView;
    private ImageView mIvAudioBg;

    public ContentPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onBeforeFullScreen(boolean isFull) {
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mParentView = (ViewGroup) findViewById(R.id.fr_parent_view);
        mVideoView = (VideoView) findViewById(R.id.vv_video);
        // If the player or its engine is absent, the video view is never bound to an engine.
        if (null != getVideoPlayer() && null != getVideoPlayer().getVideoEngine()) {
            getVideoPlayer().getVideoEngine().onBindView(mVideoView, mParentView);
        }
        // The background view must be found here, because showDefaultBackground dereferences it
        // without a null check.
        mIvAudioBg = (ImageView) findViewById(R.id.iv_audio_background);
    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
    }

    @Override
    public void onPlayErrorFinish(ErrorInfo errorInfo) {
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        // This catch only sees failures while building and subscribing to the chain; errors raised
        // inside it go to ErrorLogAction.
        try {
            // The single null item only triggers the chain. Because subscribeOn places the source
            // on the io thread, the track-state lookup runs off the UI thread. observeOn then
            // returns to the main thread for the view changes.
            Observable
                    .just(null)
                    // 根据Track信息中音频与视频流的种类，来判断当前资源是视频还是音频
                    .map(TrackStateMapper.create(this))
                    .subscribeOn(Schedulers.io())
                    // 根据State来确认当前Track是否包含视频流
                    .map(ContainsVideoMapper.create())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DefaultBackgroundAction.create(this), ErrorLogAction.create());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is the ignored null item from the chain.
     */
    final Integer getTrackState(Object o) {
        return getVideoPlayer().getVideoEngine().getTrackState();
    }


    /**
     * When the flag is true, nothing changes.
     */
    final void showDefaultBackgroundIfNotContainVideo(Boolean containVideo) {
        if (!containVideo) {
            showDefaultBackground();
        }
    }

    /**
     * 显示默认底图
     */
    private void showDefaultBackground() {
        // GONE also removes the video view from layout, so the background image can take its
        // space.
        mIvAudioBg.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
    }

}
