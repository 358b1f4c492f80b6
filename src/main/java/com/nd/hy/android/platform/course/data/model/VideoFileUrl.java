/*
 * Groups the playable urls of a video for one type and quality pair, bound from JSON with unknown
 * properties ignored. Unlike VideoFileItem, it holds a list of urls rather than one path and a
 * size.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.List;

/** The addresses of a video at one quality. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoFileUrl implements Serializable {
    private Integer type;
    private Integer quality;
    private List<String> urls;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getQuality() {
        return quality;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
