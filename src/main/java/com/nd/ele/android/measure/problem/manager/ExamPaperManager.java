package com.nd.ele.android.measure.problem.manager;

import java.util.ArrayList;
import java.util.List;

/** The question ids of the paper the problem player has open, in page order. */
public final class ExamPaperManager {
    private static final List<String> QUIZ_IDS = new ArrayList<String>();

    private ExamPaperManager() {
    }

    public static synchronized void setQuizIds(List<String> ids) {
        QUIZ_IDS.clear();
        QUIZ_IDS.addAll(ids);
    }

    public static synchronized String getQuizIdByIndex(int index) {
        return index >= 0 && index < QUIZ_IDS.size() ? QUIZ_IDS.get(index) : null;
    }
}
