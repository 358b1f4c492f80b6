/*
 * Binds one subject's title, score and comment from JSON through Jackson. As a Serializable with
 * no database table of its own, it is stored only inside EleOfflineExamInfo's JSON text column.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** The score of one subject of an offline exam. */
public class EleSubSubjectScore implements Serializable {
    @JsonProperty("title")
    private String title;

    /**
     * Text rather than a number, so a reply may carry a non-numeric score and any arithmetic needs
     * a parse first.
     */
    @JsonProperty("score")
    private String score;

    @JsonProperty("comment")
    private String comment;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

}
