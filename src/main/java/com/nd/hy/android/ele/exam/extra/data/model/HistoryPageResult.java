/*
 * Response of a history page: the user's attempts as UserExam objects under items, with the
 * server's count.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.nd.hy.android.ele.exam.data.model.UserExam;

import java.util.List;

import java.io.Serializable;

/** A page of a user's attempts at an exam. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryPageResult implements Serializable {
    /**
     * The JSON key is items, although the field and getter are named userExamList.
     */
    @JsonProperty("items")
    private List<UserExam> userExamList;
    @JsonProperty("count")
    private int count;

    public List<UserExam> getUserExamList() {
        return userExamList;
    }

    /**
     * Stays 0 when count is missing.
     */
    public int getCount() {
        return count;
    }
}
