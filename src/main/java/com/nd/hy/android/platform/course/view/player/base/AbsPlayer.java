/*
 * Serves as the base of the per-kind players that a CoursePlayer drives. A subclass opens a
 * resource from a ResourceProvider, starts and stops, follows full-screen changes, and reports
 * studied spans through record. It keeps the container, used to reach the activity, and the player
 * widget. It also stores a cover address and a scale type that callers set and read.
 */
package com.nd.hy.android.platform.course.view.player.base;

import android.app.Activity;
import android.os.Bundle;

import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.common.IUserRecordPolicy;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.video.engine.model.ScaleType;

/** A player of one kind of resource, shown inside a {@link CoursePlayer}. */
public abstract class AbsPlayer {
    /**
     * Both are final and set once, so a player stays bound to one container and one widget.
     */
    protected final ICoursePlayerContainer mDelegate;
    protected final CoursePlayer mCoursePlayer;
    private String coverUrl;
    private ScaleType scaleType;

    public AbsPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer) {
        this.mDelegate = delegate;
        this.mCoursePlayer = coursePlayer;
    }

    public abstract void start();

    public abstract void stop();

    public abstract void open(ResourceProvider resourceProvider);

    public abstract void setFullScreen(boolean isFullScreen);

    public abstract void setArguments(Bundle bundle);

    /**
     * Tells the study page's record policy, when the player runs on a study page that has one,
     * what the learner studied.
     */
    protected void record(ResourceProvider resourceProvider, long startSecond, long endSecond) {
        // The policy is looked up on each call. When the container's activity is not a
        // CourseStudyActivity, or that activity has no policy, nothing is recorded. Otherwise the
        // start and end seconds are passed on unchanged.
        Activity activity = mDelegate.getActivity();
        IUserRecordPolicy policy = activity instanceof CourseStudyActivity ? ((CourseStudyActivity) activity).getRecordPolicy() : null;
        if (policy != null) {
            policy.onRecordResource(resourceProvider.getPlatformCourseInfo(), resourceProvider.getPlatformResource(),
                    startSecond, endSecond);
        }
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
