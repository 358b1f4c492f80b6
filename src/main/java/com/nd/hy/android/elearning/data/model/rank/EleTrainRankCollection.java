/*
 * Caches one training's ranking as an ActiveAndroid row that Jackson also fills from JSON. amount,
 * timeType, updatedTimeStamp, myRankRecord and rankList come from the JSON. userId and trainId
 * carry no @JsonProperty, so the caller sets them before saving.
 * EleLoaderFactory.createTrainRankBoardLastWeekLoader reads the row back by matching user_id and
 * train_id.
 */
package com.nd.hy.android.elearning.data.model.rank;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** A training's ranking, cached per user and training. */
@Table(name = "EleTrainRankCollection", id = "_id")
public class EleTrainRankCollection extends Model {
    /**
     * The caller must fill this column and train_id; a row saved without them is never matched by
     * the loader's filter.
     */
    @Column(name = "user_id")
    private String userId;

    @Column(name = "train_id")
    private String trainId;

    @JsonProperty("amount")
    @Column(name = "amount")
    private int amount;

    @JsonProperty("time_type")
    @Column(name = "timeType")
    private String timeType;

    /**
     * The update stamp is stored as the server's string, unparsed, so comparing two stamps means
     * comparing text.
     */
    @JsonProperty("updated_time_stamp")
    @Column(name = "updatedTimeStamp")
    private String updatedTimeStamp;

    /**
     * The user's own record is kept in one isJsonText column beside the full list, so a reader
     * gets it without searching rankList.
     */
    @JsonProperty("my_rank_record")
    @Column(name = "myRankRecord", isJsonText = true)
    private EleTrainRankRecord myRankRecord;

    /**
     * The collection and element attributes give the concrete ArrayList and item type, which the
     * erased List<EleTrainRankRecord> field type cannot provide at run time.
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

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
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

    public String getUpdatedTimeStamp() {
        return updatedTimeStamp;
    }

    public void setUpdatedTimeStamp(String updatedTimeStamp) {
        this.updatedTimeStamp = updatedTimeStamp;
    }

    public EleTrainRankRecord getMyRankRecord() {
        return myRankRecord;
    }

    public void setMyRankRecord(EleTrainRankRecord myRankRecord) {
        this.myRankRecord = myRankRecord;
    }

    public List<EleTrainRankRecord> getRankList() {
        return rankList;
    }

    public void setRankList(List<EleTrainRankRecord> rankList) {
        this.rankList = rankList;
    }

}
