/*
 * Jackson reads one study entry into these fields by the snake_case key named on each field, and
 * the rest of the class is plain getters and setters. Two methods lead elsewhere.
 * getLast_learn_course returns the same nested LastLearnCourse as getLastLearnCourse.
 * convertPlatformCourse builds a PlatformCourseInfo through the CoursesItem helper.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import java.io.Serializable;

/** A course, training or career plan of the user's study. */
public class EleStudyMineItem implements Serializable {
    /**
     * The id is a primitive int, so an entry whose JSON lacks id keeps 0 rather than null.
     */
    @JsonProperty("id")
    private int id;

    @JsonProperty("channel")
    private String channel;

    @JsonProperty("title")
    private String title;

    @JsonProperty("logo_url")
    private String logoUrl;

    @JsonProperty("status")
    private int status;

    @JsonProperty("progress")
    private int progress;

    /**
     * Both hour figures are doubles, so fractions such as 1.5 are kept, and a missing key leaves
     * 0.0.
     */
    @JsonProperty("user_hour")
    private double userHour;

    @JsonProperty("pass_hour")
    private double passHour;

    @JsonProperty("last_learn_course")
    private LastLearnCourse lastLearnCourse;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public double getUserHour() {
        return userHour;
    }

    public void setUserHour(double userHour) {
        this.userHour = userHour;
    }

    public double getPassHour() {
        return passHour;
    }

    public void setPassHour(double passHour) {
        this.passHour = passHour;
    }

    public LastLearnCourse getLastLearnCourse() {
        return lastLearnCourse;
    }

    public void setLastLearnCourse(LastLearnCourse lastLearnCourse) {
        this.lastLearnCourse = lastLearnCourse;
    }

    @JsonIgnore
    public LastLearnCourse getLast_learn_course() {
        return lastLearnCourse;
    }

    /**
     * Turns the int id into text with String.valueOf, so 42 goes in as "42". It passes null in the
     * slot where RecommendsContentsItem passes its description, then the logo URL.
     */
    public PlatformCourseInfo convertPlatformCourse() {
        return CoursesItem.toPlatformCourse(String.valueOf(id), title, null, logoUrl);
    }
}
