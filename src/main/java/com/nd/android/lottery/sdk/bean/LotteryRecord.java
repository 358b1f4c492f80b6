/*
 * Holds one lottery win as read from JSON, with unknown fields ignored, and can be serialized. The
 * setters change only the user name, the prize details and the texts; id, uid, turn, category,
 * rank, status and date stay as bound. needPickPrize decides from optionalPrizes whether a pick is
 * still due.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One win: who won which prize of which category and turn, when, and how far it is claimed
 * (status 2: claimed); a win with two prizes or more still waits for a pick.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecord implements Serializable {
    /**
     * Fixed version id, so records serialized earlier still read back while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private long id;
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("user_name")
    private String userName;
    @JsonProperty("turn_id")
    private long turnId;
    @JsonProperty("cate_id")
    private long cateId;
    @JsonProperty("rank")
    private int rank;
    @JsonProperty("prize_id")
    private long prizeId;
    @JsonProperty("prize_name")
    private String prizeName;
    @JsonProperty("type")
    private int type;
    @JsonProperty("status")
    private int status;
    @JsonProperty("imgfile_id")
    private String imageId;
    @JsonProperty("create_dt")
    private long createDate;
    @JsonProperty("comment")
    private String comment;
    @JsonProperty("claim_message")
    private String claimMessage;
    @JsonProperty("select_desc")
    private String selectDesc;
    /**
     * Null when the JSON has no optional_prizes.
     */
    @JsonProperty("optional_prizes")
    private List<Prize> optionalPrizes;

    /**
     * True only with two prizes or more to choose from; null, an empty list or a single option
     * needs no pick, e.g. 1 option gives false and 2 give true.
     */
    public boolean needPickPrize() {
        return optionalPrizes != null && optionalPrizes.size() > 1;
    }

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTurnId() {
        return turnId;
    }

    public long getCateId() {
        return cateId;
    }

    public int getRank() {
        return rank;
    }

    public long getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(long prizeId) {
        this.prizeId = prizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getClaimMessage() {
        return claimMessage;
    }

    public void setClaimMessage(String claimMessage) {
        this.claimMessage = claimMessage;
    }

    public String getSelectDesc() {
        return selectDesc;
    }

    public void setSelectDesc(String selectDesc) {
        this.selectDesc = selectDesc;
    }

    public List<Prize> getOptionalPrizes() {
        return optionalPrizes;
    }

    /**
     * Setting this list changes what needPickPrize returns.
     */
    public void setOptionalPrizes(List<Prize> optionalPrizes) {
        this.optionalPrizes = optionalPrizes;
    }
}
