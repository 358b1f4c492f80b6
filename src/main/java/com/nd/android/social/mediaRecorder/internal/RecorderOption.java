package com.nd.android.social.mediaRecorder.internal;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

/** How a video is recorded: its size, bit rate, shortest and longest length (seconds), where it goes. */
public class RecorderOption implements Serializable {

    private int videoWidth;
    private int videoHeight;
    private int videoBitRate = 768 * 1024;
    private int maxVideoDuration = 10;
    private int minVideoDuration = 1;
    private boolean exactly = true;
    private boolean needVideoMirror;
    private String videoOutputPath;

    public RecorderOption(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public static RecorderOption getDefaultRecorderOption() {
        return new RecorderOption(640, 480);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    public int getMinVideoDuration() {
        return minVideoDuration;
    }

    public void setMinVideoDuration(int seconds) {
        minVideoDuration = seconds;
    }

    /** Whether the recorder takes this size as it is rather than the camera's nearest profile. */
    public boolean isExactly() {
        return exactly;
    }

    public boolean isNeedVideoMirror() {
        return needVideoMirror;
    }

    public void setVideoOutputPath(String path) {
        videoOutputPath = path;
    }

    /** The file of the recording: the one set, or a new one in the app's movie folder. */
    public String getVideoOutputPath(Context context) {
        if (videoOutputPath == null) {
            File dir = context.getExternalFilesDir("video");
            if (dir == null) {
                dir = context.getFilesDir();
            }
            dir.mkdirs();
            videoOutputPath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        }
        return videoOutputPath;
    }
}
