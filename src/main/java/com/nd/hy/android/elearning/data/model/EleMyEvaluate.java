/*
 * Carries one rating by the current user: an id, a star count and a text. It is read from JSON and
 * also stored as JSON text in ElePublicCourseInfo's myEvaluate column.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** The user's own rating of a course, training or career plan. */
public class EleMyEvaluate implements Serializable {
    @JsonProperty("id")
    private String id;

    /**
     * An int with no range check here; a missing key leaves 0.
     */
    @JsonProperty("star")
    private int star;

    @JsonProperty("content")
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
