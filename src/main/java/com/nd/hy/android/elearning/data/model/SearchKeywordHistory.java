/*
 * Persists one searched keyword as an ActiveAndroid row in the SearchKeywordHistory table, with
 * the row key column named _id; keyword and time are read from the JSON keys of the same name,
 * while userId has no JSON key.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A keyword the user searched for. */
@Table(name = "SearchKeywordHistory", id = "_id")
public class SearchKeywordHistory extends Model {
    /**
     * userId is the one column not filled from JSON, so it stays null until setUserId is called;
     * this column is what separates one user's history from another's.
     */
    @Column(name = "user_id")
    private String userId;

    @JsonProperty("keyword")
    @Column(name = "keyword")
    private String keyword;

    /**
     * A primitive long, so a record whose JSON lacks time keeps 0, which sorts below any positive
     * value.
     */
    @JsonProperty("time")
    @Column(name = "time")
    private long time;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
