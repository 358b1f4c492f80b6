/*
 * Response of the exam list call: Jackson fills items from the JSON items array and skips other
 * fields.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import java.io.Serializable;

/** The e-exam exams. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamList implements Serializable {
    @JsonProperty("items")
    private List<ExamInfo> items;

    /**
     * Null when the response has no items field.
     */
    public List<ExamInfo> getItems() {
        return items;
    }
}
