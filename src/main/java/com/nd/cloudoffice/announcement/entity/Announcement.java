/*
 * Maps one announcement record between Java properties and the service's abbreviated JSON keys
 * through fastjson. Each mapped property carries the same @JSONField name on its getter and its
 * setter, so a value written under a key is read back from that same key. The class only stores
 * what it is given, and getCommentCount is its single derived value: it floors negative counts at
 * zero. voteList and point have no annotation, so they travel under their Java property names.
 */
package com.nd.cloudoffice.announcement.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 公告实体类
 */
public class Announcement implements Serializable {
    /**
     * Filled only from lAttachs and set apart from attachmentList, so nothing here keeps this
     * count equal to the list size.
     */
    private int attachmentCount; // 附件数量
    private List<Attachment> attachmentList;
    private String autoGraphs; // sAutoGraphs
    private int categoryId; // typeId
    private String categoryName; // sTypeName
    private int comId; // comId
    private int commentCount; // 回复数量lReply
    private String content; // sContent
    private Date editTime; // dEditTime
    /**
     * Read from noticeId as an int, while Attachment and VoteContent hold their noticeId as a
     * String.
     */
    private int id; // noticeId
    /**
     * Flags such as this one are ints, not booleans, and hold whatever integer the payload
     * carries.
     */
    private int isAllowComment; // lIsReply
    /**
     * Reaches JSON as lIsDel through its accessors; the field itself has no annotation.
     */
    private int isDel;
    private int isEffective;
    private int isRead;
    private int isSmsNotify; // lIsSendSms
    private int isTop; // lTop
    /**
     * The only flag stored as a boolean; its accessors map it to lSure.
     */
    private boolean isure;
    private Date lastUpdateTime; // dEndTime
    private String point;
    private String publishDeptName; // sDeptName
    private Date publishTime; // 该公告发布时间dAddTime
    private String publishUserCode; // 发送人编号sPeopleCode
    private String publishUserName; // sPeopleName
    private int status; // lState
    private String title; // sTitle
    private int totalPersonCount; // lSendCount
    private String visibleRange; // sToRange
    private int visitCount; // lView
    /**
     * Unannotated like point, so it travels as voteList; the lVote total is stored separately and
     * is not computed from this list.
     */
    private List<VoteContent> voteList;
    private String voteTitle; // sVoteTitle
    private int voteTotalCount; // lVote

    /**
     * Boolean.FALSE unboxes to false, so the print never runs and every field keeps its Java
     * default.
     */
    public Announcement() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The getter annotation fixes the key used when this object is serialized, and the matching
     * setter annotation fixes the key read when parsing.
     */
    @JSONField(name = "lAttachs")
    public int getAttachmentCount() {
        return attachmentCount;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this announcement's
     * state.
     */
    @JSONField(name = "attachList")
    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    @JSONField(name = "sAutoGraphs")
    public String getAutoGraphs() {
        return autoGraphs;
    }

    @JSONField(name = "typeId")
    public int getCategoryId() {
        return categoryId;
    }

    @JSONField(name = "sTypeName")
    public String getCategoryName() {
        return categoryName;
    }

    @JSONField(name = "comId")
    public int getComId() {
        return comId;
    }

    /**
     * A stored negative count is reported as 0. For example, lReply -1 gives 0 and 5 stays 5.
     * Serialization goes through this getter, so output also shows the floored figure.
     */
    @JSONField(name = "lReply")
    public int getCommentCount() {
        return commentCount < 0 ? 0 : commentCount;
    }

    @JSONField(name = "sContent")
    public String getContent() {
        return content;
    }

    @JSONField(name = "dEditTime")
    public Date getEditTime() {
        return editTime;
    }

    @JSONField(name = "noticeId")
    public int getId() {
        return id;
    }

    @JSONField(name = "lIsReply")
    public int getIsAllowComment() {
        return isAllowComment;
    }

    @JSONField(name = "lIsDel")
    public int getIsDel() {
        return isDel;
    }

    @JSONField(name = "lIsEffective")
    public int getIsEffective() {
        return isEffective;
    }

    /**
     * Maps to lRead, not lIsRead, unlike the other is-prefixed flags, which use lIs keys.
     */
    @JSONField(name = "lRead")
    public int getIsRead() {
        return isRead;
    }

    @JSONField(name = "lIsSendSms")
    public int getIsSmsNotify() {
        return isSmsNotify;
    }

    @JSONField(name = "lTop")
    public int getIsTop() {
        return isTop;
    }

    @JSONField(name = "dEndTime")
    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getPoint() {
        return point;
    }

    @JSONField(name = "sDeptName")
    public String getPublishDeptName() {
        return publishDeptName;
    }

    @JSONField(name = "dAddTime")
    public Date getPublishTime() {
        return publishTime;
    }

    @JSONField(name = "sPeopleCode")
    public String getPublishUserCode() {
        return publishUserCode;
    }

    @JSONField(name = "sPeopleName")
    public String getPublishUserName() {
        return publishUserName;
    }

    @JSONField(name = "lState")
    public int getStatus() {
        return status;
    }

    @JSONField(name = "sTitle")
    public String getTitle() {
        return title;
    }

    @JSONField(name = "lSendCount")
    public int getTotalPersonCount() {
        return totalPersonCount;
    }

    @JSONField(name = "sToRange")
    public String getVisibleRange() {
        return visibleRange;
    }

    @JSONField(name = "lView")
    public int getVisitCount() {
        return visitCount;
    }

    public List<VoteContent> getVoteList() {
        return voteList;
    }

    @JSONField(name = "sVoteTitle")
    public String getVoteTitle() {
        return voteTitle;
    }

    @JSONField(name = "lVote")
    public int getVoteTotalCount() {
        return voteTotalCount;
    }

    /**
     * The annotation pins the key to lSure whatever name bean rules would derive from isIsure.
     */
    @JSONField(name = "lSure")
    public boolean isIsure() {
        return isure;
    }

    /**
     * @param attachmentCount 对应接口值：lAttachs
     */
    @JSONField(name = "lAttachs")
    public void setAttachmentCount(int attachmentCount) {
        this.attachmentCount = attachmentCount;
    }

    @JSONField(name = "attachList")
    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    /**
     * @param autoGraphs 对应接口值：sAutoGraphs
     */
    @JSONField(name = "sAutoGraphs")
    public void setAutoGraphs(String autoGraphs) {
        this.autoGraphs = autoGraphs;
    }

    /**
     * @param categoryId 对应接口值：typeId
     */
    @JSONField(name = "typeId")
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * @param categoryName 对应接口值：sTypeName
     */
    @JSONField(name = "sTypeName")
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * @param comId 对应接口值：comId
     */
    @JSONField(name = "comId")
    public void setComId(int comId) {
        this.comId = comId;
    }

    /**
     * @param commentCount 对应接口值：lReply
     */
    @JSONField(name = "lReply")
    public void setCommentCount(int commentCount) {
        // Negative values are stored as given; only getCommentCount floors them.
        this.commentCount = commentCount;
    }

    /**
     * @param content 对应接口值：sContent
     */
    @JSONField(name = "sContent")
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @param editTime 对应接口值：dEditTime
     */
    @JSONField(name = "dEditTime")
    public void setEditTime(Date editTime) {
        this.editTime = editTime;
    }

    /**
     * @param id 对应接口值：noticeId
     */
    @JSONField(name = "noticeId")
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param isAllowComment 对应接口值：lIsReply
     */
    @JSONField(name = "lIsReply")
    public void setIsAllowComment(int isAllowComment) {
        this.isAllowComment = isAllowComment;
    }

    /**
     * @param isDel 对应接口值：lIsDel
     */
    @JSONField(name = "lIsDel")
    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    /**
     * @param isEffective 对应接口值：lIsEffective
     */
    @JSONField(name = "lIsEffective")
    public void setIsEffective(int isEffective) {
        this.isEffective = isEffective;
    }

    /**
     * @param isRead 对应接口值：lRead
     */
    @JSONField(name = "lRead")
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * @param isSmsNotify 对应接口值：lIsSendSms
     */
    @JSONField(name = "lIsSendSms")
    public void setIsSmsNotify(int isSmsNotify) {
        this.isSmsNotify = isSmsNotify;
    }

    /**
     * @param isTop 对应接口值：lTop
     */
    @JSONField(name = "lTop")
    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    /**
     * @param isure 对应接口值：lSure
     */
    @JSONField(name = "lSure")
    public void setIsure(boolean isure) {
        this.isure = isure;
    }

    /**
     * @param lastUpdateTime 对应接口值：dEndTime
     */
    @JSONField(name = "dEndTime")
    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Unannotated setter, so parsing fills it from a point key.
     */
    public void setPoint(String point) {
        this.point = point;
    }

    /**
     * @param publishDeptName 对应接口值：sDeptName
     */
    @JSONField(name = "sDeptName")
    public void setPublishDeptName(String publishDeptName) {
        this.publishDeptName = publishDeptName;
    }

    /**
     * @param publishTime 对应接口值：dAddTime
     */
    @JSONField(name = "dAddTime")
    public void setPublishTime(Date publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * @param publishUserCode 对应接口值：sPeopleCode
     */
    @JSONField(name = "sPeopleCode")
    public void setPublishUserCode(String publishUserCode) {
        this.publishUserCode = publishUserCode;
    }

    /**
     * @param publishUserName 对应接口值：sPeopleName
     */
    @JSONField(name = "sPeopleName")
    public void setPublishUserName(String publishUserName) {
        this.publishUserName = publishUserName;
    }

    /**
     * @param status 对应接口值：lState
     */
    @JSONField(name = "lState")
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @param title 对应接口值：sTitle
     */
    @JSONField(name = "sTitle")
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param totalPersonCount 对应接口值：lSendCount
     */
    @JSONField(name = "lSendCount")
    public void setTotalPersonCount(int totalPersonCount) {
        this.totalPersonCount = totalPersonCount;
    }

    /**
     * @param visibleRange 对应接口值：sToRange
     */
    @JSONField(name = "sToRange")
    public void setVisibleRange(String visibleRange) {
        this.visibleRange = visibleRange;
    }

    /**
     * @param visitCount 对应接口值：lView
     */
    @JSONField(name = "lView")
    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    /**
     * Fed from a voteList key; voteTotalCount is set separately through lVote.
     */
    public void setVoteList(List<VoteContent> voteList) {
        this.voteList = voteList;
    }

    /**
     * @param voteTitle 对应接口值：sVoteTitle
     */
    @JSONField(name = "sVoteTitle")
    public void setVoteTitle(String voteTitle) {
        this.voteTitle = voteTitle;
    }

    /**
     * @param voteTotalCount 对应接口值：lVote
     */
    @JSONField(name = "lVote")
    public void setVoteTotalCount(int voteTotalCount) {
        // Stored as received and not checked against the votePersonCount values in voteList.
        this.voteTotalCount = voteTotalCount;
    }

}
