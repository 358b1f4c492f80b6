/*
 * Caches a study ranking as an ActiveAndroid row that Jackson also fills from JSON. The JSON
 * supplies amount, timeType, the user's own record and the ranked list. userId and rankType have
 * no @JsonProperty, so the caller must set them before saving;
 * EleLoaderFactory.createEleStudyLearnRankLoader finds the row by exactly those two columns.
 */
package com.nd.hy.android.elearning.data.model.rank;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** The project's study ranking, cached per user and rank type. */
@Table(name = "EleStudyLearnRank", id = "_id")
public class EleStudyLearnRank extends Model {
    /**
     * These two columns are set by the caller, not read from JSON. If either is left null, the
     * loader's user_id and rank_type filter will not match the saved row.
     */
    @Column(name = "user_id")
    private String userId;

    @Column(name = "rank_type")
    private String rankType;

    @JsonProperty("amount")
    @Column(name = "amount")
    private int amount;

    @JsonProperty("time_type")
    @Column(name = "timeType")
    private String timeType;

    /**
     * A nested record stored in a single column flagged isJsonText, rather than in a table of its
     * own.
     */
    @JsonProperty("self_rank_item")
    @Column(name = "selfRankItem", isJsonText = true)
    private EleTrainRankRecord selfRankItem;

    /**
     * Because a generic field type is erased at run time, the collection and element attributes
     * name the concrete list class and item class for this column.
     */
    @JsonProperty("rank_list")
    @Column(name = "rankList", isJsonText = true, collection = ArrayList.class, element = EleTrainRankRecord.class)
    private List<EleTrainRankRecord> rankList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public EleTrainRankRecord getSelfRankItem() {
        return selfRankItem;
    }

    public void setSelfRankItem(EleTrainRankRecord selfRankItem) {
        this.selfRankItem = selfRankItem;
    }

    public List<EleTrainRankRecord> getRankList() {
        return rankList;
    }

    public void setRankList(List<EleTrainRankRecord> rankList) {
        this.rankList = rankList;
    }

}
