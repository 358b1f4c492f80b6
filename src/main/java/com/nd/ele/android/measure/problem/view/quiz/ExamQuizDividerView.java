/*
 * Returns a full-width rule in the divider colour to separate parts of a quiz; it reads nothing
 * from the quiz or the problem context.
 */
package com.nd.ele.android.measure.problem.view.quiz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.measure.problem.R;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/** A line between a quiz's text and its answer. */
public class ExamQuizDividerView implements QuizView {
    @Override
    public View onCreateView(Context context, ProblemContext problemContext, ProblemDataConfig config, int quizPosition, int ownerId) {
        View line = new View(context);
        line.setBackgroundResource(R.color.hyee_quiz_divider);
        // The height is 2 raw pixels, not dp, so the line looks thinner on denser screens.
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        return line;
    }
}
