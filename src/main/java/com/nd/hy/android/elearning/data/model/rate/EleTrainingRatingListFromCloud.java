/*
 * Caches one page of ratings as an ActiveAndroid row that Jackson also fills from JSON. Only
 * ratingCount and ratingItems come from the JSON. userId, channel, rateTargetId and scence must be
 * set by the caller before saving. ProviderCriteriaFactory.createRatingListCriteria matches on
 * exactly those four columns to find the page again.
 */
package com.nd.hy.android.elearning.data.model.rate;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** A page of ratings, cached per user, channel, rated item and scene. */
@Table(name = "EleTrainingRatingListFromCloud", id = "_id")
public class EleTrainingRatingListFromCloud extends Model {
    @Column(name = "user_id")
    private String userId;

    /**
     * The field channel is stored in the column mChannel, and the criteria match on the column
     * name, not on the field name.
     */
    @Column(name = "mChannel")
    private String channel;

    @Column(name = "rateTargetId")
    private String rateTargetId;

    /**
     * The column name is scence, as spelled; the criteria use the same spelling.
     */
    @Column(name = "scence")
    private int scence;

    /**
     * ratingCount is the server's reported total and is not derived from the size of ratingItems.
     */
    @JsonProperty("rating_count")
    @Column(name = "ratingCount")
    private int ratingCount;

    /**
     * The collection and element attributes name ArrayList and the item class, because the erased
     * generic field type cannot supply them.
     */
    @JsonProperty("rating_items")
    @Column(name = "ratingItems", isJsonText = true, collection = ArrayList.class, element = EleTrainingRatingRecordFromCloud.class)
    private List<EleTrainingRatingRecordFromCloud> ratingItems;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRateTargetId() {
        return rateTargetId;
    }

    public void setRateTargetId(String rateTargetId) {
        this.rateTargetId = rateTargetId;
    }

    public int getScence() {
        return scence;
    }

    public void setScence(int scence) {
        this.scence = scence;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public List<EleTrainingRatingRecordFromCloud> getRatingItems() {
        return ratingItems;
    }

    public void setRatingItems(List<EleTrainingRatingRecordFromCloud> ratingItems) {
        this.ratingItems = ratingItems;
    }

}
