/*
 * A page of public search results that is also a row of the ActiveAndroid table CourseSearchList,
 * keyed by "_id". The count and items come from JSON, while the user id is set in code.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** A page of the public course search; the first page is cached per user. */
@Table(name = "CourseSearchList", id = "_id")
public class CourseSearchList extends Model {
    /**
     * Not read from JSON; set it through setUserId so a cached row can be found per user.
     */
    @Column(name = "user_id")
    private String userId;

    /**
     * Saved as its own column; nothing keeps it equal to the size of items.
     */
    @JsonProperty("count")
    @Column(name = "count")
    private int count;

    /**
     * Stored as JSON text, an ArrayList of CourseSearchItem, in the same row.
     */
    @JsonProperty("items")
    @Column(name = "items", isJsonText = true, collection = ArrayList.class, element = CourseSearchItem.class)
    private List<CourseSearchItem> items;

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

    public List<CourseSearchItem> getItems() {
        return items;
    }

    public void setItems(List<CourseSearchItem> items) {
        this.items = items;
    }

}
