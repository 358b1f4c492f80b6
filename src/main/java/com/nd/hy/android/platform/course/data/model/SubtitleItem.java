/*
 * One subtitle track of a video, read from JSON with unknown properties ignored: a title, a url
 * and whether it is the default track.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubtitleItem implements Serializable {
    private String title;
    private String url;
    /**
     * The JSON key "default" is a Java keyword, so it is bound to defaultSubtitle; the accessors
     * carry the same name, so the field and the methods map to one property.
     */
    @JsonProperty("default")
    private boolean defaultSubtitle;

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

    @JsonProperty("default")
    public boolean isDefault() {
        return defaultSubtitle;
    }

    @JsonProperty("default")
    public void setDefault(boolean value) {
        this.defaultSubtitle = value;
    }
}
