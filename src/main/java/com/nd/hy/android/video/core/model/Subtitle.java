package com.nd.hy.android.video.core.model;

import java.io.Serializable;

/** A subtitle file of a video: its title, its address and, once fetched, its local copy. */
public class Subtitle implements Serializable {
    private String title;
    private String url;
    private String localUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }
}
