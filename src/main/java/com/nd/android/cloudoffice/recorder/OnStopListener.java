/*
 * Callback that receives a finished take's file, name, too-short flag and recorded time.
 */
package com.nd.android.cloudoffice.recorder;

import java.io.File;

public interface OnStopListener {

    void stopRecorder(File recordFile, String recordFileName, boolean isTooShort, int recordTime);
}
