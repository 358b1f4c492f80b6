/*
 * Returns a fixed tip text view; the quiz, its position and the config are not read, so every quiz
 * gets the same tip.
 */
package com.nd.ele.android.measure.problem.view.quiz;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/** The tip that a quiz goes on below the screen. */
public class ExamQuizMoreTipView implements QuizView {
    @Override
    public View onCreateView(Context context, ProblemContext problemContext, ProblemDataConfig config, int quizPosition, int ownerId) {
        // A plain TextView with no layout params, so its size is left to the container that adds
        // it.
        TextView tip = new TextView(context);
        tip.setText(R.string.hyee_quiz_more_tip);
        return tip;
    }
}
