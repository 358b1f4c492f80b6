package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
/** A paper kept in the QTI format: its id and its questions' ids in order. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QtiPaper implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("question_ids")
    private List<String> questionIds;

    public String getId() {
        return id;
    }

    public List<String> getQuestionIds() {
        return questionIds;
    }
}
