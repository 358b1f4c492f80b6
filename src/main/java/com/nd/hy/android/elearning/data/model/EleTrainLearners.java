/*
 * Serves both as a Jackson target for a learners page and as an ActiveAndroid row, so one parsed
 * object can be saved as is. count and items are read from the JSON. userId and trainId have no
 * @JsonProperty.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** A page of a training's learners, cached per user and training. */
@Table(name = "EleTrainLearners", id = "_id")
public class EleTrainLearners extends Model {
    @Column(name = "user_id")
    private String userId;

    @Column(name = "train_id")
    private String trainId;

    @JsonProperty("count")
    @Column(name = "count")
    private int count;

    /**
     * The whole learner list sits in this one column, which is flagged isJsonText with ArrayList
     * and ELeSimpleUserInfo named as its collection and element classes.
     */
    @JsonProperty("items")
    @Column(name = "items", isJsonText = true, collection = ArrayList.class, element = ELeSimpleUserInfo.class)
    private List<ELeSimpleUserInfo> items;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ELeSimpleUserInfo> getItems() {
        return items;
    }

    public void setItems(List<ELeSimpleUserInfo> items) {
        this.items = items;
    }

}
