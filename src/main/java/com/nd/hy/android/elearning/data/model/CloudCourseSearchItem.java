/*
 * Maps one cloud course from a search result: its id, title, text, logo, hours and user count. It
 * can be turned into the course player's model through the same builder the other course items
 * use.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import java.io.Serializable;

/** A cloud course found by a search. */
public class CloudCourseSearchItem implements Serializable {
    @JsonProperty("item_id")
    private String itemId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("logo_url")
    private String logoUrl;

    /**
     * Kept as a String here, while CoursesItem reads the same "total_hour" key as a double, so it
     * is not used in arithmetic.
     */
    @JsonProperty("total_hour")
    private String totalHour;

    /**
     * A missing "user_count" key reads as 0.
     */
    @JsonProperty("user_count")
    private int userCount;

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

    public String getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(String totalHour) {
        this.totalHour = totalHour;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /**
     * Only id, title, description and logo reach PlatformCourseInfo; total hours and user count
     * are dropped. Delegating to CoursesItem.toPlatformCourse keeps all three course item types
     * building the model the same way.
     */
    public PlatformCourseInfo convertPlatformCourse() {
        return CoursesItem.toPlatformCourse(itemId, title, description, logoUrl);
    }
}
