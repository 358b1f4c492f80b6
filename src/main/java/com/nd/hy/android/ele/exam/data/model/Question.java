package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
/**
 * A question: its type (10 single choice, 15 multiple choice, 30 true or false, 20 fill in, 25 short
 * answer), text, options, standard answer (the options' letters, or the text), score and explanation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Question implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("type")
    private int type;
    @JsonProperty("content")
    private String content;
    @JsonProperty("options")
    private List<String> options = new ArrayList<String>();
    @JsonProperty("answer")
    private String answer;
    @JsonProperty("score")
    private float score;
    @JsonProperty("explanation")
    private String explanation;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public float getScore() {
        return score;
    }

    public String getExplanation() {
        return explanation;
    }
}
