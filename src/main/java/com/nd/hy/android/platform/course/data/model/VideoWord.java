/*
 * Holds a quiz set id and its WordRelation entries, each a moment in the video with the question
 * ids shown there. It is bound from JSON with unknown properties ignored, and the list is null
 * when the JSON omits it.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.List;

/** The quiz set of a video. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoWord implements Serializable {
    private String wordId;
    private List<WordRelation> wordRelations;

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public List<WordRelation> getWordRelations() {
        return wordRelations;
    }

    public void setWordRelations(List<WordRelation> wordRelations) {
        this.wordRelations = wordRelations;
    }
}
