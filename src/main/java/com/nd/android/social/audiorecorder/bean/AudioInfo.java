package com.nd.android.social.audiorecorder.bean;

import java.io.Serializable;

/** A recorded clip: its file, length in milliseconds and size in bytes. */
public class AudioInfo implements Serializable {

    private final String uri;
    private final int duration;
    private long size;

    public AudioInfo(String uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public String getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
