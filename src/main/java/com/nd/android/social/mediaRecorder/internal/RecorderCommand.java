package com.nd.android.social.mediaRecorder.internal;

/** What a video recorder does: preview, record, stop, switch camera, let go of the camera. */
public interface RecorderCommand {

    boolean startCameraPreview();

    void startRecordMedia();

    void stopRecordMedia();

    boolean switchCamera();

    void release();
}
