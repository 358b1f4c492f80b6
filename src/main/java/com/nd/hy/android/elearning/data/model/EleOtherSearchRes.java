/*
 * Holds the public-course block of a global search reply, a count plus EleSearchOtherItem entries;
 * EleGlobalSearchVo puts it first in its list when its count is above zero.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class EleOtherSearchRes implements Serializable {
    /**
     * Taken from the reply, not derived from the size of items.
     */
    @JsonProperty("count")
    private int count;

    @JsonProperty("items")
    private List<EleSearchOtherItem> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<EleSearchOtherItem> getItems() {
        return items;
    }

    public void setItems(List<EleSearchOtherItem> items) {
        this.items = items;
    }

}
