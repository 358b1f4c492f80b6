package com.nd.android.social.mediaRecorder.internal;

/** Told how a video recording goes. */
public interface MediaRecordListener {

    void onPrepared();

    void onStart(String videoFilePath);

    /** Recording goes on: seconds so far. */
    void onRecordingUpdate(String videoFilePath, int duration);

    void onStop(String videoFilePath, boolean isTooShort);

    void onError(String videoFilePath, String message, String extra);
}
