/*
 * Carries the user's ranking result as the service sends it: place, movement, number of ranked
 * users, study time and list title. It is stored locally as well. The user id is kept out of JSON
 * and set by the app. Together with rankChangeType and rankType it keys the row, so each user
 * keeps one record for each period and kind of ranking.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/** The user's place in a ranking (rankType: 1 company, 2 department, 3 job level) over a period (rankChangeType: 1 week, 2 month) and how it moved. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankChangeinfo extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Not part of the JSON. It keeps rows of different users on one device apart and is the first
     * part of the key.
     */
    @JsonIgnore
    String userId;
    /**
     * Second key part, and the only field whose column keeps the JSON spelling rank_change_type.
     */
    @JsonProperty("rank_change_type")
    int rankChangeType;
    @JsonProperty("rank_type")
    int rankType;
    @JsonProperty("rank_num")
    int rankNum;
    @JsonProperty("up_or_down")
    int upOrDown;
    /**
     * Read together with rankNum, for example place 3 of 120 users in the chosen ranking.
     */
    @JsonProperty("user_total")
    int userTotal;
    /**
     * A double, stored in a REAL column, so fractional study time survives the database round
     * trip.
     */
    @JsonProperty("study_time")
    double studyTime;
    @JsonProperty("rank_list_title")
    String rankListTitle;

    @JsonIgnore
    public String getUserId() {
        return userId;
    }

    @JsonIgnore
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRankChangeType() {
        return rankChangeType;
    }

    public void setRankChangeType(int rankChangeType) {
        this.rankChangeType = rankChangeType;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public int getUpOrDown() {
        return upOrDown;
    }

    public void setUpOrDown(int upOrDown) {
        this.upOrDown = upOrDown;
    }

    public int getUserTotal() {
        return userTotal;
    }

    public void setUserTotal(int userTotal) {
        this.userTotal = userTotal;
    }

    public double getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(double studyTime) {
        this.studyTime = studyTime;
    }

    public String getRankListTitle() {
        return rankListTitle;
    }

    public void setRankListTitle(String rankListTitle) {
        this.rankListTitle = rankListTitle;
    }

}
