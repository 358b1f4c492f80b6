/*
 * Jackson reads the last course's id, title and logo into these fields. convertCourseCousrse
 * copies them into a new CoursesItem and changes the id from Integer to String on the way.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** The course a user studied last in a training or career plan. */
public class LastLearnCourse implements Serializable {
    /**
     * Integer rather than int, so a missing item_id stays null, and convertCourseCousrse keeps
     * that null.
     */
    @JsonProperty("item_id")
    private Integer itemId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("logo_url")
    private String logoUrl;

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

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

    public CoursesItem convertCourseCousrse() {
        CoursesItem item = new CoursesItem();
        // Checked first because String.valueOf on a null Integer picks the Object overload and
        // returns the text "null". With the check, 17 becomes "17" and null stays null.
        item.setItemId(itemId == null ? null : String.valueOf(itemId));
        item.setTitle(title);
        item.setLogoUrl(logoUrl);
        return item;
    }
}
