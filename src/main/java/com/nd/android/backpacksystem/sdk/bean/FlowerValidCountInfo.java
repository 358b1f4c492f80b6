package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How many flowers the user may still send to one receiver today: the smaller of the user's
 * flowers and what the receiver may still take.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlowerValidCountInfo {
    @JsonProperty("valid_count")
    private int validCount;
    @JsonProperty("flower_amount")
    private int flowerAmount;
    @JsonProperty("day_receive_limit")
    private int dayReceiveLimit;

    public int getValidCount() {
        return validCount;
    }

    public int getFlowerAmount() {
        return flowerAmount;
    }

    public int getDayReceiveLimit() {
        return dayReceiveLimit;
    }
}
