/*
 * Keeps a started paper in both forms: Jackson fills fields from snake_case keys and ActiveAndroid
 * writes them to camelCase columns of table EleExamPrePaperInfo. EleExamAnswer uses the same
 * paper_id and exam_id keys with the same types, so stored answers can be matched to a paper by
 * those two values.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** An exam paper a user started, with its questions, kept until it is handed in. */
@Table(name = "EleExamPrePaperInfo", id = "_id")
public class EleExamPrePaperInfo extends Model {
    /**
     * user_id has no JSON key and is the one snake_case column, so queries must spell it that way.
     */
    @Column(name = "user_id")
    private String userId;

    @JsonProperty("paper_id")
    @Column(name = "paperId")
    private String paperId;

    @JsonProperty("exam_id")
    @Column(name = "examId")
    private int examId;

    @JsonProperty("target_id")
    @Column(name = "targetId")
    private String targetId;

    @JsonProperty("title")
    @Column(name = "title")
    private String title;

    /**
     * startTime and limitSeconds sit side by side, but nothing here derives a deadline from them.
     * A missing start_time leaves null and a missing limit leaves 0.
     */
    @JsonProperty("start_time")
    @Column(name = "startTime")
    private Date startTime;

    @JsonProperty("limit_seconds")
    @Column(name = "limitSeconds")
    private int limitSeconds;

    /**
     * The whole question list is declared as one JSON-text column of EleExamQuestion elements
     * rebuilt into an ArrayList. Questions are therefore read and written together, never one by
     * one.
     */
    @JsonProperty("questions")
    @Column(name = "questions", isJsonText = true, collection = ArrayList.class, element = EleExamQuestion.class)
    private List<EleExamQuestion> questions;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public int getLimitSeconds() {
        return limitSeconds;
    }

    public void setLimitSeconds(int limitSeconds) {
        this.limitSeconds = limitSeconds;
    }

    public List<EleExamQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<EleExamQuestion> questions) {
        this.questions = questions;
    }

}
