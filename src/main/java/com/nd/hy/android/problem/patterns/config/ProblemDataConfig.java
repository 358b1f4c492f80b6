package com.nd.hy.android.problem.patterns.config;

import com.nd.hy.android.problem.patterns.factory.quizview.AbsQuizViewFactory;

import java.io.Serializable;

/** How the problem player shows quizzes: the factory of their views. */
public class ProblemDataConfig implements Serializable {
    private final transient AbsQuizViewFactory quizViewFactory;

    public ProblemDataConfig(AbsQuizViewFactory quizViewFactory) {
        this.quizViewFactory = quizViewFactory;
    }

    public AbsQuizViewFactory getQuizViewFactory() {
        return quizViewFactory;
    }
}
