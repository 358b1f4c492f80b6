package com.nd.android.cmjlibrary.recorder;

/**
 * Called after any recording in progress is discarded without producing a file.
 */
public interface OnAbandonListener {
    void abandonRecorder();
}
