package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** The enrolment of a user as a candidate of an exam. */
public class ExamCandidateCreate implements Serializable {
    @JsonProperty("user_id")
    private long userId;

    public ExamCandidateCreate(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
