/*
 * Reads an exam server's error JSON into a code and a message, ignoring other fields. The message
 * can be replaced after reading through setMessage.
 */
package com.nd.hy.android.ele.exam.data.service.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The error body the exam servers answer with. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEntry {
    @JsonProperty("code")
    private String code;
    @JsonProperty("message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
