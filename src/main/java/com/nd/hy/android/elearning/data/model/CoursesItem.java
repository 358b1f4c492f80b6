/*
 * Maps one course of a plan together with the user's progress in it, and builds the course
 * player's PlatformCourseInfo. The static toPlatformCourse is the shared builder that this class
 * and both search item classes call, so the mapping from item fields to the player's fields is
 * defined once here.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import java.io.Serializable;

/** A course of a training or career plan, with the user's study of it. */
public class CoursesItem implements Serializable {
    @JsonProperty("item_id")
    private String itemId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("logo_url")
    private String logoUrl;

    /**
     * A double here, so "total_hour" can hold fractions such as 1.5; the search items read the
     * same key as text.
     */
    @JsonProperty("total_hour")
    private double totalHour;

    /**
     * The user's studied hours as a double; a missing key gives 0.0, which cannot be told apart
     * from no study at all.
     */
    @JsonProperty("user_hour")
    private double userHour;

    /**
     * Primitive int: a missing "course_type" key reads as 0.
     */
    @JsonProperty("course_type")
    private int courseType;

    /**
     * Also a primitive int, so an absent "user_choose_status" gives 0.
     */
    @JsonProperty("user_choose_status")
    private int userChooseStatus;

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

    public double getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(double totalHour) {
        this.totalHour = totalHour;
    }

    public double getUserHour() {
        return userHour;
    }

    public void setUserHour(double userHour) {
        this.userHour = userHour;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getUserChooseStatus() {
        return userChooseStatus;
    }

    public void setUserChooseStatus(int userChooseStatus) {
        this.userChooseStatus = userChooseStatus;
    }

    /**
     * Builds from this item's own id, title, description and logo; hours, type and choose status
     * are not carried over.
     */
    public PlatformCourseInfo convertPlatformCourse() {
        return toPlatformCourse(itemId, title, description, logoUrl);
    }

    /** The course as the course player shows it. */
    public static PlatformCourseInfo toPlatformCourse(String id, String title, String description, String logoUrl) {
        // Creates a new PlatformCourseInfo on each call. The id becomes the course id and the logo
        // URL becomes the image URL, and the arguments go to the setters unchecked, so nulls are
        // not filtered here.
        PlatformCourseInfo info = new PlatformCourseInfo();
        info.setCourseId(id);
        info.setTitle(title);
        info.setDescription(description);
        info.setImageUrl(logoUrl);
        return info;
    }
}
