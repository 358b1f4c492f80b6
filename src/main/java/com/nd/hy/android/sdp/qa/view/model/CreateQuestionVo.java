/*
 * Carries the fields for creating a question: title, content, user id, attached pictures, and a
 * target, custom, context and biz group, each mapped to its snake_case JSON key. One constructor
 * fills only the target, custom, context and biz group, another only title, content and
 * questionId, and setters fill the rest before the object is sent.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class CreateQuestionVo implements Serializable {

    @JsonProperty("title")
    private String title;

    @JsonProperty("content")
    private String content;

    /**
     * A long that defaults to 0 when setUserID is never called.
     */
    @JsonProperty("user_id")
    private long userID;

    /**
     * The list is stored and returned as the same reference, not copied, so changes a caller makes
     * to it show up in this object.
     */
    @JsonProperty("attach_pictures")
    private List<AttachImageUrl> attachImageUrls;

    /**
     * Not annotated, but its public getter and setter let Jackson pick it up under the name
     * "questionId" rather than a snake_case key.
     */
    private String questionId;

    @JsonProperty("target_id")
    private String targetId;

    @JsonProperty("target_name")
    private String targetName;

    @JsonProperty("custom_id")
    private String customId;

    @JsonProperty("custom_type")
    private String customType;

    @JsonProperty("context_id")
    private String contextId;

    @JsonProperty("biz_url")
    private String bizUrl;

    @JsonProperty("biz_param")
    private String bizParam;

    @JsonProperty("biz_view")
    private String bizView;


    public CreateQuestionVo() {

    }


    /**
     * Fills only the target, custom, context and biz fields; title, content, user id and pictures
     * stay unset for the setters.
     */
    public CreateQuestionVo(String targetId, String targetName, String customId, String customType, String contextId, String bizUrl, String bizParam, String bizView) {
        this.targetId = targetId;
        this.targetName = targetName;
        this.customId = customId;
        this.customType = customType;
        this.contextId = contextId;
        this.bizUrl = bizUrl;
        this.bizParam = bizParam;
        this.bizView = bizView;
    }


    /**
     * Fills title, content and questionId only; every other field keeps its default of null, or 0
     * for userID.
     */
    public CreateQuestionVo(String title, String content, String questionId) {
        this.title = title;
        this.content = content;
        this.questionId = questionId;

    }

    public List<AttachImageUrl> getAttachImageUrls() {
        return attachImageUrls;
    }

    public String getBizParam() {
        return bizParam;
    }

    public String getBizUrl() {
        return bizUrl;
    }

    public String getBizView() {
        return bizView;
    }

    public String getContent() {
        return content;
    }

    public String getContextId() {
        return contextId;
    }

    public String getCustomId() {
        return customId;
    }

    public String getCustomType() {
        return customType;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTitle() {
        return title;
    }

    public long getUserID() {
        return userID;
    }

    public void setAttachImageUrls(List<AttachImageUrl> attachImageUrls) {
        this.attachImageUrls = attachImageUrls;
    }

    public void setBizParam(String bizParam) {
        this.bizParam = bizParam;
    }

    public void setBizUrl(String bizUrl) {
        this.bizUrl = bizUrl;
    }

    public void setBizView(String bizView) {
        this.bizView = bizView;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }
}
