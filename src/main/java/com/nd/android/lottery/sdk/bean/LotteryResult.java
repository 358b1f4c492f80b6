/*
 * Holds the server's answer to one draw, filled by Jackson with snake_case keys such as turn_id
 * and imgfile_id mapped to camelCase fields and unknown keys ignored. Callers read it through the
 * getters. needPickPrize decides from optionalPrizes whether the winner must choose. The setters
 * let code overwrite the turn, prize, type, picture, comment and choice fields after parsing.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The outcome of one draw: the lottery log id, the prize category and prize won, or the two
 * prizes to pick one from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The lottery log id, which matches the lotteryId that JackpotService.pickPrize binds into
     * ${id} of its path.
     */
    @JsonProperty("id")
    private long id;
    @JsonProperty("turn_id")
    private long turnId;
    @JsonProperty("cate_id")
    private long cateId;
    /**
     * The category's rank, sent as the key rank, like PrizeComb's rank.
     */
    @JsonProperty("rank")
    private int rank;
    @JsonProperty("prize_id")
    private long prizeId;
    @JsonProperty("prize_name")
    private String prizeName;
    @JsonProperty("type")
    private int type;
    /**
     * Read from the JSON key imgfile_id and kept as a string.
     */
    @JsonProperty("imgfile_id")
    private String imageId;
    @JsonProperty("comment")
    private String comment;
    @JsonProperty("optional_prizes")
    private List<Prize> optionalPrizes;

    /** A result with two prizes or more asks the winner to pick one. */
    public boolean needPickPrize() {
        // A null list or a list of one means there is no choice: one optional prize gives false,
        // two give true.
        return optionalPrizes != null && optionalPrizes.size() > 1;
    }

    public long getId() {
        return id;
    }

    public long getTurnId() {
        return turnId;
    }

    public void setTurnId(long turnId) {
        this.turnId = turnId;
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

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<Prize> getOptionalPrizes() {
        return optionalPrizes;
    }

    public void setOptionalPrizes(List<Prize> optionalPrizes) {
        this.optionalPrizes = optionalPrizes;
    }
}
