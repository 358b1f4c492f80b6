/*
 * Single no-argument callback for reporting that playback has finished.
 */
package com.nd.android.cloudoffice.recorder;

public interface OnPlayListener {
    void playRecorderFinish();
}
