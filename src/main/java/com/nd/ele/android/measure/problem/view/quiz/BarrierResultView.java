/*
 * Adds a right-or-wrong label under a barrier quiz once its result is to be shown, reading the
 * verdict already stored in the user's answer.
 */
package com.nd.ele.android.measure.problem.view.quiz;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/** Over a barrier's checked quiz: right or wrong. None before it is checked. */
public class BarrierResultView implements QuizView {
    @Override
    public View onCreateView(Context context, ProblemContext problemContext, ProblemDataConfig config, int quizPosition, int ownerId) {
        Quiz quiz = problemContext.getQuiz(quizPosition);
        Answer answer = problemContext.getUserAnswer(quizPosition);
        // No view is made until the quiz is flagged to show its result, as BarrierSubmitAnswerView
        // does on its tap, and an answer exists.
        if (quiz == null || !quiz.isShowResult() || answer == null) {
            return null;
        }
        TextView result = new TextView(context);
        // The text follows the answer's own right flag; it is not compared with the standard
        // answer here.
        result.setText(answer.isRight() ? R.string.hyee_answer_right : R.string.hyee_answer_wrong);
        return result;
    }
}
