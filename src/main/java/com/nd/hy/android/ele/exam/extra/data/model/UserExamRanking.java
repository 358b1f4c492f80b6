/*
 * One ranking entry as read by Jackson; unknown fields are skipped and missing numbers stay 0.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A user's place in an exam's ranking: rank, name and best score. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExamRanking implements Serializable {
    @JsonProperty("rank")
    private int rank;
    /**
     * Held as a long, while getExamUserRanking takes the user id as a String path segment.
     */
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("user_name")
    private String userName;
    /**
     * Read as a float, so a score such as 87.5 keeps its fraction.
     */
    @JsonProperty("score")
    private float score;

    public int getRank() {
        return rank;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public float getScore() {
        return score;
    }
}
