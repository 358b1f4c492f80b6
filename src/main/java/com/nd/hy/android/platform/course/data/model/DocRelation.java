package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/** When a page of the related document shows, in seconds of the video. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocRelation implements Serializable {
    private int page;
    private int duration;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
