package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user's results of one attempt at an exam: scores (objective, subjective, total), the kind of
 * questions in the paper (0 subjective, 1 objective, 3 both), when it was started, handed in and
 * marked, and its sub type (1 an exercise).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExamData implements Serializable {
    @JsonProperty("score")
    private float score;
    @JsonProperty("object_score")
    private float objectScore;
    @JsonProperty("subject_score")
    private float subjectScore;
    @JsonProperty("paper_question_type")
    private int paperQuestionType = 1;
    @JsonProperty("sub_type")
    private int subType;
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("submit_time")
    private String submitTime;
    @JsonProperty("mark_time")
    private String markTime;
    @JsonProperty("right_count")
    private int rightCount;

    public float getScore() {
        return score;
    }

    public float getObjectScore() {
        return objectScore;
    }

    public float getSubjectScore() {
        return subjectScore;
    }

    public int getPaperQuestionType() {
        return paperQuestionType;
    }

    public int getSubType() {
        return subType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getMarkTime() {
        return markTime;
    }

    public int getRightCount() {
        return rightCount;
    }
}
