/*
 * Carries the reply to saving a user's enrolment form, which holds only the status string the
 * server sends under "enroll_status".
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class SaveuserenrollinfoResult implements Serializable {
    @JsonProperty("enroll_status")
    private String enrollStatus;

    public String getEnrollStatus() {
        return enrollStatus;
    }

    public void setEnrollStatus(String enrollStatus) {
        this.enrollStatus = enrollStatus;
    }

}
