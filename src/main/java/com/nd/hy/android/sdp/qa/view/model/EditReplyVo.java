/*
 * An answer or comment change, sent and read as JSON. It also carries the row index of the item in
 * its list, which Jackson never reads or writes.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** A change to an answer (or comment), and its row in the list it shows in. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EditReplyVo implements Serializable {
    /**
     * Mapped to JSON "id". The setter lets a caller aim the change at an existing reply.
     */
    @JsonProperty("id")
    private String replyId;
    @JsonProperty("question_id")
    private String questionId;
    @JsonProperty("content")
    private String content;
    /**
     * The answer's pictures, as "attach_pictures". Null when absent in the JSON.
     */
    @JsonProperty("attach_pictures")
    private List<AttachImageUrl> attachImageUrls;
    /**
     * Ignored both ways by Jackson. A caller sets it so the changed row can be found again in the
     * list, and it travels with the object through Serializable.
     */
    @JsonIgnore
    private int index;

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AttachImageUrl> getAttachImageUrls() {
        return attachImageUrls;
    }

    public void setAttachImageUrls(List<AttachImageUrl> attachImageUrls) {
        this.attachImageUrls = attachImageUrls;
    }

    @JsonIgnore
    public int getIndex() {
        return index;
    }

    @JsonIgnore
    public void setIndex(int index) {
        this.index = index;
    }
}
