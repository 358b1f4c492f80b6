package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Date;

/** An exam paper a user started, kept until it is handed in. */
@Table(name = "EleExamPrePaperInfo", id = "_id")
public class EleExamPrePaperInfo extends Model {
    @Column(name = "user_id")
    private String userId;

    @JsonProperty("col=paperId")
    @Column(name = "paperId")
    private String paperId;

    @JsonProperty("col=examId")
    @Column(name = "examId")
    private int examId;

    @JsonProperty("target_id")
    @Column(name = "targetId")
    private String targetId;

    @JsonProperty("start_time")
    @Column(name = "startTime")
    private Date startTime;

    @JsonProperty("limit_seconds")
    @Column(name = "limitSeconds")
    private int limitSeconds;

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

}
