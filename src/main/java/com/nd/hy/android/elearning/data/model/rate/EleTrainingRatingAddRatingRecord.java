/*
 * Holds a rating to send: a star count and a text, each bound to a JSON key by @JsonProperty.
 */
package com.nd.hy.android.elearning.data.model.rate;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A rating the user gives. */
public class EleTrainingRatingAddRatingRecord implements Serializable {
    /**
     * The star count is a plain int with no range check in this class.
     */
    @JsonProperty("star")
    private int star;

    @JsonProperty("content")
    private String content;

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
