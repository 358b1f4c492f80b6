/*
 * Holds a user's study summary as Jackson reads it from JSON. It contains whole counts, one double
 * value with a type string beside it, and a rank position, each bound to a key by @JsonProperty.
 */
package com.nd.hy.android.elearning.data.model.rank;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** The user's study summary: days, finished courses, hours and place. */
public class LearningData implements Serializable {
    /**
     * Any int field whose key is absent stays 0.
     */
    @JsonProperty("days")
    private int days;

    @JsonProperty("course_count_finished")
    private int courseCountFinished;

    /**
     * value is a double, and valueType travels with it as a plain string; nothing in this class
     * interprets valueType or converts value.
     */
    @JsonProperty("value")
    private double value;

    @JsonProperty("value_type")
    private String valueType;

    /**
     * rank_position here is a bare int. EleTrainRankRecord uses the same key for its own position.
     */
    @JsonProperty("rank_position")
    private int rankPosition;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getCourseCountFinished() {
        return courseCountFinished;
    }

    public void setCourseCountFinished(int courseCountFinished) {
        this.courseCountFinished = courseCountFinished;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public int getRankPosition() {
        return rankPosition;
    }

    public void setRankPosition(int rankPosition) {
        this.rankPosition = rankPosition;
    }

}
