/*
 * Lets the course player show an exercise by putting a preparation fragment into the player's
 * place. open builds the fragment with the resource provider and puts it in the container whose id
 * is the player view's. stop removes that fragment and forgets it. The fragment manager comes from
 * the delegate.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;

/** The course player's page of an exercise: the mini exercise, in the player's place. */
public class EleExercisePlayer extends AbsPlayer {
    /**
     * The fragment open last put in the player's place, or null once stop has run.
     */
    private Fragment page;

    public EleExercisePlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer) {
        super(delegate, coursePlayer);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        // Removes the fragment only while it is attached. The field is cleared either way.
        if (page != null && page.isAdded()) {
            fragments().beginTransaction().remove(page).commitAllowingStateLoss();
        }
        page = null;
    }

    @Override
    public void open(ResourceProvider resourceProvider) {
        Bundle args = new Bundle();
        // The provider is passed under the "exercise_provider" key, which the preparation fragment
        // reads it back by.
        args.putSerializable("exercise_provider", resourceProvider);
        page = new EleExercisePrepareMiniFrag();
        page.setArguments(args);
        // Replacing into the player view's id swaps out whatever fragment held that container.
        // commitAllowingStateLoss lets this run even after the state is saved, though the change
        // may then be lost on restore.
        fragments().beginTransaction().replace(mCoursePlayer.getId(), page).commitAllowingStateLoss();
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
    }

    @Override
    public void setArguments(Bundle bundle) {
    }

    /** The fragments of the screen that holds the player: a player dialog's own, else its activity's. */
    private FragmentManager fragments() {
        // A delegate that is not a Fragment is expected to give its own support fragment manager.
        return mDelegate instanceof Fragment ? ((Fragment) mDelegate).getChildFragmentManager()
                : mDelegate.getSupportFragmentManager();
    }
}
