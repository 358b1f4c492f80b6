/*
 * Jackson-bound group of the recent wins of one prize category; its fields keep the JSON names and
 * have getters only, so they stay as bound.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The recent wins of one prize category of a turn; groups sort by rank, first prize first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecentRecordGroup implements Comparable<LotteryRecentRecordGroup> {
    @JsonProperty("rank")
    private int rank;
    @JsonProperty("count")
    private int count;
    @JsonProperty("cate_id")
    private long cate_id;
    @JsonProperty("prize_id")
    private long prize_id;
    @JsonProperty("prize_name")
    private String prize_name;
    @JsonProperty("imgfile_id")
    private String imgfile_id;
    @JsonProperty("recent_logs")
    private List<LotteryRecordSimple> recent_logs;

    @Override
    public int compareTo(LotteryRecentRecordGroup another) {
        // Sorts ascending by rank, e.g. ranks 3, 1, 2 come out as 1, 2, 3, and equal ranks compare
        // as equal; comparing rather than subtracting cannot overflow.
        return rank < another.rank ? -1 : (rank == another.rank ? 0 : 1);
    }

    public int getRank() {
        return rank;
    }

    public int getCount() {
        return count;
    }

    public long getCate_id() {
        return cate_id;
    }

    public long getPrize_id() {
        return prize_id;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public String getImgfile_id() {
        return imgfile_id;
    }

    public List<LotteryRecordSimple> getRecent_logs() {
        return recent_logs;
    }
}
