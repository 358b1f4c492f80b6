package com.nd.cloudoffice.announcement.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * One vote option. Its id, read from voteId, is what AnnounceResult.isVoted compares with the
 * result's voteId.
 */
public class VoteContent implements Serializable {
    /**
     * Held as a String, while Announcement holds noticeId as an int.
     */
    private String announcementId; // ID of Notice
    private String content; // sTitle
    private String edit;
    private int id; // 投票选择ID ---voteId
    private int num;
    private String percent;
    private int votePersonCount; // votePersonCount----lLike

    /**
     * Boolean.FALSE unboxes to false, so this print never runs; it only references Hack.
     */
    public VoteContent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * @return the announcementId
     */
    @JSONField(name = "noticeId")
    public String getAnnouncementId() {
        return announcementId;
    }

    /**
     * @return the content
     */
    @JSONField(name = "sTitle")
    public String getContent() {
        return content;
    }

    /**
     * @return the edit
     */
    public String getEdit() {
        return edit;
    }

    /**
     * @return the id
     */
    @JSONField(name = "voteId")
    public int getId() {
        return id;
    }

    /**
     * @return the num
     */
    public int getNum() {
        return num;
    }

    /**
     * @return the percent
     */
    public String getPercent() {
        return percent;
    }

    /**
     * @return the votePersonCount
     */
    @JSONField(name = "lLike")
    public int getVotePersonCount() {
        return votePersonCount;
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
     * @param content
     *            the content to set<br/>
     *            对应接口值：sTitle
     */
    @JSONField(name = "sTitle")
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @param edit
     *            the edit to set
     */
    public void setEdit(String edit) {
        this.edit = edit;
    }

    /**
     * @param id
     *            the id to set<br/>
     *            对应接口值：voteId
     */
    @JSONField(name = "voteId")
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param num
     *            the num to set
     */
    public void setNum(int num) {
        this.num = num;
    }

    /**
     * @param percent
     *            the percent to set
     */
    public void setPercent(String percent) {
        this.percent = percent;
    }

    /**
     * @param votePersonCount
     *            the votePersonCount to set<br/>
     *            对应接口值：lLike
     */
    @JSONField(name = "lLike")
    public void setVotePersonCount(int votePersonCount) {
        this.votePersonCount = votePersonCount;
    }

}
