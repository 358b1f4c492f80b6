package com.nd.sdp.android.elesubscription.remote.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The subscription state: existed is true when the user subscribes to at least one tag.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagSubcribesStateResponse {

    @JsonProperty("existed")
    public boolean existed;
}
