/*
 * The stages of a video's playback: preparing, playing, paused and finished.
 */
package com.nd.hy.android.video.engine.model;

public enum VideoState {
    Preparing, Playing, Pause, Finish
}
