/*
 * Caches the user's "my study" header as one ActiveAndroid row in table EleStudyMineAll: a
 * checking count, a rank mode int, a rank URL and a LearningData object stored as JSON text.
 * userId is not in the reply and is set by the caller before saving. Each JSON key maps to a
 * camelCase column of its own, so renaming a field means checking both annotations.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.data.model.rank.LearningData;

/** The head of "my study", cached per user. */
@Table(name = "EleStudyMineAll", id = "_id")
public class EleStudyMineAll extends Model {
    /**
     * Tells cached header rows of different users apart; fill it in before save.
     */
    @Column(name = "user_id")
    private String userId;

    /**
     * An int, so a missing key reads as 0 and looks the same as no items.
     */
    @JsonProperty("checking_count")
    @Column(name = "checkingCount")
    private int checkingCount;

    /**
     * A mode code kept as received; this class gives it no meaning.
     */
    @JsonProperty("study_rank_mode")
    @Column(name = "studyRankMode")
    private int studyRankMode;

    /**
     * Stored as text exactly as received; nothing here checks that it is a well-formed URL.
     */
    @JsonProperty("other_rank_url")
    @Column(name = "otherRankUrl")
    private String otherRankUrl;

    /**
     * Saved whole as JSON text in the learningData column, so SQL cannot filter on its inner
     * fields.
     */
    @JsonProperty("learning_data")
    @Column(name = "learningData", isJsonText = true)
    private LearningData learningData;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCheckingCount() {
        return checkingCount;
    }

    public void setCheckingCount(int checkingCount) {
        this.checkingCount = checkingCount;
    }

    public int getStudyRankMode() {
        return studyRankMode;
    }

    public void setStudyRankMode(int studyRankMode) {
        this.studyRankMode = studyRankMode;
    }

    public String getOtherRankUrl() {
        return otherRankUrl;
    }

    public void setOtherRankUrl(String otherRankUrl) {
        this.otherRankUrl = otherRankUrl;
    }

    public LearningData getLearningData() {
        return learningData;
    }

    public void setLearningData(LearningData learningData) {
        this.learningData = learningData;
    }

}
