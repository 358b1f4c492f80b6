/*
 * Holds one question as Jackson binds it: qid, an int type code, the body text, an ordered options
 * list and the standard answer string.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/** A question of an exam paper: its type (the exercise engine's code), body, options and standard answer. */
public class EleExamQuestion implements Serializable {
    /**
     * qid is the value EleExamAnswer stores as questionId, both ints, so the two pair directly.
     */
    @JsonProperty("qid")
    private int qid;

    @JsonProperty("type")
    private int type;

    @JsonProperty("body")
    private String body;

    /**
     * options keeps the server's order, so any position-based reference to an option depends on
     * that order being preserved. The list is null if the key is absent.
     */
    @JsonProperty("options")
    private List<String> options;

    @JsonProperty("answer")
    private String answer;

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

}
