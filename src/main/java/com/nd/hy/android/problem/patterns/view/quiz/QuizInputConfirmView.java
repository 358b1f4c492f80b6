/*
 * Builds a plain confirm button for one quiz. A click posts a problem.ON_SHOW_QUIZ_RESULT flow
 * event whose Bundle carries the quiz position under problem.core.QUIZ_POSITION.
 */
package com.nd.hy.android.problem.patterns.view.quiz;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.nd.hy.android.problem.R;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;

/** The button that confirms a quiz's answer and asks for its result (one quiz at a time). */
public class QuizInputConfirmView implements QuizView {
    @Override
    public View onCreateView(final Context context, ProblemContext problemContext, ProblemDataConfig config,
                             final int quizPosition, int ownerId) {
        Button confirm = new Button(context);
        confirm.setText(R.string.problem_confirm_answer);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event travels only through the context itself; if the context is not a
                // NotifyListener, the click does nothing.
                if (context instanceof NotifyListener) {
                    ((NotifyListener) context).postEvent(FlowEvent.create("problem.ON_SHOW_QUIZ_RESULT",
                            Arguments.create().putInt("problem.core.QUIZ_POSITION", quizPosition).get()));
                }
            }
        });
        // The button comes back unattached; whoever asked for it adds it to the page.
        return confirm;
    }
}
