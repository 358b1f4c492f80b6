/*
 * Holds one page of replies as Jackson reads it: a reported total, a flag and the list of
 * EleQAReply items, each bound to a JSON key by @JsonProperty.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/** A page of the replies to a question. */
public class EleQAReplyCollection implements Serializable {
    @JsonProperty("reply_amount")
    private int replyAmount;

    @JsonProperty("is_user_replyed")
    private boolean isUserReplyed;

    /**
     * This is null when the key is absent, and replyAmount is not derived from its size.
     */
    @JsonProperty("reply_list")
    private List<EleQAReply> replyList;

    public int getReplyAmount() {
        return replyAmount;
    }

    public void setReplyAmount(int replyAmount) {
        this.replyAmount = replyAmount;
    }

    public boolean isIsUserReplyed() {
        return isUserReplyed;
    }

    public void setIsUserReplyed(boolean isUserReplyed) {
        this.isUserReplyed = isUserReplyed;
    }

    public List<EleQAReply> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<EleQAReply> replyList) {
        this.replyList = replyList;
    }

    public boolean getIsUserReplyed() {
        return isUserReplyed;
    }
}
