/*
 * Holds whether a paper's answers may be viewed. "can_check" binds to canCheck, read through
 * isCanCheck, and a reply without the key leaves it false.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** Whether a user may see the answers of an exam. */
public class EleExamCheckInfo implements Serializable {
    @JsonProperty("can_check")
    private boolean canCheck;

    @JsonProperty("paper_id")
    private String paperId;

    public boolean isCanCheck() {
        return canCheck;
    }

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

}
