/*
 * Binds the is_post_succeeded flag of a reply through Jackson, and it reads false when the key is
 * missing.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleQACommitFeedback implements Serializable {
    @JsonProperty("is_post_succeeded")
    private boolean isPostSucceeded;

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
