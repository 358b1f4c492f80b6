/*
 * A paper laid out one question to a page, so its page count is the number of question ids; for
 * example, 20 ids give 20 pages.
 */
package com.nd.hy.android.exercise.exam.data;

import com.nd.up91.module.exercise.data.Paper;

import java.util.List;

/** An exam's paper: one page a question. */
public class ExamPaper extends Paper {

    public ExamPaper(String paperId, String title, List<Integer> questionIds) {
        super(paperId, title, questionIds);
    }

    public int getPaperCount() {
        return getQuestionIds().size();
    }
}
