/*
 * Wraps the public course search filters under the "items" key; the list is null if the key is
 * absent.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class CourseSearchCondition implements Serializable {
    @JsonProperty("items")
    private List<CourseSearchConditionItem> items;

    public List<CourseSearchConditionItem> getItems() {
        return items;
    }

    public void setItems(List<CourseSearchConditionItem> items) {
        this.items = items;
    }

}
