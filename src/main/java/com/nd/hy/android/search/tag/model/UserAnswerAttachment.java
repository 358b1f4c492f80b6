/*
 * A serializable model of a file attached to an answer, read from JSON as an id and an address.
 */
package com.nd.hy.android.search.tag.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A file attached to an answer. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAnswerAttachment implements Serializable {
    /**
     * The class annotation skips unknown JSON fields; fields missing from the JSON stay null.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("url")
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
