package com.nd.hy.android.video.exercise;

/** How a video quiz question comes up: by itself at its time, or picked by the learner. */
public enum Mode {
    AUTO, MANUAL
}
