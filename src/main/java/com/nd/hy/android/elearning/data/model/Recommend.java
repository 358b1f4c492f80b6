/*
 * Jackson reads three recommendation lists into CoursesItem lists, and ActiveAndroid stores each
 * list as one column, so a parsed Recommend can be saved as a row. userId has no JSON key.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** The project's recommended career plans, trainings and public courses, cached per user. */
@Table(name = "Recommend", id = "_id")
public class Recommend extends Model {
    @Column(name = "user_id")
    private String userId;

    /**
     * jobs and trains use CoursesItem too, not JobsItem, so plans and trainings share the course
     * item type in this model.
     */
    @JsonProperty("jobs")
    @Column(name = "jobs", isJsonText = true, collection = ArrayList.class, element = CoursesItem.class)
    private List<CoursesItem> jobs;

    @JsonProperty("trains")
    @Column(name = "trains", isJsonText = true, collection = ArrayList.class, element = CoursesItem.class)
    private List<CoursesItem> trains;

    /**
     * Like the other two lists, this one is flagged isJsonText with ArrayList and CoursesItem as
     * collection and element classes, and each list is null when its key is missing.
     */
    @JsonProperty("courses")
    @Column(name = "courses", isJsonText = true, collection = ArrayList.class, element = CoursesItem.class)
    private List<CoursesItem> courses;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<CoursesItem> getJobs() {
        return jobs;
    }

    public void setJobs(List<CoursesItem> jobs) {
        this.jobs = jobs;
    }

    public List<CoursesItem> getTrains() {
        return trains;
    }

    public void setTrains(List<CoursesItem> trains) {
        this.trains = trains;
    }

    public List<CoursesItem> getCourses() {
        return courses;
    }

    public void setCourses(List<CoursesItem> courses) {
        this.courses = courses;
    }

}
