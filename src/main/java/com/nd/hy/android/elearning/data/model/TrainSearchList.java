/*
 * Holds a page of search results from the JSON keys count and items and caches it in the
 * TrainSearchList table. items is kept as one list column flagged isJsonText, with TrainSearchItem
 * elements, and userId is the column with no JSON key.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** A page of the training search; the first page is cached per user. */
@Table(name = "TrainSearchList", id = "_id")
public class TrainSearchList extends Model {
    @Column(name = "user_id")
    private String userId;

    /**
     * count comes straight from the response; nothing here keeps it equal to items.size().
     */
    @JsonProperty("count")
    @Column(name = "count")
    private int count;

    @JsonProperty("items")
    @Column(name = "items", isJsonText = true, collection = ArrayList.class, element = TrainSearchItem.class)
    private List<TrainSearchItem> items;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TrainSearchItem> getItems() {
        return items;
    }

    public void setItems(List<TrainSearchItem> items) {
        this.items = items;
    }

}
