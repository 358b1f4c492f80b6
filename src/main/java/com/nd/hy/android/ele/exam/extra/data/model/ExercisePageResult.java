/*
 * Response of an exercise page: ExamInfo entries under items plus the server's count.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import java.io.Serializable;

/** A page of the e-exam exercises. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExercisePageResult implements Serializable {
    @JsonProperty("items")
    private List<ExamInfo> items;
    /**
     * 0 when absent; it is not derived from items.
     */
    @JsonProperty("count")
    private int count;

    /**
     * Null, not empty, when the response has no items.
     */
    public List<ExamInfo> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
