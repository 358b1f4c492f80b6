/*
 * Reads only the "total" count of a course page. Jackson skips every other field of the response.
 */
package com.nd.hy.android.sdp.qa.view.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A page of the learner's courses. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseList {
    @JsonProperty("total")
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
