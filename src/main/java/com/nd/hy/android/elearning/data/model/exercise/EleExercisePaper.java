package com.nd.hy.android.elearning.data.model.exercise;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

/** An exercise paper of a course unit, kept per user. */
@Table(name = "EleExercisePaper", id = "_id")
public class EleExercisePaper extends Model {
    @JsonProperty("col=userId")
    @Column(name = "userId")
    private String userId;

    @JsonProperty("col=courseId")
    @Column(name = "courseId")
    private String courseId;

    @JsonProperty("col=unitId")
    @Column(name = "unitId")
    private String unitId;

    @JsonProperty("col=type")
    @Column(name = "type")
    private int type;

    @JsonProperty("paper_status")
    @Column(name = "paperStatus")
    private int paperStatus;

    @JsonProperty("question_ids")
    @Column(name = "questionIds")
    private String questionIds;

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

    public int getPaperStatus() {
        return paperStatus;
    }

    public void setPaperStatus(int paperStatus) {
        this.paperStatus = paperStatus;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(String questionIds) {
        this.questionIds = questionIds;
    }

}
