package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One attempt of a user at an exam (its session): status (8 answering, 16 handed in, 32 marked),
 * the time it must be handed in by, and its results.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExam implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("exam_id")
    private String examId;
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("status")
    private int status;
    @JsonProperty("user_finish_time")
    private long userFinishTime;
    @JsonProperty("user_exam_data")
    private UserExamData userExamData;

    public String getId() {
        return id;
    }

    public String getExamId() {
        return examId;
    }

    public long getUserId() {
        return userId;
    }

    public int getStatus() {
        return status;
    }

    public long getUserFinishTime() {
        return userFinishTime;
    }

    public UserExamData getUserExamData() {
        return userExamData;
    }
}
