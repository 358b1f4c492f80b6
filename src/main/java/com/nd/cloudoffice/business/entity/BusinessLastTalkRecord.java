/*
 * Carries the values of one talk record: a comment count, a date, content text, theme and way ids
 * with their names, an interval, and a picture list. Every value except picList is a String,
 * including commentCnt, so no number or date is parsed here. Unlike BusinessDetailsItem and
 * BusinessDetailsTag, no accessor carries @JSONField, so any JSON mapping follows the library's
 * default naming from the getter and setter names.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class BusinessLastTalkRecord {
    /**
     * Kept as text: callers must parse it before doing arithmetic, and it is null until set.
     */
    private String commentCnt;
    private String dcommDate;
    /**
     * setPicList stores the caller's list itself and getPicList returns that same list, so both
     * sides share later changes.
     */
    private List<BusTalkRecordPicture> picList;
    private String scommContent;
    private String scommInterval;
    private String sthemeName;
    private String swayName;
    private String themeId;
    private String wayId;

    public BusinessLastTalkRecord() {
        // Never true; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCommentCnt() {
        return commentCnt;
    }

    public String getDcommDate() {
        return dcommDate;
    }

    public List<BusTalkRecordPicture> getPicList() {
        return picList;
    }

    public String getScommContent() {
        return scommContent;
    }

    public String getScommInterval() {
        return scommInterval;
    }

    public String getSthemeName() {
        return sthemeName;
    }

    public String getSwayName() {
        return swayName;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getWayId() {
        return wayId;
    }

    public void setCommentCnt(String commentCnt) {
        this.commentCnt = commentCnt;
    }

    public void setDcommDate(String dcommDate) {
        this.dcommDate = dcommDate;
    }

    public void setPicList(List<BusTalkRecordPicture> picList) {
        this.picList = picList;
    }

    public void setScommContent(String scommContent) {
        this.scommContent = scommContent;
    }

    public void setScommInterval(String scommInterval) {
        this.scommInterval = scommInterval;
    }

    public void setSthemeName(String sthemeName) {
        this.sthemeName = sthemeName;
    }

    public void setSwayName(String swayName) {
        this.swayName = swayName;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setWayId(String wayId) {
        this.wayId = wayId;
    }
}
