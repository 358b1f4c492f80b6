/*
 * A search result page that also maps to the ActiveAndroid table CloudCourseSearchList, keyed by
 * "_id". The count and the item list come from JSON and are both saved; the user id is set only in
 * code.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** A page of the cloud course search; the first page is cached per user. */
@Table(name = "CloudCourseSearchList", id = "_id")
public class CloudCourseSearchList extends Model {
    /**
     * Not mapped from JSON; it has to be set through setUserId before a saved row can be told
     * apart per user.
     */
    @Column(name = "user_id")
    private String userId;

    /**
     * Nothing here keeps count equal to items.size(); the two are read and saved independently.
     */
    @JsonProperty("count")
    @Column(name = "count")
    private int count;

    /**
     * The item list is saved as JSON text in one column, an ArrayList of CloudCourseSearchItem.
     */
    @JsonProperty("items")
    @Column(name = "items", isJsonText = true, collection = ArrayList.class, element = CloudCourseSearchItem.class)
    private List<CloudCourseSearchItem> items;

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

    public List<CloudCourseSearchItem> getItems() {
        return items;
    }

    public void setItems(List<CloudCourseSearchItem> items) {
        this.items = items;
    }

}
