/*
 * Caches the recommend-page banners as an ActiveAndroid row in table EleRecommendsBanner, with the
 * RecommendsBannerItem list kept as JSON text in one column. Only items is mapped from the reply;
 * userId is set by the caller to separate users.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** The banners of the recommend page, cached per user. */
@Table(name = "EleRecommendsBanner", id = "_id")
public class EleRecommendsBanner extends Model {
    /**
     * Not part of the reply; set it before saving so each user's banners stay apart.
     */
    @Column(name = "user_id")
    private String userId;

    /**
     * Stored as a single JSON text value, so the whole banner list is replaced together when the
     * row is saved.
     */
    @JsonProperty("items")
    @Column(name = "items", isJsonText = true, collection = ArrayList.class, element = RecommendsBannerItem.class)
    private List<RecommendsBannerItem> items;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<RecommendsBannerItem> getItems() {
        return items;
    }

    public void setItems(List<RecommendsBannerItem> items) {
        this.items = items;
    }

}
