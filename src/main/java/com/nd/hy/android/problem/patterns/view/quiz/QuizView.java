package com.nd.hy.android.problem.patterns.view.quiz;

import android.content.Context;
import android.view.View;

import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;

/** A part of a quiz's page in the problem player. */
public interface QuizView {
    View onCreateView(Context context, ProblemContext problemContext, ProblemDataConfig problemDataConfig,
                      int quizPosition, int ownerId);
}
