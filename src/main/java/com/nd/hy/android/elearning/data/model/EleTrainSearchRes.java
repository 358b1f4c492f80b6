/*
 * Holds one page of training search results as Jackson reads it: the count key and an items list
 * of EleSearchTrainItem.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class EleTrainSearchRes implements Serializable {
    /**
     * count is read separately from items, and nothing here ties it to items.size().
     */
    @JsonProperty("count")
    private int count;

    @JsonProperty("items")
    private List<EleSearchTrainItem> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<EleSearchTrainItem> getItems() {
        return items;
    }

    public void setItems(List<EleSearchTrainItem> items) {
        this.items = items;
    }

}
