/*
 * One parsed page of the user's answers: the items and the overall "total". Extra JSON fields are
 * skipped.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** A page of the current user's answers. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAnswerList {
    /**
     * Null when the response has no "items" field. Jackson leaves the field unset.
     */
    @JsonProperty("items")
    private List<MyAnswerItem> items;
    /**
     * The count across all pages, not the size of this page.
     */
    @JsonProperty("total")
    private int total;

    public List<MyAnswerItem> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }
}
