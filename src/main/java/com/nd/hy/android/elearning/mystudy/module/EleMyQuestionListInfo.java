/*
 * Jackson-bound page of the user's questions, turned into the Q&A library's QuestionList by
 * mapping each item through transQuestionItem.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;

import java.util.ArrayList;
import java.util.List;

/** A page of the user's questions. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleMyQuestionListInfo {
    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<EleMyQuestionItem> items;

    /** The page as the Q&A library lists questions. */
    public QuestionList transToQuestionList() {
        QuestionList list = new QuestionList();
        List<QuestionList.QuestionItem> questions = new ArrayList<>();
        // Missing items give an empty list rather than null, so the library always has a list to
        // iterate.
        if (items != null) {
            for (EleMyQuestionItem item : items) {
                questions.add(item.transQuestionItem());
            }
        }
        list.setQuestionItemList(questions);
        // total is copied as sent, apart from the items: a page with 10 items and total 25 keeps
        // 25.
        list.setTotal(total);
        return list;
    }
}
