/*
 * Result of a video recording, with its file path and length. It is Serializable so it can travel
 * as an Intent extra, and neither field can change after construction.
 */
package com.nd.android.social.mediaRecorder.bean;

import java.io.Serializable;

/** A recorded video: its file and length in milliseconds. */
public class VideoInfo implements Serializable {

    private final String videoFilePath;
    private final int videoDuration;

    public VideoInfo(String videoFilePath, int videoDuration) {
        this.videoFilePath = videoFilePath;
        this.videoDuration = videoDuration;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public int getVideoDuration() {
        return videoDuration;
    }
}
