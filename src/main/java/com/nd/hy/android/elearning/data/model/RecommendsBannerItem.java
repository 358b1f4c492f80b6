/*
 * Jackson reads a banner's title, image, channel, link id and app URL. convertPlatformCourse turns
 * the link id, title and logo into a PlatformCourseInfo through the CoursesItem helper.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A banner of the recommend page: what it shows and where it leads. */
public class RecommendsBannerItem implements Serializable {
    @JsonProperty("title")
    private String title;

    @JsonProperty("logo_url")
    private String logoUrl;

    @JsonProperty("channel")
    private String channel;

    /**
     * An int, so a banner without link_id reads as 0, and convertPlatformCourse would then pass
     * "0".
     */
    @JsonProperty("link_id")
    private int linkId;

    @JsonProperty("app_url")
    private String appUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    /**
     * The link id becomes text with String.valueOf, so 305 goes in as "305". Null fills the slot
     * where RecommendsContentsItem passes its description.
     */
    public com.nd.hy.android.platform.course.view.model.PlatformCourseInfo convertPlatformCourse() {
        return CoursesItem.toPlatformCourse(String.valueOf(linkId), title, null, logoUrl);
    }
}
