/*
 * Holds one exercise result of a course unit for one user, both as a Jackson-bound object and as a
 * row of table EleExerciseResult with its id in column _id. The status, correctCount and
 * totalCount are ints stored as sent, with 0 when absent, and nothing here derives one from
 * another.
 */
package com.nd.hy.android.elearning.data.model.exercise;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The last result of an exercise, kept per user and unit. */
@Table(name = "EleExerciseResult", id = "_id")
public class EleExerciseResult extends Model {
    @JsonProperty("user_id")
    @Column(name = "userId")
    private String userId;

    @JsonProperty("course_id")
    @Column(name = "courseId")
    private String courseId;

    @JsonProperty("unit_id")
    @Column(name = "unitId")
    private String unitId;

    @JsonProperty("type")
    @Column(name = "type")
    private int type;

    /**
     * A raw int code that this class does not decode.
     */
    @JsonProperty("status")
    @Column(name = "status")
    private int status;

    /**
     * correctCount and totalCount are not checked against each other, so a share such as 3 of 4
     * must be computed by the caller as (float) 3 / 4 = 0.75, after checking that totalCount is
     * not 0.
     */
    @JsonProperty("correct_count")
    @Column(name = "correctCount")
    private int correctCount;

    @JsonProperty("total_count")
    @Column(name = "totalCount")
    private int totalCount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
