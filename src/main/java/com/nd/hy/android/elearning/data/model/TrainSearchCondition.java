/*
 * Wraps the list under the JSON key items into TrainSearchConditionItem objects; the list is null
 * if the key is absent, and neither the getter nor the setter copies it.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class TrainSearchCondition implements Serializable {
    @JsonProperty("items")
    private List<TrainSearchConditionItem> items;

    public List<TrainSearchConditionItem> getItems() {
        return items;
    }

    public void setItems(List<TrainSearchConditionItem> items) {
        this.items = items;
    }

}
