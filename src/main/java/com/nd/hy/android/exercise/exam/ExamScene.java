/*
 * Holds one exam's state and routes each step to the host's strategies. Data requests go to the
 * data strategy with this scene's paper, status code or activity filled in. View steps go to the
 * view strategy and fall back to the engine's own action when it returns false or null. The
 * activity from initFragmentActivity and the paper from setCurrentPaper are shared by several
 * calls, so both should be set before questions are loaded, answers restored or the paper handed
 * in. Each init call builds a fresh header or footer bar and replaces whatever the given container
 * held.
 */
package com.nd.hy.android.exercise.exam;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.strategy.IExamDataStrategy;
import com.nd.hy.android.exercise.exam.strategy.IExamViewStrategy;
import com.nd.hy.android.exercise.exam.view.DefaultExamExitConfirmDialog;
import com.nd.hy.android.exercise.exam.view.DefaultExamSummaryDialog;
import com.nd.hy.android.exercise.exam.view.DefaultExamTimeupTipsDialog;
import com.nd.hy.android.exercise.exam.view.ExamFooterBar;
import com.nd.hy.android.exercise.exam.view.ExamHeaderBar;
import com.nd.hy.android.exercise.exam.view.ExamPaperBodyListAdapter;
import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.widget.ElasticView;

import java.util.ArrayList;
import java.util.List;

/**
 * An exam in progress: the host's data and view strategies, the paper screen, the current paper
 * and its status code. Where the host's view strategy does not handle a step, the engine's default
 * does (header buttons, summary, time-up and exit dialogs, score screen).
 */
public class ExamScene {
    private final IExamDataStrategy mDataStrategy;
    private final IExamViewStrategy mViewStrategy;
    /**
     * Set by initFragmentActivity. It is the context for loading questions, handing in and the
     * loaded-questions broadcast, which is skipped while it is null.
     */
    private FragmentActivity activity;
    private ExamPaper currentPaper;
    /**
     * Passed unchanged to the data strategy when the paper is fetched.
     */
    private int paperStatus;
    /**
     * Kept from the last initFooterBar call so getFooterBar can return it; null before that.
     */
    private ExamFooterBar footerBar;

    public ExamScene(IExamDataStrategy dataStrategy, IExamViewStrategy viewStrategy) {
        this.mDataStrategy = dataStrategy;
        this.mViewStrategy = viewStrategy;
    }

    public IExamDataStrategy getmDataStrategy() {
        return mDataStrategy;
    }

    public IExamViewStrategy getmViewStrategy() {
        return mViewStrategy;
    }

    public void initFragmentActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /** 0 start, 1 continue, 2 check, 3 check the wrong ones. */
    public void setPaperStatus(int paperStatus) {
        this.paperStatus = paperStatus;
    }

    public int getPaperStatus() {
        return paperStatus;
    }

    public ExamPaper getCurrentPaper() {
        return currentPaper;
    }

    public void setCurrentPaper(ExamPaper currentPaper) {
        this.currentPaper = currentPaper;
    }

    public int getPaperBackground() {
        return mViewStrategy.getPaperBackground();
    }

    public void getRemotePaper(Context context, ExerciseCallback<ExamPaper> callback) {
        mDataStrategy.getRemotePaper(context, paperStatus, callback);
    }

    public void getRemoteQuestion(Context context, int qid, ExerciseCallback<Question> callback) {
        mDataStrategy.getRemoteQuestion(context, qid, callback);
    }

    /** Loads all the paper's questions into it, then tells the answer card whether that worked. */
    public void getRemoteQuestions() {
        // The paper is captured now, so questions land in the paper current at this call even if
        // another paper is set before the reply arrives. A null paper throws on the next line.
        final ExamPaper paper = currentPaper;
        mDataStrategy.getRemoteQuestions(activity, paper.getQuestionIds(), new ExerciseCallback<List<Question>>() {
            @Override
            public void onFail(String msg) {
                tellQuestionsLoaded(false);
            }

            @Override
            public void onSuccess(List<Question> data) {
                // Questions whose qid the paper already holds are skipped, so repeated loads add
                // no duplicates.
                for (Question q : data) {
                    if (paper.getQuestionByQid(q.getQid()) == null) {
                        paper.addQuestionToList(q);
                    }
                }
                // The result sent is the paper's own isGetAllQuestion check, not merely the fact
                // that the request returned.
                tellQuestionsLoaded(paper.isGetAllQuestion());
            }
        });
    }

    private void tellQuestionsLoaded(boolean success) {
        // Without an activity there is no context for the local broadcast, so nothing is sent.
        if (activity != null) {
            Intent intent = new Intent(ReceiverAction.ACTION_EXERCISE_GET_All_QUESTION_SUCCESS);
            // Receivers read the outcome from this extra key.
            intent.putExtra("getAllQuestionIsSuccess", success);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    public void getExamAnswerFromDb() {
        mDataStrategy.getExamAnswerFromDb(currentPaper);
    }

    public void submitPaperResult(ExerciseCallback<Boolean> callback) {
        mDataStrategy.submitPaperResult(activity, currentPaper, callback);
    }

    /** The header bar with the paper's title; the engine's answer card and hand-in buttons unless the host sets its own. */
    public void initHeaderBar(final FragmentActivity act, FrameLayout container) {
        ExamHeaderBar headerBar = new ExamHeaderBar(act);
        // The left button always goes through exitExamPaper, so either the host's exit handling or
        // the default confirm dialog applies.
        headerBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitExamPaper(act);
            }
        });
        TextView title = new TextView(act);
        // With no paper yet, the title is left empty instead of throwing.
        title.setText(currentPaper == null ? null : currentPaper.getTitle());
        headerBar.setBarTitleView(title);
        // The default right-hand buttons are added only when the host's strategy returns false,
        // meaning it did not set up the bar itself.
        if (!mViewStrategy.initHeaderBar(act, headerBar)) {
            List<ElasticView> buttons = new ArrayList<ElasticView>();
            buttons.add(headerButton(act, R.string.exercise_card, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExamManager.getInstance().showExamCard(act);
                }
            }));
            // For example, a paper in check state gets only the answer card button. With no paper,
            // or one not in check state, the hand-in button is added too.
            if (currentPaper == null || !currentPaper.getState().isPaperCheck()) {
                buttons.add(headerButton(act, R.string.exercise_submit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExamManager.getInstance().showCommitExamDialog(act);
                    }
                }));
            }
            headerBar.setRightViewElasticViews(buttons);
        }
        // Clearing first means a second call replaces the old bar instead of stacking another one.
        container.removeAllViews();
        container.addView(headerBar);
    }

    /**
     * Wraps a plain button, titled from a string resource, in an ElasticView, which is the type
     * the bar's right-hand list takes.
     */
    private static ElasticView headerButton(Context context, int text, View.OnClickListener listener) {
        ElasticView view = new ElasticView(context);
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        view.addView(button);
        return view;
    }

    public void initFooterBar(FragmentActivity act, FrameLayout container) {
        footerBar = new ExamFooterBar(act);
        // The host configures the footer; unlike the header, there is no engine default.
        mViewStrategy.initFooterBar(act, footerBar);
        container.removeAllViews();
        container.addView(footerBar);
    }

    public ExamFooterBar getFooterBar() {
        return footerBar;
    }

    public void doSomethingAfterPagerDataLoaded(FragmentActivity act, ExamPaper paper) {
        mViewStrategy.doSomethingAfterPagerDataLoaded(act, paper);
    }

    public BaseAdapter getPaperListviewAdapter(FragmentActivity act, NotifyCallback notifyCallback, Question question,
                                               int questionCount, int pagePosition) {
        BaseAdapter adapter = mViewStrategy.getPaperListviewAdapter(act, notifyCallback, question, questionCount, pagePosition);
        // If the host returns a null adapter, the engine's list adapter is built with the same
        // arguments.
        return adapter != null ? adapter : new ExamPaperBodyListAdapter(act, notifyCallback, question, questionCount, pagePosition);
    }

    public View getCardFooterView(FragmentActivity act, Paper paper) {
        return mViewStrategy.getCardFooterView(act, paper);
    }

    /** The host's confirmation, else the paper is handed in at once. */
    public void showSubmitDialog(FragmentActivity act) {
        if (!mViewStrategy.showSubmitDialog(act, currentPaper)) {
            ExamManager.getInstance().commitExamResult(act);
        }
    }

    public void showSummaryDialog(FragmentActivity act) {
        // Each show method here follows one pattern: a false return from the host means the
        // engine's default dialog or screen is shown for currentPaper.
        if (!mViewStrategy.showSummaryDialog(act, currentPaper)) {
            DefaultExamSummaryDialog.showDefaultSummaryDialog(act, currentPaper);
        }
    }

    public void showExamTimeupDialog(FragmentActivity act) {
        if (!mViewStrategy.showExamTimeupDialog(act, currentPaper)) {
            DefaultExamTimeupTipsDialog.showTimeUpConfirmDialog(act, currentPaper);
        }
    }

    public void showScoreDialog(FragmentActivity act) {
        // The default here is the score screen, entered as a new screen rather than a dialog.
        if (!mViewStrategy.showScoreDialog(act, currentPaper)) {
            ExamManager.getInstance().enterScoreActivity(act, currentPaper);
        }
    }

    public void exitExamPaper(FragmentActivity act) {
        if (!mViewStrategy.exitExamPaper(act, currentPaper)) {
            DefaultExamExitConfirmDialog.showExitConfirmDialog(act, currentPaper);
        }
    }
}
