/*
 * Carries the one flag read from the success key of a progress response.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class ProgressResult implements Serializable {
    /**
     * A primitive boolean, so a response without the key reads as false.
     */
    @JsonProperty("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
