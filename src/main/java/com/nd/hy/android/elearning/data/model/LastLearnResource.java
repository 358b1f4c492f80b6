/*
 * Jackson target for the resource last studied, holding its id and title as text, with plain
 * getters and setters.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** The resource a user studied last in a course. */
public class LastLearnResource implements Serializable {
    /**
     * The id is a String, unlike the Integer item ids of ProjectCourseInfo and ProjectJobInfo.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
