/*
 * Binds a best exercise result from JSON through Jackson as two ints, correct_count and
 * total_count. Both read 0 when absent, and nothing here checks that correctCount does not exceed
 * totalCount.
 */
package com.nd.hy.android.elearning.data.model.exercise;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleExerciseBestResult implements Serializable {
    @JsonProperty("correct_count")
    private int correctCount;

    /**
     * Guard against 0 before dividing; for example, 7 correct of 10 gives 7 / 10 = 0 in int
     * arithmetic, so cast first to get 0.7.
     */
    @JsonProperty("total_count")
    private int totalCount;

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
