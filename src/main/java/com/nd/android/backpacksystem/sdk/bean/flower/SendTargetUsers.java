/*
 * Holds the list Jackson reads from the suggestion answer; each Target keeps only the uid, and
 * other keys at either level are ignored.
 */
package com.nd.android.backpacksystem.sdk.bean.flower;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The users the server suggests as flower receivers: {items: [{uid}]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SendTargetUsers {
    @JsonProperty("items")
    private List<Target> items;

    public List<Target> getItems() {
        return items;
    }

    /**
     * Static, so Jackson can make entries without an outer instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Target {
        @JsonProperty("uid")
        private long uid;

        public long getUid() {
            return uid;
        }
    }
}
