/*
 * Holds one page of replies read from JSON "items" plus the "total" count; getReplyList returns a
 * new list copy, or null if absent.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class AnswerReplyList {

    @JsonProperty("items")
    private List<ReplyReturnVo> replyList;
    @JsonProperty("total")
    private int total;

    public List<ReplyReturnVo> getReplyList() {
        return replyList == null ? null : new ArrayList<ReplyReturnVo>(replyList);
    }

    public int getTotal() {
        return total;
    }

}
