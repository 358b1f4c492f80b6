package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of lottery records: the total count and this page's records.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecordGroup {
    @JsonProperty("count")
    private int count;
    @JsonProperty("items")
    private List<LotteryRecord> items;

    public int getCount() {
        return count;
    }

    public List<LotteryRecord> getItems() {
        return items;
    }
}
