package com.nd.hy.android.platform.course.view.player;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/** The screen a course player runs in: a full-screen activity or a player dialog. */
public interface ICoursePlayerContainer {
    Activity getActivity();

    FragmentManager getSupportFragmentManager();

    /** Plays the resource the arguments name. */
    void start(Bundle data);

    void stop();

    /** Closes the player. */
    void finish();

    /** Closes the player without telling anyone. */
    void finishSilence();

    void setFullScreen(boolean fullScreen, boolean syncState);

    boolean isFullScreen();
}
