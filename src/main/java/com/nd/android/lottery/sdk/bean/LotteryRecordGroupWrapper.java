package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The recent wins of a turn, one group a prize category.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecordGroupWrapper {
    @JsonProperty("items")
    private List<LotteryRecentRecordGroup> items;

    public List<LotteryRecentRecordGroup> getItems() {
        return items;
    }
}
