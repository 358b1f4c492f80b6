/*
 * Collects one exam activity log in four strings that Jackson writes under target_id, target_type,
 * log_type and content. Nothing checks them, so each holds whatever its setter last stored, or
 * null.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A log of what a user did in an exam, sent to the server. */
public class EleExamApiLog implements Serializable {
    @JsonProperty("target_id")
    private String targetId;

    @JsonProperty("target_type")
    private String targetType;

    @JsonProperty("log_type")
    private String logType;

    /**
     * content is a single string, so any structured detail has to be packed into text before
     * setContent is called.
     */
    @JsonProperty("content")
    private String content;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
