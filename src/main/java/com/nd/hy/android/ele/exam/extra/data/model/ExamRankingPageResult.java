/*
 * Response of a ranking page: the entries under items and the server's count, with unknown fields
 * skipped.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import java.io.Serializable;

/** A page of an exam's ranking. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamRankingPageResult implements Serializable {
    @JsonProperty("items")
    private List<UserExamRanking> items;
    /**
     * The count is kept as sent and is 0 when absent; nothing here ties it to the size of items.
     */
    @JsonProperty("count")
    private int count;

    public List<UserExamRanking> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
