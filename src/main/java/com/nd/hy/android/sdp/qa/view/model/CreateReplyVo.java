/*
 * The body of a new answer, as Jackson writes it out. The reply id comes back only in the parsed
 * response, and unknown fields are ignored.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** A new answer to a question. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateReplyVo implements Serializable {
    /**
     * Has no setter, so only Jackson fills it, from the JSON "id" field.
     */
    @JsonProperty("id")
    private String replyId;
    /**
     * The question being answered, sent as "question_id".
     */
    @JsonProperty("question_id")
    private String questionId;
    @JsonProperty("content")
    private String content;
    /**
     * The pictures, as "attach_pictures". If never set, the field stays null, and Jackson writes
     * it as null unless the mapper is set to leave nulls out.
     */
    @JsonProperty("attach_pictures")
    private List<AttachImageUrl> mAttachImageUrls;

    public String getReplyId() {
        return replyId;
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

    public List<AttachImageUrl> getmAttachImageUrls() {
        return mAttachImageUrls;
    }

    public void setmAttachImageUrls(List<AttachImageUrl> attachImageUrls) {
        this.mAttachImageUrls = attachImageUrls;
    }
}
