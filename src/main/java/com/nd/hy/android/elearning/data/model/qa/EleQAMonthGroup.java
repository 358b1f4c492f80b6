/*
 * Binds a month key and its question count through Jackson; instances are also built by
 * EleQAListFromCloud to serve as headers.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A month of questions ("yyyy-MM") and how many questions it holds. */
public class EleQAMonthGroup implements Serializable {
    @JsonProperty("month")
    private String month;

    /**
     * 0 when absent, or when a header built by getMonthGroupList finds no matching count.
     */
    @JsonProperty("question_amount")
    private int questionAmount;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getQuestionAmount() {
        return questionAmount;
    }

    public void setQuestionAmount(int questionAmount) {
        this.questionAmount = questionAmount;
    }

}
