/*
 * Returns a hand-in button that posts the "qti.problem.ON_SUBMIT" flow event, the name
 * BaseContainerPresenter's flow viewer answers by calling submit().
 */
package com.nd.ele.android.measure.problem.view.quiz;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.nd.ele.android.measure.problem.R;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/** Under the last quiz: the button that hands the paper in. */
public class ExamSubmitConfirmView implements QuizView {
    @Override
    public View onCreateView(final Context context, ProblemContext problemContext, ProblemDataConfig config,
                             int quizPosition, int ownerId) {
        Button submit = new Button(context);
        submit.setText(R.string.hyee_submit_paper);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context has to be a NotifyListener for the event to go out, otherwise a tap
                // does nothing; each tap posts a new event.
                if (context instanceof NotifyListener) {
                    ((NotifyListener) context).postEvent(FlowEvent.create("qti.problem.ON_SUBMIT"));
                }
            }
        });
        return submit;
    }
}
