/*
 * Holds one reply to an announcement: the announcement ID, reply time, text, reply ID and the
 * replier's code and name.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;

public class EnComment implements Serializable{

    private String announcementId;//公告ID
    private Date commentTime;//添加时间（时间戳）
    private String content;//回复内容内容
    private int id;//回复ID
    private String userId;//回复人Code Maps
    private String userName;//回复人姓名

    public EnComment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAnnouncementId() {
        return announcementId;
    }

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
     * Only the setters carry JSON names, so fastjson reads noticeId, dAddTime, sContent, replyId,
     * sPeopleCode and sPeopleName when parsing, while serializing goes through the unannotated
     * getters, so written JSON uses announcementId, commentTime and the other getter names rather
     * than the keys read in.
     */
    @JSONField(name = "noticeId")
    public void setAnnouncementId(String announcementId) {
        this.announcementId = announcementId;
    }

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

    @JSONField(name = "sPeopleCode")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JSONField(name = "sPeopleName")
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
