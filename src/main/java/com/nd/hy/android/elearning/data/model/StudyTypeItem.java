/*
 * Persists a study-home channel in the StudyTypeItem table, filled from the JSON keys type and
 * title; userId has no JSON key and is stored in the user_id column, so each user's channels can
 * be queried apart.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A channel of the study home (its type and title), cached per user. */
@Table(name = "StudyTypeItem", id = "_id")
public class StudyTypeItem extends Model {
    @Column(name = "user_id")
    private String userId;

    /**
     * type is held as a String, so comparisons against it must use string equality, not numbers.
     */
    @JsonProperty("type")
    @Column(name = "type")
    private String type;

    @JsonProperty("title")
    @Column(name = "title")
    private String title;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
