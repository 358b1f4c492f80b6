/*
 * Carries one question's answer between the app and the exam server as JSON; fields the server
 * adds are ignored when reading.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A user's answer to one question of an attempt, and its result once marked (1 right, 2 wrong). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswerInfo implements Serializable {
    @JsonProperty("question_id")
    private String questionId;
    @JsonProperty("answer")
    private String answer;
    /**
     * Only read from the server's JSON; the three-argument constructor leaves it at 0.
     */
    @JsonProperty("result")
    private int result;
    @JsonProperty("mark")
    private boolean mark;

    /**
     * Jackson needs a no-argument constructor to read answers from JSON.
     */
    public AnswerInfo() {
    }

    public AnswerInfo(String questionId, String answer, boolean mark) {
        this.questionId = questionId;
        this.answer = answer;
        this.mark = mark;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public int getResult() {
        return result;
    }

    public boolean isMark() {
        return mark;
    }
}
