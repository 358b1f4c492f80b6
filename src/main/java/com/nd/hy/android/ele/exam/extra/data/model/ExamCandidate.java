/*
 * Candidate record as the server returns it; Jackson sets the fields and skips unknown JSON
 * fields.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A user enrolled as a candidate of an exam. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamCandidate implements Serializable {
    @JsonProperty("exam_id")
    private String examId;
    /**
     * Stays 0 when the response has no user_id.
     */
    @JsonProperty("user_id")
    private long userId;

    public String getExamId() {
        return examId;
    }

    public long getUserId() {
        return userId;
    }
}
