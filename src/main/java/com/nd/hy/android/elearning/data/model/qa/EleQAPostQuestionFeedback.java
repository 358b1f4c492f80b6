/*
 * Binds the reply to posting a question: the new question's id and the is_post_succeeded flag. id
 * reads 0 and the flag false when their keys are missing.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleQAPostQuestionFeedback implements Serializable {
    @JsonProperty("id")
    private int id;

    @JsonProperty("is_post_succeeded")
    private boolean isPostSucceeded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIsPostSucceeded() {
        return isPostSucceeded;
    }

    public void setIsPostSucceeded(boolean isPostSucceeded) {
        this.isPostSucceeded = isPostSucceeded;
    }

    /**
     * Returns the same field as isIsPostSucceeded under a name with the get prefix.
     */
    public boolean getIsPostSucceeded() {
        return isPostSucceeded;
    }
}
