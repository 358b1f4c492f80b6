package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An exam or exercise as its preparation page shows it: name, description, questions and scores,
 * the time allowed (seconds), the user's status in it (0 disabled, 1 not begun, 4 may start, 8
 * answering, 16/80 waiting for marks, 32/96 marked and may start again, 64 over, 101 time out, 112
 * may start), the running attempt and the user's best one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamDetail implements Serializable {
    @JsonProperty("id")
    private String examId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("description")
    private String description;
    @JsonProperty("question_count")
    private int questionCount;
    @JsonProperty("total_score")
    private float totalScore;
    @JsonProperty("passing_score")
    private float passingScore;
    @JsonProperty("duration")
    private long duration;
    @JsonProperty("status")
    private int status;
    @JsonProperty("history_able")
    private boolean historyAble;
    @JsonProperty("analysis_allowed")
    private boolean analysisAllowed;
    @JsonProperty("session_id")
    private String sessionId;
    @JsonProperty("user_finish_time")
    private long userFinishTime;
    @JsonProperty("max_user_exam_data")
    private UserExamData maxUserExamData;

    public String getExamId() {
        return examId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public float getPassingScore() {
        return passingScore;
    }

    public long getDuration() {
        return duration;
    }

    public int getStatus() {
        return status;
    }

    public boolean isHistoryAble() {
        return historyAble;
    }

    public boolean isAnalysisAllowed() {
        return analysisAllowed;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getUserFinishTime() {
        return userFinishTime;
    }

    public UserExamData getMaxUserExamData() {
        return maxUserExamData;
    }
}
