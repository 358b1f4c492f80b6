/*
 * Jackson reads a search page into the count key and the items array. The list lands in
 * jobSearchItems, a Java name that differs from its JSON key.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/** A page of the career plan search. */
public class JobSearchList implements Serializable {
    @JsonProperty("count")
    private int count;

    /**
     * The annotation binds this to items, so code calls getJobSearchItems while the JSON still
     * says items; a null list means the key was absent.
     */
    @JsonProperty("items")
    private List<JobSearchItem> jobSearchItems;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<JobSearchItem> getJobSearchItems() {
        return jobSearchItems;
    }

    public void setJobSearchItems(List<JobSearchItem> jobSearchItems) {
        this.jobSearchItems = jobSearchItems;
    }

}
