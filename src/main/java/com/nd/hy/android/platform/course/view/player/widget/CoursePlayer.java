/*
 * Hosts a course player inside a FrameLayout and holds the settings used to build it. Callers set
 * the delegate and options, then call ready() to replace any current player with a new one from
 * CoursePlayerProvider. After that, open() hands the player the resource data, and start() applies
 * the cover and scale type and begins playback. The player field is shared by these calls: stop()
 * clears it, ready() refills it when a delegate is set, and open(), start() and setFullScreen()
 * all act on it.
 */
package com.nd.hy.android.platform.course.view.player.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.view.player.provider.CoursePlayerProvider;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.video.engine.model.ScaleType;

public class CoursePlayer extends FrameLayout {

    /**
     * Required by ready(); without it, no player is created.
     */
    private ICoursePlayerContainer coursePlayerContainer;

    private ResourceType resourceType;
    private String cover;
    private boolean offline;
    private boolean canMiniPlay;
    private boolean readerFitWidth;
    /**
     * Null until ready() succeeds, and null again after stop().
     */
    private AbsPlayer player;
    private ScaleType scaleType;

    public CoursePlayer(Context context) {
        super(context);
    }

    public CoursePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoursePlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns this so it can be chained with setResourceType.
     */
    public CoursePlayer setDelegate(ICoursePlayerContainer container) {
        coursePlayerContainer = container;
        return this;
    }

    public CoursePlayer setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public AbsPlayer getPlayer() {
        return player;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setCanMiniPlay(boolean canMiniPlay) {
        this.canMiniPlay = canMiniPlay;
    }

    public void setReaderFitWidth(boolean fitWidth) {
        this.readerFitWidth = fitWidth;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Acts directly on the player, so ready() must have created one.
     */
    public void setFullScreen(boolean isFullScreen) {
        player.setFullScreen(isFullScreen);
    }

    public void ready() {
        if (coursePlayerContainer == null) {
            Log.e(CoursePlayer.class.getSimpleName(), "please set activity before open resource");
            return;
        }
        // Stops and drops the previous player before a new one is made, so at most one is held.
        stop();
        // The options are read here, so resourceType, offline, canMiniPlay and readerFitWidth must
        // be set before ready(); cover and scale type are read later, in start().
        player = CoursePlayerProvider.newPlayer(coursePlayerContainer, this, resourceType, offline,
            canMiniPlay, readerFitWidth);
    }

    public void start() {
        // Expects ready() to have created the player.
        player.setCoverUrl(cover);
        player.setScaleType(scaleType);
        player.start();
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
        player = null;
    }

    public void open(ResourceProvider dataLayer) {
        if (player == null) {
            Log.e(CoursePlayer.class.getSimpleName(), "please start player before open resource");
            return;
        }
        Bundle bundle = new Bundle();
        // The keys are the simple class names, so the player reads the resource and course info
        // back under those names.
        bundle.putSerializable(PlatformResource.class.getSimpleName(), dataLayer.getPlatformResource());
        bundle.putSerializable(PlatformCourseInfo.class.getSimpleName(), dataLayer.getPlatformCourseInfo());
        // The download task id is added only in offline mode, so getDownloadTask() is only called
        // then.
        if (offline) {
            bundle.putLong("repoExtraDataDownloadTaskId", dataLayer.getDownloadTask().getTaskId());
        }
        // Arguments are set before open() so they are in place when the player handles the data.
        player.setArguments(bundle);
        player.open(dataLayer);
    }
}
