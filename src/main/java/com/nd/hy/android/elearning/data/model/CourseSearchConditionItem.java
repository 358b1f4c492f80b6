/*
 * Maps one public search filter from JSON and also serves as a row of the ActiveAndroid table
 * CourseSearchConditionItem, keyed by "_id". It has the same field layout as the cloud search
 * condition item, so a change to one usually calls for a change to the other.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** A filter of the public course search (a code and its options), cached per user. */
@Table(name = "CourseSearchConditionItem", id = "_id")
public class CourseSearchConditionItem extends Model {
    /**
     * Not read from JSON; only setUserId gives the row its user.
     */
    @Column(name = "user_id")
    private String userId;

    @JsonProperty("code")
    @Column(name = "code")
    private String code;

    @JsonProperty("title")
    @Column(name = "title")
    private String title;

    /**
     * The option list is kept as JSON text in a single column, holding an ArrayList of
     * CatalogsItem.
     */
    @JsonProperty("catalogs")
    @Column(name = "catalogs", isJsonText = true, collection = ArrayList.class, element = CatalogsItem.class)
    private List<CatalogsItem> catalogs;

    @JsonProperty("select_pos")
    private int selectPos;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CatalogsItem> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<CatalogsItem> catalogs) {
        this.catalogs = catalogs;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

}
