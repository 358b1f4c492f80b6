/*
 * Caches one page of the user's study items as an ActiveAndroid row, told apart by user and group,
 * with the item list stored as JSON text. Neither userId nor group comes from the "items" reply,
 * so the caller fills both so that the row can be found again.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** A page of the user's study of one group (learning, finished, under review), cached per user and group. */
@Table(name = "EleStudyMine", id = "_id")
public class EleStudyMine extends Model {
    /**
     * Set by the caller before saving; with group it picks out the cached row.
     */
    @Column(name = "user_id")
    private String userId;

    /**
     * GROUP is an SQL keyword, so keep the column name study_group if this field is renamed.
     */
    @Column(name = "study_group")
    private int group;

    /**
     * Stored whole as JSON text, so a single item cannot be changed without rewriting the list.
     */
    @JsonProperty("items")
    @Column(name = "items", isJsonText = true, collection = ArrayList.class, element = EleStudyMineItem.class)
    private List<EleStudyMineItem> items;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public List<EleStudyMineItem> getItems() {
        return items;
    }

    public void setItems(List<EleStudyMineItem> items) {
        this.items = items;
    }

}
