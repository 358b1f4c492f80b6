package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A list answer of the backpack server: the total count and this page's items.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseDataList<T> {
    @JsonProperty("count")
    private int count;
    @JsonProperty("items")
    private List<T> items;

    public int getCount() {
        return count;
    }

    public List<T> getItems() {
        return items;
    }
}
