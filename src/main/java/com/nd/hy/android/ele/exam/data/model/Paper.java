/*
 * Maps an exam paper's JSON to a list of parts, each a title and the ids of its questions. Fields
 * it does not declare are ignored.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
/** An exam's paper: its parts, each a title and its questions' ids. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Paper implements Serializable {
    @JsonProperty("id")
    private String id;
    /**
     * Null when the JSON has no parts field, since no default is set.
     */
    @JsonProperty("parts")
    private List<PaperPart> parts;

    public String getId() {
        return id;
    }

    public List<PaperPart> getParts() {
        return parts;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PaperPart implements Serializable {
        @JsonProperty("title")
        private String title;
        /**
         * Only ids are held here; the questions themselves come from a separate call such as
         * ProblemService.getQuestions.
         */
        @JsonProperty("question_ids")
        private List<String> questionIds;

        public String getTitle() {
            return title;
        }

        public List<String> getQuestionIds() {
            return questionIds;
        }
    }
}
