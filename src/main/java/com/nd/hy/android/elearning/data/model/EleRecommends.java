/*
 * Caches the project's recommendation groups as an ActiveAndroid row in table EleRecommends,
 * storing the RecommendsItem list as JSON text. userId comes from the caller, not the reply, and
 * tells rows of different users apart.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** The project's recommendation groups, cached per user. */
@Table(name = "EleRecommends", id = "_id")
public class EleRecommends extends Model {
    /**
     * Fill in before saving; without it a cached row cannot be matched to its user.
     */
    @Column(name = "user_id")
    private String userId;

    /**
     * Read and written whole as JSON text, so a change to any group means saving the entire list
     * again.
     */
    @JsonProperty("items")
    @Column(name = "items", isJsonText = true, collection = ArrayList.class, element = RecommendsItem.class)
    private List<RecommendsItem> items;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<RecommendsItem> getItems() {
        return items;
    }

    public void setItems(List<RecommendsItem> items) {
        this.items = items;
    }

}
