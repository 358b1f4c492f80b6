/*
 * Renders the quiz's text in one TextView through HtmlTextHelper; ExamQuizScrollContentView
 * inherits this without change, so both show the text the same way.
 */
package com.nd.ele.android.measure.problem.view.quiz.content;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.problem.assist.html.HtmlTextHelper;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/** A quiz's text laid over or above its page. */
public class ExamQuizFlexContentView implements QuizView {
    @Override
    public View onCreateView(Context context, ProblemContext problemContext, ProblemDataConfig config, int quizPosition, int ownerId) {
        Quiz quiz = problemContext.getQuiz(quizPosition);
        TextView text = new TextView(context);
        // A missing quiz still gives a view, with null handed to the helper as the content, rather
        // than failing here.
        HtmlTextHelper.setHtmlTextAndImageLightBox(text, 0, quiz == null ? null : quiz.getContent(), context);
        return text;
    }
}
