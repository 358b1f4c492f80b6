/*
 * Holds one announcement's detail as fastjson reads it: the announcement itself, its attachments,
 * its vote options and a chosen vote id. isVoted compares voteId against the ids in voteList to
 * report whether that id is among the options.
 */
package com.nd.cloudoffice.announcement.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 公告详情结果
 */
public class AnnounceResult implements Serializable {
    private List<Attachment> attachList;
    private Announcement notice;
    private int voteId;
    private List<VoteContent> voteList;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs, and construction leaves every field
     * at its Java default.
     */
    public AnnounceResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return the attachList
     */
    public List<Attachment> getAttachList() {
        return attachList;
    }

    /**
     * @return the notice
     */
    public Announcement getNotice() {
        return notice;
    }

    /**
     * @return the voteId
     */
    public int getVoteId() {
        return voteId;
    }

    public List<VoteContent> getVoteList() {
        return voteList;
    }

    /**
     * Scans voteList in order and stops at the first option whose id equals voteId. A null list
     * gives false. Because voteId defaults to 0, an option with id 0 matches when voteId was never
     * set. Example: voteId 3 with option ids 1 and 3 returns true.
     */
    public boolean isVoted() {
        if (voteList != null) {
            for (VoteContent vote : voteList) {
                if (vote.getId() == voteId) { return true; }
            }
        }
        return false;
    }

    /**
     * @param attachList
     *            the Attachment to set<br/>
     *            对应接口值：attachList
     */
    @JSONField(name = "attachList")
    public void setAttachList(List<Attachment> attachList) {
        this.attachList = attachList;
    }

    @JSONField(name = "notice")
    public void setNotice(Announcement notice) {
        this.notice = notice;
    }

    /**
     * @param voteId
     *            the voteId to set<br/>
     *            对应接口值：voteId
     */
    @JSONField(name = "voteId")
    public void setVoteId(int voteId) {
        this.voteId = voteId;
    }

    /**
     * @param voteList
     *            the voteList to set<br/>
     *            对应接口值：voteList
     */
    @JSONField(name = "voteList")
    public void setVoteList(List<VoteContent> voteList) {
        this.voteList = voteList;
    }

}
