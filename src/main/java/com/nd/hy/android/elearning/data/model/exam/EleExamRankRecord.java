/*
 * Holds one row of a ranking as Jackson binds it. The same shape fills both EleExamRank's items
 * list and its single mine entry.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A learner's place on an exam's ranking. */
public class EleExamRankRecord implements Serializable {
    /**
     * position is an int taken as sent, so nothing here recomputes it from score or costSecond.
     */
    @JsonProperty("position")
    private int position;

    @JsonProperty("user_id")
    private String userId;

    @JsonProperty("user_name")
    private String userName;

    @JsonProperty("user_logo")
    private String userLogo;

    /**
     * score is a float, so a fractional mark like 87.5 survives.
     */
    @JsonProperty("score")
    private float score;

    /**
     * costSecond is an int count taken from "cost_second"; by its name 125 would read as 2 min 5
     * s.
     */
    @JsonProperty("cost_second")
    private int costSecond;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getCostSecond() {
        return costSecond;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

}
