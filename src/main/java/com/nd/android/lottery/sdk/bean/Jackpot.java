package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A jackpot: the turn it belongs to, the prize categories and how many prizes the user has not claimed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Jackpot {
    @JsonProperty("turn_id")
    private long turnId;
    @JsonProperty("unclaimed_count")
    private int unclaimedCount;
    @JsonProperty("items")
    private List<PrizeComb> items;

    public long getTurnId() {
        return turnId;
    }

    public void setTurnId(long turnId) {
        this.turnId = turnId;
    }

    public int getUnclaimedCount() {
        return unclaimedCount;
    }

    public List<PrizeComb> getItems() {
        return items;
    }
}
