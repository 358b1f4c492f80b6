/*
 * Doubles as a Jackson target for a project career plan and an ActiveAndroid row, so a parsed plan
 * can be saved directly. JSON keys are snake_case, while every column name except user_id is
 * camelCase. userId has no JSON key. isTop is readable through two getters that return the same
 * field.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A career plan of the project list, cached per user. */
@Table(name = "JobsItem", id = "_id")
public class JobsItem extends Model {
    @Column(name = "user_id")
    private String userId;

    /**
     * The column is itemId while the JSON key is item_id, so queries on this table must use the
     * column name.
     */
    @JsonProperty("item_id")
    @Column(name = "itemId")
    private String itemId;

    @JsonProperty("title")
    @Column(name = "title")
    private String title;

    @JsonProperty("description")
    @Column(name = "description")
    private String description;

    @JsonProperty("logo_url")
    @Column(name = "logoUrl")
    private String logoUrl;

    @JsonProperty("user_count")
    @Column(name = "userCount")
    private int userCount;

    @JsonProperty("course_count")
    @Column(name = "courseCount")
    private int courseCount;

    /**
     * A primitive boolean, so a plan whose JSON lacks is_top is read and stored as false.
     */
    @JsonProperty("is_top")
    @Column(name = "isTop")
    private boolean isTop;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    /**
     * isIsTop and getIsTop both return isTop, so either name gives the same value.
     */
    public boolean isIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean getIsTop() {
        return isTop;
    }
}
