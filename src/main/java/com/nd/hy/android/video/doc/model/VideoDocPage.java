package com.nd.hy.android.video.doc.model;

import com.nd.hy.android.reader.core.model.Page;

/** A page of a video's document, shown from the given second of the video. */
public class VideoDocPage extends Page {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
