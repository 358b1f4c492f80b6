package com.nd.android.common.widget.player;

/** Stand-in for the audio widget library's player events. */
public interface PlayerCallBack {
    void onPlayerStart();

    void onPlayModeChange();

    void onPlayerStop();

    void onPlayerPause();

    void onPlayerCompletion();
}
