/*
 * Builds the check button for a barrier quiz: a tap grades the answer with ExamQuizListView.check,
 * flags the quiz to show its result and posts the same result event ExamQuizListView posts after
 * an answer changes, so BarrierResultView's label can appear when the page is drawn again.
 */
package com.nd.ele.android.measure.problem.view.quiz;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.nd.ele.android.measure.problem.R;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/** A barrier's quiz: the button that checks the answer and shows its result. */
public class BarrierSubmitAnswerView implements QuizView {
    @Override
    public View onCreateView(final Context context, final ProblemContext problemContext, ProblemDataConfig config,
                             final int quizPosition, int ownerId) {
        Button submit = new Button(context);
        submit.setText(R.string.hyee_submit_answer);
        // Enabled only while the quiz is being answered, so an analysis cannot grade it again.
        submit.setEnabled(problemContext.isResponseType(quizPosition));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Quiz quiz = problemContext.getQuiz(quizPosition);
                // An answer is created if none exists, so an untouched quiz is still graded.
                ExamQuizListView.check(quiz, problemContext.getUserAnswerIfNullCreate(quizPosition));
                quiz.setShowResult(true);
                // Without a NotifyListener context the grade and the flag are still set, but no
                // event is posted.
                if (context instanceof NotifyListener) {
                    ((NotifyListener) context).postEvent(FlowEvent.create("problem.ON_SHOW_QUIZ_RESULT",
                            Arguments.create().putInt("problem.core.QUIZ_POSITION", quizPosition).get()));
                }
            }
        });
        return submit;
    }
}
