package com.nd.hy.android.exercise.exam.strategy;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;

import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.view.ExamFooterBar;
import com.nd.hy.android.exercise.exam.view.ExamHeaderBar;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;

/**
 * The host's look of an exam paper. The boolean methods return whether the host handled it; the
 * engine's default (its header buttons, dialogs and score screen) shows otherwise, as a null adapter
 * or view does.
 */
public interface IExamViewStrategy {
    /** A colour resource for the paper's background, 0 for none. */
    int getPaperBackground();

    boolean initHeaderBar(FragmentActivity activity, ExamHeaderBar headerBar);

    void initFooterBar(FragmentActivity activity, ExamFooterBar footerBar);

    void doSomethingAfterPagerDataLoaded(FragmentActivity activity, ExamPaper paper);

    BaseAdapter getPaperListviewAdapter(FragmentActivity activity, NotifyCallback notifyCallback, Question question,
                                        int questionCount, int pagePosition);

    View getCardFooterView(FragmentActivity activity, Paper paper);

    boolean showSubmitDialog(FragmentActivity activity, ExamPaper paper);

    boolean showSummaryDialog(FragmentActivity activity, ExamPaper paper);

    boolean showExamTimeupDialog(FragmentActivity activity, ExamPaper paper);

    boolean showScoreDialog(FragmentActivity activity, ExamPaper paper);

    boolean exitExamPaper(FragmentActivity activity, ExamPaper paper);
}
