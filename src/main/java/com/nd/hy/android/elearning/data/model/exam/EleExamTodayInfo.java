/*
 * Names the exam an activity leads to through three ids that Jackson keeps as strings. EleExamInfo
 * holds exam_id and unit_id as ints, so matching the two needs Integer.parseInt, which throws on
 * non-digit text.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** The exam an activity leads to. */
public class EleExamTodayInfo implements Serializable {
    @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("train_exam_id")
    private String trainExamId;

    @JsonProperty("unit_id")
    private String unitId;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getTrainExamId() {
        return trainExamId;
    }

    public void setTrainExamId(String trainExamId) {
        this.trainExamId = trainExamId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

}
