/*
 * Hosts the problem player. launch puts the settings in the intent, from which @Restore fills
 * mConfig, and onBaseCreate wires the views and picks an analysis or response presenter by
 * response type. The presenter calls back through ContainerContract.View to show loading, errors,
 * the quizzes, the timer and the hand-in result. Once showQuizzes hands over the Drama, show
 * rebuilds the page from the quiz-view factory's five parts, and mPageViewer redraws it when the
 * drama reports a result for the quiz on screen. mPosition is the one record of the page shown,
 * shared by navigation, marking and redraws.
 */
package com.nd.ele.android.measure.problem.qti.vp.container;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.helper.ExamGoPageHelper;
import com.nd.ele.android.measure.problem.common.type.MeasureResponseType;
import com.nd.ele.android.measure.problem.qti.vp.container.analyse.AnalyseContainerPresenter;
import com.nd.ele.android.measure.problem.qti.vp.container.base.ContainerContract;
import com.nd.ele.android.measure.problem.qti.vp.container.response.ResponseContainerPresenter;
import com.nd.ele.android.measure.problem.view.quiz.ExamQuizViewFactory;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.Drama;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;

/**
 * The problem player's screen: one quiz a page (made by the exam quiz-view factory), previous and
 * next, the mark of the quiz, the time left, and the hand-in under the last quiz. An analysis shows
 * the answers with their results.
 */
public class ProblemContainerActivity extends BaseEleCompatActivity implements ContainerContract.View, NotifyListener {
    private static final String KEY_CONFIG = "MEASURE_PROBLEM_CONFIG";
    @Restore(KEY_CONFIG)
    private MeasureProblemConfig mConfig;
    private ContainerContract.Presenter mPresenter;
    private Drama mDrama;
    /**
     * Starts at 0 and is changed only by show, after its bounds check.
     */
    private int mPosition;
    private final ExamQuizViewFactory mFactory = new ExamQuizViewFactory();
    private TextView mIndexText;
    private TextView mTimerText;
    private TextView mStateText;
    private CheckBox mMarkBox;
    private LinearLayout mQuizLayout;

    public static void launch(Context context, MeasureProblemConfig config) {
        Intent intent = new Intent(context, ProblemContainerActivity.class);
        intent.putExtra(KEY_CONFIG, config);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.hyee_activity_problem_container);
        mIndexText = findViewCall(R.id.tv_quiz_index);
        mTimerText = findViewCall(R.id.tv_timer);
        mStateText = findViewCall(R.id.tv_state);
        mMarkBox = findViewCall(R.id.cb_mark);
        mQuizLayout = findViewCall(R.id.ll_quiz);
        ((TextView) findViewById(R.id.tv_title)).setText(mConfig.getExamName());
        findViewById(R.id.btn_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At either end, show receives an index outside the quizzes and ignores it, so the
                // buttons need no checks of their own.
                show(mPosition - 1);
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(mPosition + 1);
            }
        });
        mMarkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // isPressed filters out the setChecked call made in show, so only a user's tap
                // reaches the presenter; a null mDrama means the quizzes are not loaded yet.
                if (mDrama != null && button.isPressed()) {
                    mPresenter.handleMarkClick(checked);
                }
            }
        });
        // Only ALL_ANALYSE opens the analysis presenter; every other response type, including
        // null, opens the response presenter.
        boolean analyse = mConfig.getMeasureResponseType() == MeasureResponseType.ALL_ANALYSE;
        mPresenter = analyse ? new AnalyseContainerPresenter(this, mConfig) : new ResponseContainerPresenter(this, mConfig);
        mPresenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the activity's own teardown runs.
        mPresenter.onDetach();
        super.onDestroy();
    }

    private void show(int position) {
        ProblemContext context = mDrama.getProblemContext();
        // For example, with 10 quizzes, pressing next on position 9 asks for 10, and nothing
        // changes.
        if (position < 0 || position >= context.getCurrentQuizCount()) {
            return;
        }
        mPosition = position;
        mPresenter.setCurrentQuizPosition(position);
        // position + 1 makes the first page read as 1 of the total.
        mIndexText.setText(getString(R.string.hyee_quiz_index, position + 1, context.getCurrentQuizCount()));
        Answer answer = context.getUserAnswer(position);
        // Reads the same USER_ANSWER_MARK value that the director restores from the server and
        // sends back on save.
        mMarkBox.setChecked(answer != null && Boolean.TRUE.equals(answer.getSerialExpand("USER_ANSWER_MARK")));
        // The mark box is offered only while answering normally.
        mMarkBox.setVisibility(context.isNormalResponseType() ? View.VISIBLE : View.GONE);
        // Clearing the layout detaches the previous page's parts before the new ones are added.
        mQuizLayout.removeAllViews();
        ProblemDataConfig config = new ProblemDataConfig(mFactory);
        View[] parts = {mFactory.getQuizTopCoverView(this, context, config, position),
                mFactory.getQuizTopView(this, context, config, position),
                mFactory.getQuizBodyView(this, context, config, position),
                mFactory.getQuizBottomView(this, context, config, position),
                mFactory.getQuizBottomCoverView(this, context, config, position)};
        for (View part : parts) {
            // The factory may return null or a view that already has a parent; only parentless
            // parts are added, in order from top cover to bottom cover.
            if (part != null && part.getParent() == null) {
                mQuizLayout.addView(part);
            }
        }
    }

    @Override
    public void showLoading() {
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText(R.string.hyee_loading);
    }

    @Override
    public void showError(String message) {
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText(message == null ? getString(R.string.hyee_load_failed) : message);
    }

    @Override
    public void showQuizzes(Drama drama, int startPosition) {
        mDrama = drama;
        mDrama.registerViewer(mPageViewer);
        // The no-quiz text replaces the loading text and stays visible only when the paper has no
        // quizzes.
        mStateText.setVisibility(drama.getProblemContext().getCurrentQuizCount() == 0 ? View.VISIBLE : View.GONE);
        mStateText.setText(R.string.hyee_no_quiz);
        // show bounds-checks startPosition, so an empty paper draws no page.
        show(startPosition);
    }

    @Override
    public void setTimerVisible(boolean visible) {
        mTimerText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTimerValue(long leftSeconds, String value) {
        mTimerText.setText(value);
    }

    @Override
    public void showAutoSubmitDialog() {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Not cancelable, so handing in is the only way to close it.
        new AlertDialog.Builder(this)
                .setMessage(R.string.hyee_time_up_submit)
                .setCancelable(false)
                .setPositiveButton(R.string.hyee_submit_paper, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.submit();
                    }
                }).show();
    }

    @Override
    public void onSubmitted(UserExam userExam) {
        // A null attempt, as the director emits for a video's quiz, opens no result page; the
        // current page is redrawn so that it shows the results marked locally.
        if (userExam == null) {
            show(mPosition);
            return;
        }
        // The result page gets the attempt's exam and session ids along with the settings' module
        // value and response value, and a null response type is passed as null.
        ExamGoPageHelper.toMeasureResult(this, userExam.getExamId(), userExam.getId(), mConfig.getCustomData(),
                mConfig.getMeasureModuleType().getValue(), mConfig.getMeasureResponseType() == null ? null
                        : mConfig.getMeasureResponseType().getValue(), "0", mConfig.getNoteBizCmp(),
                mConfig.getNoteBizParam(), mConfig.getNoteBizOtherData(), mConfig.getSource());
        // Finishing removes the handed-in paper from the back stack.
        finish();
    }

    @Override
    public void registerViewer(DramaViewer viewer) {
        // Ignored until showQuizzes has supplied the drama.
        if (mDrama != null) {
            mDrama.registerViewer(viewer);
        }
    }

    @Override
    public void postEvent(IEvent event) {
        if (mDrama != null) {
            mDrama.postEvent(event);
        }
    }

    /** Draws the page again when its quiz's answer or result changed. */
    private final DramaViewer mPageViewer = new DramaViewer() {
        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            // Only a result for the page on screen causes a redraw; an event without a position
            // reads as -1, which never matches.
            if ("problem.ON_SHOW_QUIZ_RESULT".equals(event.getName())
                    && event.getData().getInt("problem.core.QUIZ_POSITION", -1) == mPosition) {
                show(mPosition);
            }
        }
    };
}
