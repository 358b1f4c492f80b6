/*
 * Runs the course player inside a dialog fragment and acts as the player's container. afterCreate
 * finds the player view, registers this fragment in CoursePlayerLauncher's static weak reference,
 * shows the optional background view and starts playback from the arguments. finishSilence and
 * onDestroy stop the player, clear the reference and hide the background again. start reads
 * everything from the bundle, so it can be called again to switch resources.
 */
package com.nd.hy.android.platform.course.view.player.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.base.BaseCourseDialogFragment;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.player.CoursePlayerLauncher;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.video.engine.model.ScaleType;

import java.lang.ref.WeakReference;

/** The course player in a dialog over the study page; the arguments name the resource to play. */
public abstract class AbsPlayerDialogFragment extends BaseCourseDialogFragment implements ICoursePlayerContainer {
    public static final String TAG = AbsPlayerDialogFragment.class.getSimpleName();

    protected CoursePlayer coursePlayer;
    private View playerBackground;
    private boolean fullScreen;

    public void setPlayerBackground(View playerBackground) {
        this.playerBackground = playerBackground;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plt_course_player;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        coursePlayer = (CoursePlayer) getView().findViewById(R.id.cp_course_player);
        // Only one dialog player is tracked at a time; a newer one replaces the reference. Being
        // weak, the reference does not keep a destroyed fragment from being collected.
        CoursePlayerLauncher.sCoursePlayerSoftReference = new WeakReference<ICoursePlayerContainer>(this);
        if (playerBackground != null) {
            playerBackground.setVisibility(View.VISIBLE);
        }
        start(getArguments());
    }

    @Override
    public void start(Bundle data) {
        // The bundle must carry a resource, or resource.getType() throws. A missing course only
        // leaves the cover null. Missing booleans read as false and a missing scale type as null.
        fullScreen = data.getBoolean("fullScreen");
        PlatformCourseInfo course = (PlatformCourseInfo) data.getSerializable("course");
        PlatformResource resource = (PlatformResource) data.getSerializable("resource");
        // Stopping first ends whatever was playing, so start can switch resources. The widget is
        // then configured, readied and started, and only then given the resource to open.
        coursePlayer.stop();
        coursePlayer.setDelegate(this).setResourceType(resource.getType());
        coursePlayer.setCover(course == null ? null : course.getImageUrl());
        coursePlayer.setReaderFitWidth(data.getBoolean("fitWidth"));
        coursePlayer.setScaleType((ScaleType) data.getSerializable("scaleType"));
        coursePlayer.ready();
        coursePlayer.start();
        coursePlayer.open(new ResourceProvider(course, resource));
    }

    @Override
    public void stop() {
        if (coursePlayer != null) {
            coursePlayer.stop();
        }
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void finish() {
        // finish does the same as finishSilence here, so no one is told.
        finishSilence();
    }

    @Override
    public void finishSilence() {
        stop();
        CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        if (playerBackground != null) {
            playerBackground.setVisibility(View.GONE);
        }
        // Allowing state loss lets the dialog close even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void setFullScreen(boolean fullScreen, boolean syncState) {
        this.fullScreen = fullScreen;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    /** The player closes with the page it is on (what it played is recorded as it stops). */
    @Override
    public void onDestroy() {
        stop();
        if (playerBackground != null) {
            playerBackground.setVisibility(View.GONE);
        }
        // The static reference is cleared only if it still points here, so a newer player
        // registered meanwhile is kept.
        if (CoursePlayerLauncher.sCoursePlayerSoftReference != null
                && CoursePlayerLauncher.sCoursePlayerSoftReference.get() == this) {
            CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        }
        super.onDestroy();
    }
}
