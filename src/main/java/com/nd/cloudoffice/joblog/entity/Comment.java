/*
 * Carries one reply. Its fastjson annotations sit only on the setters, so parsing maps keys such
 * as sContent, replyId and sPeopleCode onto fields, while the unannotated getters leave output
 * under the Java property names.
 */
package com.nd.cloudoffice.joblog.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * 
 * 回复
 * 
 */
public class Comment {
    /**
     * 回复人id
     */
    private String userId;
    /**
     * 回复人名称
     */
    private String userName;
    /**
     * 回复id
     */
    private int id;
    /**
     * 回复内容
     */
    private String content;
    /**
     * 回复时间
     */
    private Date commentTime;

    public Date getCommentTime() {
        return commentTime;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Keys start lower-case here, unlike the capitalized keys of RepComment.
     */
    @JSONField(name = "dAddTime")
    public void setCommentTime(Date commentTime) {
        this.commentTime = commentTime;
    }

    @JSONField(name = "sContent")
    public void setContent(String content) {
        this.content = content;
    }

    @JSONField(name = "replyId")
    public void setId(int id) {
        this.id = id;
    }

    /**
     * sPeopleCode is read as a String here, while Person reads the same key as an int.
     */
    @JSONField(name = "sPeopleCode")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JSONField(name = "sPeopleName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

}
