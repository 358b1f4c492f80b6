package com.nd.ele.android.measure.problem.common.helper;

import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/** Rules of the quiz views. */
public final class ExamQuizViewHelper {
    private ExamQuizViewHelper() {
    }

    /**
     * Whether a quiz shown one at a time needs its answer confirmed: a single choice or true/false
     * shows its result on the tap itself; the others wait for the confirm button.
     */
    public static boolean isSingleAnalyseNeedConfirmBtn(Quiz quiz) {
        QuizTypeKey key = quiz.getQuizType() == null ? null : quiz.getQuizType().getTypeKey();
        return key == QuizTypeKey.SINGLE || key == QuizTypeKey.JUDGE;
    }
}
