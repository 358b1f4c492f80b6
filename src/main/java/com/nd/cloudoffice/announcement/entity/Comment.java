package com.nd.cloudoffice.announcement.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 评论信息
 */
public class Comment {
    private String announcementId; // 通知ID
    private Date commentTime;
    private String content; // 评论内容
    private int id; // 评论ID
    private String userId; // 评论人工号
    private String userName; // 评论人姓名

    /**
     * Boolean.FALSE unboxes to false, so this print never runs; it only references Hack.
     */
    public Comment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return the announcementId
     */
    public String getAnnouncementId() {
        return announcementId;
    }

    /**
     * @return the commentTime
     */
    public Date getCommentTime() {
        return commentTime;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param announcementId
     *            the announcementId to set<br/>
     *            对应接口值：noticeId
     */
    @JSONField(name = "noticeId")
    public void setAnnouncementId(String announcementId) {
        this.announcementId = announcementId;
    }

    /**
     * @param commentTime
     *            the commentTime to set<br/>
     *            对应接口值：dAddTime
     */
    @JSONField(name = "dAddTime")
    public void setCommentTime(Date commentTime) {
        this.commentTime = commentTime;
    }

    /**
     * @param content
     *            the content to set<br/>
     *            对应接口值：sContent
     */
    @JSONField(name = "sContent")
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @param id
     *            the id to set<br/>
     *            对应接口值：replyId
     */
    @JSONField(name = "replyId")
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param userId
     *            the userId to set<br/>
     *            对应接口值：sPeopleCode
     */
    @JSONField(name = "sPeopleCode")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @param userName
     *            the userName to set<br/>
     *            对应接口值：sPeopleName
     */
    @JSONField(name = "sPeopleName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

}
