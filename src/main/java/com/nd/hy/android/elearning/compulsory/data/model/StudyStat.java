/*
 * Carries the user's study statistics from JSON (days, total minutes and course count) and stores
 * them through DBFlow with userId as the sole key. Each user therefore has one row, and saving a
 * newer statistic for the same user targets that same row.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/** The user's study in the last month: days studied, minutes and courses. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyStat extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Not in the JSON. The caller must set it, because it is the primary key.
     */
    @JsonIgnore
    String userId;
    @JsonProperty("study_days")
    int studyDays;
    @JsonProperty("total_study_minutes")
    int totalStudyMinutes;
    @JsonProperty("study_course")
    int studyCourse;

    @JsonIgnore
    public String getUserId() {
        return userId;
    }

    @JsonIgnore
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStudyDays() {
        return studyDays;
    }

    public void setStudyDays(int studyDays) {
        this.studyDays = studyDays;
    }

    public int getTotalStudyMinutes() {
        return totalStudyMinutes;
    }

    public void setTotalStudyMinutes(int totalStudyMinutes) {
        this.totalStudyMinutes = totalStudyMinutes;
    }

    public int getStudyCourse() {
        return studyCourse;
    }

    public void setStudyCourse(int studyCourse) {
        this.studyCourse = studyCourse;
    }

}
