/*
 * Maps a single reply object from JSON, with ids, text, author and project ids, like state, and
 * the replying and replied-to users, through plain getters and setters. Unlike ReplyItem, its
 * update_time stays a String and its like count is a boxed Integer, while create_time is parsed
 * into a Date. The index field has no JSON key and is left to callers, starting at 0.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

public class ReplyReturnVo {
    @JsonProperty("id")
    private String id;
    @JsonProperty("question_id")
    private String questionId;
    @JsonProperty("answer_to_id")
    private String answerToId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("content")
    private String content;
    /**
     * Author id as a long; it stays 0 when the key is absent.
     */
    @JsonProperty("create_user")
    private long createUser;
    @JsonProperty("project_id")
    private long projectId;
    @JsonProperty("create_time")
    private Date createTime;
    /**
     * Kept as the raw string, not parsed like createTime, so comparing the two times needs a parse
     * first.
     */
    @JsonProperty("update_time")
    private String updateTime;
    /**
     * Boxed, so it is null when the key is absent or null; assigning getLikeCount() to an int then
     * throws a NullPointerException.
     */
    @JsonProperty("like_count")
    private Integer likeCount;
    @JsonProperty("is_current_user_like")
    private boolean isCurrentUserLike;
    /**
     * Both user fields are independent UcUserInfo objects and either can be null if its key is
     * missing.
     */
    @JsonProperty("reply_user_info")
    private UcUserInfo replyUserInfo;
    @JsonProperty("reply_to_user_info")
    private UcUserInfo replyToUserInfo;

    private int index;

    public ReplyReturnVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswerToId() {
        return answerToId;
    }

    public void setAnswerToId(String answerToId) {
        this.answerToId = answerToId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateUser() {
        return createUser;
    }

    public void setCreateUser(long createUser) {
        this.createUser = createUser;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isCurrentUserLike() {
        return isCurrentUserLike;
    }

    /**
     * Named without the "is" prefix, matching the getter isCurrentUserLike.
     */
    public void setCurrentUserLike(boolean currentUserLike) {
        isCurrentUserLike = currentUserLike;
    }

    public UcUserInfo getReplyUserInfo() {
        return replyUserInfo;
    }

    public void setReplyUserInfo(UcUserInfo replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }

    public UcUserInfo getReplyToUserInfo() {
        return replyToUserInfo;
    }

    public void setReplyToUserInfo(UcUserInfo replyToUserInfo) {
        this.replyToUserInfo = replyToUserInfo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
