/*
 * Carries one search hit read from JSON; it is Serializable but not a Model, so it has no table of
 * its own and is kept inside TrainSearchList's items column.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A training found by a search. */
public class TrainSearchItem implements Serializable {
    /**
     * item_id is a String here, while TrainInfo keeps item_id as an Integer, so matching a hit to
     * a TrainInfo needs a conversion.
     */
    @JsonProperty("item_id")
    private String itemId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("logo_url")
    private String logoUrl;

    /**
     * Both counts are Strings as sent, so they can be shown directly but must be parsed before any
     * arithmetic.
     */
    @JsonProperty("user_count")
    private String userCount;

    @JsonProperty("course_count")
    private String courseCount;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

}
