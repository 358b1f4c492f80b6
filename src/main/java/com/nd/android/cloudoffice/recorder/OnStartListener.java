/*
 * Single callback that receives a too-short flag when recording starts.
 */
package com.nd.android.cloudoffice.recorder;

public interface OnStartListener {

    void startRecorder(boolean isTooShort);
}
