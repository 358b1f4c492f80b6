/*
 * Jackson reads the chosen plan's id, title and last course and, because of ignoreUnknown, skips
 * any other keys in this object whatever the mapper's setting. convertToCurrentJob then copies
 * these three values into a new CurrentJob.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** The career plan a user has chosen, as a plan's details name it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectCurrentJob implements Serializable {
    /**
     * Kept as a String, so convertToCurrentJob hands it on without conversion, unlike
     * LastLearnCourse's Integer id.
     */
    @JsonProperty("item_id")
    private String itemId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("last_learn_course")
    private LastLearnCourse lastLearnCourse;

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

    public LastLearnCourse getLastLearnCourse() {
        return lastLearnCourse;
    }

    public void setLastLearnCourse(LastLearnCourse lastLearnCourse) {
        this.lastLearnCourse = lastLearnCourse;
    }

    /** The plan as the user's current plan is kept. */
    public CurrentJob convertToCurrentJob() {
        // Builds a fresh CurrentJob on each call, and the LastLearnCourse reference is passed to
        // its setter as is rather than converted.
        CurrentJob job = new CurrentJob();
        job.setItemId(itemId);
        job.setTitle(title);
        job.setLastLearnCourse(lastLearnCourse);
        return job;
    }
}
