/*
 * Like ProgressResult, reads the success key, and also reads the message text from the same
 * response.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class ProgressResultV2 implements Serializable {
    @JsonProperty("success")
    private boolean success;

    /**
     * Left null when the response has no message key.
     */
    @JsonProperty("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
