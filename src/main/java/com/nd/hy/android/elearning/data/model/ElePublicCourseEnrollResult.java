/*
 * Reads a single "enroll_status" string from JSON, the same key that ElePublicCourseInfo stores in
 * its enrollStatus column.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class ElePublicCourseEnrollResult implements Serializable {
    @JsonProperty("enroll_status")
    private String enrollStatus;

    public String getEnrollStatus() {
        return enrollStatus;
    }

    public void setEnrollStatus(String enrollStatus) {
        this.enrollStatus = enrollStatus;
    }

}
