/*
 * A line of a ranking list that Jackson reads from the keys rank_id, uid and amount. There are no
 * setters, so only JSON fills these fields, and unknown keys are skipped.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One line of a flower ranking: place, user and amount.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlowerRank {
    @JsonProperty("rank_id")
    private int rankId;
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("amount")
    private int amount;

    public int getRankId() {
        return rankId;
    }

    public long getUid() {
        return uid;
    }

    public int getAmount() {
        return amount;
    }
}
