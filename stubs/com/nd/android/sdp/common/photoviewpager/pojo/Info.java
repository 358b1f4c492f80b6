package com.nd.android.sdp.common.photoviewpager.pojo;

import java.io.Serializable;

/**
 * Stand-in for the photo viewer library's item: what one page of the viewer shows.
 */
public abstract class Info implements Serializable {

    String url;
    String previewUrl;
    String origUrl;
    long size;
    String md5;

    /** The image the page shows (the large picture, or a video's still). */
    public String getUrl() {
        return url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getOrigUrl() {
        return origUrl;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }
}
