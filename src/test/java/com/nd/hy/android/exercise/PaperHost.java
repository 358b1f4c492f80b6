/*
 * An in-memory host for the exam and exercise engines. It implements their data strategies by
 * answering each callback synchronously from a map of questions, and their view strategies with
 * false, null or 0, so the engines keep their own behaviour. The constructor registers ChoiceView
 * as the single-choice view in the shared QuestionTypeFactory and seeds questions 101 and 102;
 * their insertion order becomes the papers' question order. Hand-ins from either engine fill
 * handedIn and notifications append to events, both public for the tests to read. Constructing a
 * host replaces the factory's single-choice view for the whole process.
 */
package com.nd.hy.android.exercise;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.data.OnlineExamInfo;
import com.nd.hy.android.exercise.exam.data.ServerTime;
import com.nd.hy.android.exercise.exam.strategy.IExamDataStrategy;
import com.nd.hy.android.exercise.exam.strategy.IExamViewStrategy;
import com.nd.hy.android.exercise.exam.view.ExamFooterBar;
import com.nd.hy.android.exercise.exam.view.ExamHeaderBar;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.strategy.IExerciseDataStrategy;
import com.nd.up91.module.exercise.strategy.IExerciseViewStrategy;
import com.nd.up91.module.exercise.type.IQuestionType;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.type.QuestionTypeFactory;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.callback.ReplyCallback;
import com.nd.up91.module.exercise.view.widget.OptionItemGroup;
import com.nd.up91.module.exercise.view.widget.OptionItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host that the e-learning screens are to the exam and exercise engines (their data and view
 * strategies, a choice question's view), in memory: two single-choice questions, the answers handed
 * in and the paper events.
 */
public class PaperHost implements IExamDataStrategy, IExamViewStrategy, IExerciseDataStrategy, IExerciseViewStrategy,
        NotifyCallback {
    /**
     * Keyed by question id in hand-in order; a second hand-in of the same id overwrites the first
     * answer.
     */
    public final Map<Integer, String> handedIn = new LinkedHashMap<Integer, String>();
    public final List<NotifyStatus> events = new ArrayList<NotifyStatus>();
    /**
     * Insertion order fixes the order returned by ids(), and so the order of both papers.
     */
    private final Map<Integer, Question> questions = new LinkedHashMap<Integer, Question>();

    public PaperHost() {
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.SINGLE_CHOICE, new ChoiceView());
        add(101, "Capital of France?", "A", "Paris", "Rome");
        add(102, "Two and two?", "B", "Three", "Four");
    }

    /**
     * std is the letter of the right option; for question 101 it is "A", the letter of Paris at
     * index 0.
     */
    private void add(int qid, String body, String std, String... options) {
        Question q = new Question(qid, QuestionType.SINGLE_CHOICE, body);
        q.setOptions(Arrays.asList(options));
        q.getStdAnswer().setAnswer(std);
        questions.put(qid, q);
    }

    /**
     * Returns a copy, so the list given to a paper is separate from the map's key set.
     */
    private List<Integer> ids() {
        return new ArrayList<Integer>(questions.keySet());
    }

    @Override
    public void onNotify(NotifyStatus status, Bundle bundle) {
        events.add(status);
    }

    // exam data
    @Override
    public void getExaminfo(Bundle arguments, ExerciseCallback<OnlineExamInfo> callback) {
        // The callback runs before this method returns, so the engine receives the information
        // synchronously.
        callback.onSuccess(new OnlineExamInfo("exam-1", "Geography", 0, Long.MAX_VALUE));
    }

    @Override
    public void getServiceTime(Bundle arguments, ExerciseCallback<ServerTime> callback) {
        callback.onSuccess(new ServerTime(new java.util.Date()));
    }

    @Override
    public void getRemotePaper(Context context, int paperStatus, ExerciseCallback<ExamPaper> callback) {
        callback.onSuccess(new ExamPaper("exam-1", "Geography exam", ids()));
    }

    @Override
    public void getRemoteQuestion(Context context, int qid, ExerciseCallback<Question> callback) {
        // An id not in the map is answered with null.
        callback.onSuccess(questions.get(qid));
    }

    @Override
    public void getRemoteQuestions(Context context, List<Integer> qids, ExerciseCallback<List<Question>> callback) {
        List<Question> list = new ArrayList<Question>();
        // Order follows the requested ids; an unknown id adds a null entry.
        for (int qid : qids) {
            list.add(questions.get(qid));
        }
        callback.onSuccess(list);
    }

    @Override
    public void getExamAnswerFromDb(ExamPaper paper) {
    }

    @Override
    public void submitPaperResult(Context context, ExamPaper paper, ExerciseCallback<Boolean> callback) {
        // Exam hand-ins are passed on to the exercise submit below, so both engines record into
        // handedIn the same way.
        submitPaperResult(context, (Paper) paper, callback);
    }

    @Override
    public <T> void finishExam(ExerciseCallback<T> callback) {
    }

    // exercise data
    @Override
    public void getRemotePaper(Context context, PaperStatus status, ExerciseCallback<Paper> callback) {
        callback.onSuccess(new Paper("exercise-1", "Geography exercise", ids()));
    }

    @Override
    public void submitPaperResult(Context context, Paper paper, ExerciseCallback<Boolean> callback) {
        // Records each user answer's string by id; in the exam test, the unanswered question 102
        // arrives as "".
        for (UserAnswer a : paper.getUserAnswers()) {
            handedIn.put(a.getQid(), a.getAnswer());
        }
        // Submission always reports success, so the engine moves on to its score screen.
        callback.onSuccess(true);
    }

    @Override
    public void savePaperAnswers(Context context, Paper paper) {
    }

    // views: the engines' defaults
    @Override
    public int getPaperBackground() {
        return 0;
    }

    @Override
    public boolean initHeaderBar(FragmentActivity activity, ExamHeaderBar headerBar) {
        return false;
    }

    @Override
    public void initFooterBar(FragmentActivity activity, ExamFooterBar footerBar) {
    }

    @Override
    public void doSomethingAfterPagerDataLoaded(FragmentActivity activity, ExamPaper paper) {
    }

    @Override
    public BaseAdapter getPaperListviewAdapter(FragmentActivity activity, NotifyCallback notifyCallback, Question question,
                                               int questionCount, int pagePosition) {
        return null;
    }

    @Override
    public View getCardFooterView(FragmentActivity activity, Paper paper) {
        return null;
    }

    @Override
    public boolean showSubmitDialog(FragmentActivity activity, ExamPaper paper) {
        return false;
    }

    @Override
    public boolean showSummaryDialog(FragmentActivity activity, ExamPaper paper) {
        return false;
    }

    @Override
    public boolean showExamTimeupDialog(FragmentActivity activity, ExamPaper paper) {
        return false;
    }

    @Override
    public boolean showScoreDialog(FragmentActivity activity, ExamPaper paper) {
        return false;
    }

    @Override
    public boolean exitExamPaper(FragmentActivity activity, ExamPaper paper) {
        // Returning false leaves the exit to the engine, which asks for confirmation when answers
        // exist.
        return false;
    }

    @Override
    public boolean showAnswerCard(FragmentActivity activity, Paper paper) {
        return false;
    }

    @Override
    public boolean showSubmitDialog(FragmentActivity activity, Paper paper) {
        return false;
    }

    @Override
    public boolean showSummaryDialog(FragmentActivity activity, Paper paper) {
        return false;
    }

    @Override
    public boolean showScoreDialog(FragmentActivity activity, Paper paper) {
        return false;
    }

    /** A single choice: the body and one option a row; a click records the option's letter. */
    static class ChoiceView implements IQuestionType {
        private FragmentActivity activity;
        private Paper paper;

        @Override
        public void initQuestionType(FragmentActivity activity, Paper paper, NotifyCallback notifyCallback) {
            this.activity = activity;
            this.paper = paper;
        }

        @Override
        public void showQuestionTitle(FrameLayout titleLayout, Question question, int showIndex, int showCount,
                                      int positionInParent, int questionInParentCount) {
        }

        @Override
        public void showQuestionBody(FrameLayout bodyLayout, Question question) {
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            TextView body = new TextView(activity);
            body.setText(question.getBody());
            box.addView(body);
            OptionItemGroup group = new OptionItemGroup(activity);
            // Assumes the paper holds a user answer for this question's id; the click listeners
            // below write into that same object.
            final UserAnswer answer = paper.getUserAnswerByQid(question.getQid());
            for (int i = 0; i < question.getOptions().size(); i++) {
                OptionItemView option = new OptionItemView(activity);
                // The option's id is its index, which is what the click passes on and what
                // getChecks is compared with; for example, Rome is 1.
                option.setOptionItemViewId(i);
                option.setOptionContent(activity, question.getOptions().get(i));
                // Rebuilding the body restores the options already chosen.
                option.setChecked(answer.getChecks().contains(i));
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OptionItemView o = (OptionItemView) v;
                        // Passes the option index and its checked state after the click to the
                        // user answer.
                        answer.checkAnswer(o.getOptionItemViewId(), o.getChecked());
                    }
                });
                group.addItemView(option);
            }
            box.addView(group);
            bodyLayout.addView(box);
        }

        @Override
        public void showQuestionExplain(FrameLayout explainLayout, Question question) {
        }

        @Override
        public String changeCheckToAnswer(List<Integer> checks) {
            return null;
        }

        @Override
        public List<Integer> changeAnswerToCheck(String answer) {
            return null;
        }

        @Override
        public AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer) {
            // A missing or empty answer counts as undone; for example, question 102 handed in as
            // "" gives UNDO. Otherwise the answer is compared exactly with the stored letter, so
            // "A" for question 101 is RIGHT and "B" would be ERROR.
            if (userAnswer == null || userAnswer.getAnswer().length() == 0) {
                return AnswerResult.UNDO;
            }
            return question.getStdAnswer().getAnswer().equals(userAnswer.getAnswer()) ? AnswerResult.RIGHT : AnswerResult.ERROR;
        }

        @Override
        public void sendReplyNotify(Paper paper, UserAnswer answer) {
        }

        @Override
        public void registerReplyCallback(ReplyCallback replyCallback) {
        }
    }
}
