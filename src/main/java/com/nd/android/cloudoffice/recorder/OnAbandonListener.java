/*
 * Single no-argument callback for reporting that a recording was abandoned.
 */
package com.nd.android.cloudoffice.recorder;

public interface OnAbandonListener {
    void abandonRecorder();
}
