/*
 * Stores one ranking as an ActiveAndroid row in table EleExamRank. items and mine come from JSON
 * and are declared as JSON-text columns, while the three string columns carry no JSON key.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** An exam's ranking, cached per user, exam and rank type. */
@Table(name = "EleExamRank", id = "_id")
public class EleExamRank extends Model {
    @Column(name = "user_id")
    private String userId;

    /**
     * Kept as a String, whereas EleExamInfo holds target_exam_id as an int, so lookups must
     * convert with String.valueOf.
     */
    @Column(name = "target_exam_id")
    private String targetExamId;

    @Column(name = "rank_type")
    private String rankType;

    @JsonProperty("items")
    @Column(name = "items", isJsonText = true, collection = ArrayList.class, element = EleExamRankRecord.class)
    private List<EleExamRankRecord> items;

    /**
     * mine is one record held as JSON text in a single column, and it stays null when the reply
     * has no "mine" key.
     */
    @JsonProperty("mine")
    @Column(name = "mine", isJsonText = true)
    private EleExamRankRecord mine;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetExamId() {
        return targetExamId;
    }

    public void setTargetExamId(String targetExamId) {
        this.targetExamId = targetExamId;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public List<EleExamRankRecord> getItems() {
        return items;
    }

    public void setItems(List<EleExamRankRecord> items) {
        this.items = items;
    }

    public EleExamRankRecord getMine() {
        return mine;
    }

    public void setMine(EleExamRankRecord mine) {
        this.mine = mine;
    }

}
