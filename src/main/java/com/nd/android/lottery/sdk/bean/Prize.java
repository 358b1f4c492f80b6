/*
 * Holds a prize as the server's JSON gives it, filled by Jackson with unknown keys ignored. It has
 * getters and no setters, so it stays as parsed. It is what JackpotService.pickPrize returns and
 * what LotteryResult lists as its optional prizes.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A prize: what it is, how it is claimed (type 1 sent, 2 and 4 at once, 3 by another system) and its texts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Prize implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("prize_id")
    private long prizeId;
    @JsonProperty("prize_name")
    private String prizeName;
    @JsonProperty("type")
    private int type;
    @JsonProperty("imgfile_id")
    private String imageId;
    @JsonProperty("comment")
    private String comment;
    /**
     * Like select_desc below, this is server text and stays null when the JSON leaves the key out.
     */
    @JsonProperty("claim_message")
    private String claimMessage;
    @JsonProperty("select_desc")
    private String selectDesc;

    public long getPrizeId() {
        return prizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public int getType() {
        return type;
    }

    public String getImageId() {
        return imageId;
    }

    public String getComment() {
        return comment;
    }

    public String getClaimMessage() {
        return claimMessage;
    }

    public String getSelectDesc() {
        return selectDesc;
    }
}
