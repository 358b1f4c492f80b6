/*
 * Persists the last studied course in the EleLastLearnCourseMessage table, read from the JSON keys
 * target_id, target_type, course_id and course_name; userId carries no JSON key and is the column
 * a user's row is found by.
 */
package com.nd.hy.android.elearning.data.model.course;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The course a user studied last, kept per user for the Q&A screens. */
@Table(name = "EleLastLearnCourseMessage", id = "_id")
public class EleLastLearnCourseMessage extends Model {
    @Column(name = "user_id")
    private String userId;

    /**
     * The column names are camelCase (targetId, targetType, courseId, courseName) while the JSON
     * keys use underscores, so queries must use the column names.
     */
    @JsonProperty("target_id")
    @Column(name = "targetId")
    private String targetId;

    /**
     * targetType is a String, so it is compared as text, not as a number.
     */
    @JsonProperty("target_type")
    @Column(name = "targetType")
    private String targetType;

    @JsonProperty("course_id")
    @Column(name = "courseId")
    private String courseId;

    @JsonProperty("course_name")
    @Column(name = "courseName")
    private String courseName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

}
