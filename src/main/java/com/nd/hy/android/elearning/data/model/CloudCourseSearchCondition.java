/*
 * Wraps the cloud search filters under the "items" key; the list is null when the key is absent
 * and empty when the server sends an empty array.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class CloudCourseSearchCondition implements Serializable {
    @JsonProperty("items")
    private List<CloudCourseSearchConditionItem> items;

    public List<CloudCourseSearchConditionItem> getItems() {
        return items;
    }

    public void setItems(List<CloudCourseSearchConditionItem> items) {
        this.items = items;
    }

}
