package com.nd.hy.android.problem.core.model.quiz;

/** The kinds of quiz the problem player shows. */
public enum QuizTypeKey {
    SINGLE, MULTIPLE, JUDGE, BLANK, BRIEF;

    /** A kind whose answer is checked against the standard answer. */
    public boolean isObjective() {
        return this == SINGLE || this == MULTIPLE || this == JUDGE;
    }
}
