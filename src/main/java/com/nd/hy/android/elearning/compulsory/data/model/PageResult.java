package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/** One page of a study-task list and the number of items in the whole list. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageResult<T> {
    @JsonProperty("items")
    private List<T> items = new ArrayList<T>();
    @JsonProperty("count")
    private int count;

    public List<T> getItems() {
        return items == null ? new ArrayList<T>() : items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
