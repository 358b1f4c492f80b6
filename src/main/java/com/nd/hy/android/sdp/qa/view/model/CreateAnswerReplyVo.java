/*
 * Carries a new reply to an answer, with the answer id, content and title written under their JSON
 * keys.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CreateAnswerReplyVo implements Serializable {
    //回答对应的ID
    @JsonProperty("answer_to_id")
    private String answer_to_id;

    //回复内容
    @JsonProperty("content")
    private String content;

    @JsonProperty("title")
    private String title;

    /**
     * Has no JSON annotation or getter, so under Jackson's default visibility it is not written
     * out; it stays -1 unless given by the two-argument constructor or setIndex.
     */
    private int index = -1;

    public CreateAnswerReplyVo() {
    }

    public CreateAnswerReplyVo(String answer_to_id) {
        this.answer_to_id = answer_to_id;
    }

    public CreateAnswerReplyVo(String answer_to_id, int index) {
        this.answer_to_id = answer_to_id;
        this.index = index;
    }

    public String getAnswer_to_id() {
        return answer_to_id;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setAnswer_to_id(String answer_to_id) {
        this.answer_to_id = answer_to_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
