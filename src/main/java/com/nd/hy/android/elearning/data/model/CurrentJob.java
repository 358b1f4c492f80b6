/*
 * Maps the user's current career plan from JSON and also serves as a row of the ActiveAndroid
 * table CurrentJob, keyed by "_id". The last learned course is kept inside the same row as JSON
 * text.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The career plan a user has set as their position, cached per user. */
@Table(name = "CurrentJob", id = "_id")
public class CurrentJob extends Model {
    /**
     * Not read from JSON; set through setUserId so the cached row belongs to a user.
     */
    @Column(name = "user_id")
    private String userId;

    /**
     * The JSON key is "item_id" but the column is "itemId"; database queries must use the column
     * name.
     */
    @JsonProperty("item_id")
    @Column(name = "itemId")
    private String itemId;

    @JsonProperty("title")
    @Column(name = "title")
    private String title;

    /**
     * The nested LastLearnCourse is saved as JSON text in the "lastLearnCourse" column, with no
     * separate table.
     */
    @JsonProperty("last_learn_course")
    @Column(name = "lastLearnCourse", isJsonText = true)
    private LastLearnCourse lastLearnCourse;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LastLearnCourse getLastLearnCourse() {
        return lastLearnCourse;
    }

    public void setLastLearnCourse(LastLearnCourse lastLearnCourse) {
        this.lastLearnCourse = lastLearnCourse;
    }

}
