package com.nd.up91.module.exercise.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A section of a paper: its title and the ids of its questions, in paper order. */
public class PaperStructure implements Serializable {
    private String title;
    private List<Integer> questionIds = new ArrayList<Integer>();

    public PaperStructure(String title, List<Integer> questionIds) {
        this.title = title;
        if (questionIds != null) {
            this.questionIds = questionIds;
        }
    }

    public String getTitle() {
        return title;
    }

    public List<Integer> getQuestionIds() {
        return questionIds;
    }
}
