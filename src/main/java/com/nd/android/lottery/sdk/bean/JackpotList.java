/*
 * Jackson binding for a response whose "items" array holds jackpots; unknown fields are ignored,
 * and a missing array leaves items null.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The jackpots of a lottery activity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JackpotList {
    @JsonProperty("items")
    private List<Jackpot> items;

    public List<Jackpot> getItems() {
        return items;
    }
}
