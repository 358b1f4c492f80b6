package com.nd.hy.android.platform.course.view.expand;

/** What the learner does with a catalogue resource. */
public enum Action {
    OPEN, DOWNLOAD
}
