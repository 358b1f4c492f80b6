/*
 * Describes one answer record as received in JSON: project and creator ids, creation time, the
 * user to display, like count and whether the current user liked it, content, and the question it
 * belongs to, embedded as a QuestionList.QuestionItem. Plain getters and setters expose each field
 * with no checks or conversions, and it can be Java-serialized.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

public class MyAnswerItem implements Serializable {

    //项目ID
    @JsonProperty("project_id")
    private long projectId;

    //创建用户id
    @JsonProperty("create_user")
    private long createUserId;

    //创建时间
    @JsonProperty("create_time")
    private Date createTime;

    /**
     * The JSON "id" is the answer's own id, kept apart from questionId, which points at the
     * question answered.
     */
    @JsonProperty("id")
    private String myAnswerId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("display_user")
    private UcUserInfo displayUser;

    /**
     * Defaults to 0 when "like_count" is absent from the JSON.
     */
    @JsonProperty("like_count")
    private int like_count;

    /**
     * Defaults to false when "is_current_user_like" is absent.
     */
    @JsonProperty("is_current_user_like")
    private boolean is_current_user_like;

    @JsonProperty("question_id")
    private String questionId;

    @JsonProperty("content")
    private String content;

    /**
     * The nested "question_vo" object is read into a full QuestionList.QuestionItem; the field is
     * null when the JSON has no such object.
     */
    @JsonProperty("question_vo")
    private QuestionList.QuestionItem questionDetail;

    public MyAnswerItem() {
    }

    public String getContent() {
        return content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public UcUserInfo getDisplayUser() {
        return displayUser;
    }

    public int getLike_count() {
        return like_count;
    }

    public String getMyAnswerId() {
        return myAnswerId;
    }

    public long getProjectId() {
        return projectId;
    }

    public QuestionList.QuestionItem getQuestionDetail() {
        return questionDetail;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getTitle() {
        return title;
    }

    public boolean is_current_user_like() {
        return is_current_user_like;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public void setDisplayUser(UcUserInfo displayUser) {
        this.displayUser = displayUser;
    }

    public void setIs_current_user_like(boolean is_current_user_like) {
        this.is_current_user_like = is_current_user_like;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setMyAnswerId(String myAnswerId) {
        this.myAnswerId = myAnswerId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setQuestionDetail(QuestionList.QuestionItem questionDetail) {
        this.questionDetail = questionDetail;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
