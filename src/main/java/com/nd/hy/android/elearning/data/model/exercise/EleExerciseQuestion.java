/*
 * Holds one exercise question's content for a user and course, both as a Jackson-bound object and
 * as a row of table EleExerciseQuestion with its id in column _id. Every member is a plain
 * accessor.
 */
package com.nd.hy.android.elearning.data.model.exercise;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A question of an exercise, kept per user and course. */
@Table(name = "EleExerciseQuestion", id = "_id")
public class EleExerciseQuestion extends Model {
    @JsonProperty("user_id")
    @Column(name = "userId")
    private String userId;

    @JsonProperty("course_id")
    @Column(name = "courseId")
    private String courseId;

    /**
     * A primitive int, so a missing question_id reads 0.
     */
    @JsonProperty("question_id")
    @Column(name = "questionId")
    private int questionId;

    /**
     * Kept as one opaque string and not parsed in this class.
     */
    @JsonProperty("content")
    @Column(name = "content")
    private String content;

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

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
