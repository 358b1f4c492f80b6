/*
 * Declares the five view makers a quiz page is built from, each given the context, the shared
 * ProblemContext, the ProblemDataConfig that carries this factory, and the quiz position. A
 * subclass decides what each part shows for each position and problem type.
 */
package com.nd.hy.android.problem.patterns.factory.quizview;

import android.content.Context;
import android.view.View;

import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;

/** Makes the parts of a quiz's page: top, body, bottom, and the covers laid over them; null for none. */
public abstract class AbsQuizViewFactory {
    /**
     * The position indexes ProblemContext's quizzes, whose getQuiz returns null outside the list.
     */
    public abstract View getQuizBodyView(Context context, ProblemContext problemContext, ProblemDataConfig config, int quizPosition);

    public abstract View getQuizTopView(Context context, ProblemContext problemContext, ProblemDataConfig config, int quizPosition);

    public abstract View getQuizBottomView(Context context, ProblemContext problemContext, ProblemDataConfig config, int quizPosition);

    public abstract View getQuizBottomCoverView(Context context, ProblemContext problemContext, ProblemDataConfig config, int quizPosition);

    public abstract View getQuizTopCoverView(Context context, ProblemContext problemContext, ProblemDataConfig config, int quizPosition);
}
