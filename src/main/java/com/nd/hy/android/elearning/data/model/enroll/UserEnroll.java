/*
 * Maps an enrolment reply's "status" and "audit_option" keys onto two fields. A reply without
 * "status" leaves the int at 0, so it cannot be told apart from a status the server actually sent
 * as 0.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A user's enrolment: its status (0 pending, 1 refused, 2 accepted) and the audit opinion. */
public class UserEnroll implements Serializable {
    @JsonProperty("status")
    private int status;

    @JsonProperty("audit_option")
    private String auditOption;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuditOption() {
        return auditOption;
    }

    public void setAuditOption(String auditOption) {
        this.auditOption = auditOption;
    }

}
