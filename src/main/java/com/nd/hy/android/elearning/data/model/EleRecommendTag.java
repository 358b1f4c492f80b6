/*
 * Caches the recommend-page tag list as an ActiveAndroid row in table EleRecommendTag, with the
 * whole list stored as JSON text in its items column. userId has no JSON key and is what separates
 * the rows of different users.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** The tags of the recommend page, cached per user. */
@Table(name = "EleRecommendTag", id = "_id")
public class EleRecommendTag extends Model {
    /**
     * Set this before saving; the list itself says nothing about its owner.
     */
    @Column(name = "user_id")
    private String userId;

    /**
     * The list is stored as a single JSON text value, so one tag cannot be updated without
     * rewriting the whole column.
     */
    @JsonProperty("items")
    @Column(name = "items", isJsonText = true, collection = ArrayList.class, element = EleRecommenTagItem.class)
    private List<EleRecommenTagItem> items;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<EleRecommenTagItem> getItems() {
        return items;
    }

    public void setItems(List<EleRecommenTagItem> items) {
        this.items = items;
    }

}
