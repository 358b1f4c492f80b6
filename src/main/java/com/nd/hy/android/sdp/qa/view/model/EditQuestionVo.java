/*
 * A question change parsed from JSON ("id", "title", "content"). It has no setters, so Jackson is
 * the only way these fields get values.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A change to a question. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EditQuestionVo implements Serializable {
    /**
     * The JSON "id" field lands here as the question id.
     */
    @JsonProperty("id")
    private String questionId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("content")
    private String content;

    public String getQuestionId() {
        return questionId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
