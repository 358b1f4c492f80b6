/*
 * Holds a course's id, title, description, cover image and required flag, plus extra values in
 * exData. It is a Jackson bean that skips unknown fields and is serializable. The player dialog
 * reads it from its arguments under "course".
 */
package com.nd.hy.android.platform.course.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** The course that the study pages and the player show. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlatformCourseInfo implements Serializable {
    private String courseId;
    private String title;
    private String description;
    /**
     * Shown as the player cover: AbsPlayerDialogFragment passes it to setCover.
     */
    private String imageUrl;
    private boolean required;
    /**
     * Set on a new instance, but setExData can replace it, null included.
     */
    private ExtendData exData = new ExtendData();

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public ExtendData getExData() {
        return exData;
    }

    public void setExData(ExtendData exData) {
        this.exData = exData;
    }
}
