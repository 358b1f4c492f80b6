/*
 * Maps one career-plan hit of the global search: id, title, description, logo URL and two int
 * counts. Unlike the course hits, it has no total hour and no conversion to a platform course.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A career plan of the global search. */
public class EleSearchJobItem implements Serializable {
    /**
     * Item id as text, as in the other search hits.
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
     * An int that stays at 0 when the key is absent, so a missing count cannot be told apart from
     * a real zero.
     */
    @JsonProperty("user_count")
    private int userCount;

    /**
     * Also an int here, while EleSearchTrainItem holds the same key as a String.
     */
    @JsonProperty("course_count")
    private int courseCount;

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

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

}
