/*
 * Supplies the shared behaviour for exercise question types: it keeps the activity, paper and
 * notify callback handed over by initQuestionType, draws the numbered title bar of a question,
 * grades a user answer against the standard answer, and posts a reply-answer notice through the
 * ExerciseManager singleton. initQuestionType must run before showQuestionTitle, because the title
 * code reads the activity and paper it stores. In check mode the title takes its colours and
 * right-hand icon from the AnswerResult of the stored user answer. Otherwise it uses fixed
 * colours. Subclasses inherit the fields and can read the paper state through getPaperState.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.IQuestionType;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.callback.ReplyCallback;

import java.util.List;

public abstract class EleExerciseQuestionTypeImpl implements IQuestionType {

    protected NotifyCallback mNotifyCallback;
    protected FragmentActivity mFragmentActivity;
    protected Paper mCurrentPaper;
    protected ReplyCallback mReplyCallback;
    /**
     * Single reusable delayed-notify task; see ReplyNotifyTask for how its timing works.
     */
    protected ReplyNotifyTask mNotifyThread = new ReplyNotifyTask();
    protected Question mCurrentQuestion;
    /**
     * Delay in milliseconds that ReplyNotifyTask uses both as the minimum age before sending and
     * as its re-post interval.
     */
    public static final int OBJECT_TIMEOUTMS = 200;

    /**
     * Stores the host activity, paper and notify callback; the title and state methods read these,
     * so this must be called first.
     */
    @Override
    public void initQuestionType(FragmentActivity activity, Paper currentPaper, NotifyCallback notifyCallback) {
        mFragmentActivity = activity;
        mCurrentPaper = currentPaper;
        mNotifyCallback = notifyCallback;
    }

    /**
     * Inflates the default title view into titleRoot, fills its index text and records question as
     * mCurrentQuestion; showIndex and positionInParent are zero-based, since buildIndexTitle adds
     * one to each.
     */
    @Override
    public void showQuestionTitle(FrameLayout titleRoot, final Question question,
                                  int showIndex, int showCount, int positionInParent, int questionInParentCount) {
        mCurrentQuestion = question;
        View questionTitle = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_question_title_view_default, null);
        TextView title = (TextView) questionTitle.findViewById(R.id.tv_question_index);
        TextView questionName = (TextView) questionTitle.findViewById(R.id.tv_question_title);
        TextView statusIcon = (TextView) questionTitle.findViewById(R.id.tv_sub_quiz_top_result);

        titleRoot.addView(questionTitle);

        questionName.setText(question.getType().getTypeName());
        CharSequence indexTitle;
        // A sub-question is indexed through its parent's qid, a standalone question through its
        // own.
        int currentShowQuestionId = question.getParentQuestion() == null ? question.getQid()
                : question.getParentQuestion().getQid();
        mCurrentPaper.getShowIndexByQid(currentShowQuestionId);
        mCurrentPaper.getShowIndexCount();

        // In check mode the stored answer is graded, and the result picks the title background,
        // the index colour and the status icon, which is made visible only in this branch.
        if (getPaperState().isPaperCheck()) {
            UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
            AnswerResult answerResult = question.checkResult(userAnswer);
            questionTitle.setBackgroundColor(mFragmentActivity.getResources().getColor(answerResult.getTitleBackground()));
            // More than one question in the parent means a sub-question, shown with its group
            // position, as in 3.2/10.
            if (questionInParentCount > 1) {
                indexTitle = buildIndexTitle(true, showIndex, showCount, positionInParent, mFragmentActivity.getResources()
                        .getColor(answerResult.getTitleIndexColor()), mFragmentActivity.getResources().getColor(R.color.gray_99));
            } else {
                indexTitle = buildIndexTitle(false, showIndex, showCount, positionInParent, mFragmentActivity.getResources()
                        .getColor(answerResult.getTitleIndexColor()), mFragmentActivity.getResources().getColor(R.color.gray_99));
            }
            title.setText(indexTitle);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setBackgroundResource(answerResult.getTitleRightIcon());
        } else {
            // Outside check mode nothing is graded: the index uses the fixed index colour and the
            // status icon keeps the visibility set in the layout.
            if (questionInParentCount > 1) {
                indexTitle = buildIndexTitle(true, showIndex, showCount, positionInParent, mFragmentActivity.getResources()
                        .getColor(R.color.question_right_index_txtcolor), mFragmentActivity.getResources()
                        .getColor(R.color.gray_99));
            } else {
                indexTitle = buildIndexTitle(false, showIndex, showCount, positionInParent, mFragmentActivity.getResources()
                        .getColor(R.color.question_right_index_txtcolor), mFragmentActivity.getResources()
                        .getColor(R.color.gray_99));
            }
            title.setText(indexTitle);
        }
    }

    /**
     * Builds the spanned index text. Example: showIndex 2 and showCount 10 give "3/10", the slash
     * is at 1, so "3" gets resultColor at 1.5x size and the span from 1 to 1+2+1=4, "/10", gets
     * totalCountColor at 0.8x. With isHasSubIndex and groupIndex 0 the text is "3.1/10" and the
     * split moves to 3.
     */
    private CharSequence buildIndexTitle(boolean isHasSubIndex, int showIndex, int showCount, int groupIndex, int resultColor, int totalCountColor) {
        String s = String.format("%d/%d", showIndex + 1, showCount);
        if (isHasSubIndex) {
            s = String.format("%d.%d/%d", showIndex + 1, groupIndex + 1, showCount);
        }
        // The first slash divides the enlarged current index from the smaller total; the second
        // span ends at the slash plus the digit count of showCount, which is the end of the
        // string.
        int firstSpliter = s.indexOf('/');
        Spannable textSpan = new Spannable.Factory().newSpannable(s);
        ForegroundColorSpan resultColorSpan = new ForegroundColorSpan(resultColor);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        textSpan.setSpan(resultColorSpan, 0, firstSpliter, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(sizeSpan, 0, firstSpliter, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultColorSpan = new ForegroundColorSpan(totalCountColor);
        sizeSpan = new RelativeSizeSpan(0.8f);
        textSpan.setSpan(resultColorSpan, firstSpliter, String.valueOf(showCount).length() + firstSpliter + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(sizeSpan, firstSpliter, String.valueOf(showCount).length() + firstSpliter + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textSpan;
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checkedList) {
        return null;
    }

    @Override
    public List<Integer> changeAnswerToCheck(String answerStr) {
        return null;
    }

    /**
     * Grades an answer: UNDO when either input is null, the qids differ, or the answer text is
     * null or empty; otherwise RIGHT or ERROR from exact, case-sensitive string equality.
     */
    @Override
    public AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer) {

        if (userAnswer == null || question == null || userAnswer.getQid() != question.getQid())
            return AnswerResult.UNDO;

        String userStringWithoutLogic = userAnswer.getAnswer();

        if (userStringWithoutLogic == null || userStringWithoutLogic.length() == 0)
            return AnswerResult.UNDO;

        // Completion questions compare each blank by index, and the loop stops at the first
        // mismatch, so i reaches count only if every blank matched. Example: count 3 with a
        // mismatch at blank 1 leaves i at 1 and gives ERROR; a count of 0 gives RIGHT.
        if (question.getType().isCompletion()) {
            int count = question.getStdAnswer().getFillAnswerCount();
            int i;
            //在那里循环比较答案
            for (i = 0; i < count; i++) {

                if (!question.getStdAnswer().getAnswer(i).equals(userAnswer.getAnswer(i))) {
                    break;
                }
            }

            return i == count ? AnswerResult.RIGHT : AnswerResult.ERROR;
        }

        // Other types compare the whole answer string with the standard answer.
        return question.getStdAnswer().getAnswer().equals(userStringWithoutLogic)
                ? AnswerResult.RIGHT : AnswerResult.ERROR;
    }

    /**
     * Reads mCurrentPaper, so it depends on initQuestionType having run.
     */
    protected PaperStatus getPaperState() {
        return mCurrentPaper.getState();
    }

    /**
     * Self-rescheduling task: when run more than OBJECT_TIMEOUTMS after startTime it sends the
     * notice and clears pending; otherwise it posts itself again after the same delay and keeps
     * polling until that gap has passed.
     */
    class ReplyNotifyTask implements Runnable {
        private Paper paper;
        boolean pending = false;
        long startTime;
        private UserAnswer userAnswer;

        @Override
        public void run() {
            if (System.currentTimeMillis() - startTime > OBJECT_TIMEOUTMS) {
                sendReplyNotify(paper, userAnswer);
                pending = false;
            } else {
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread.
                new Handler().postDelayed(this, OBJECT_TIMEOUTMS);
            }
        }
    }

    /**
     * Puts mCurrentPaper and the answer in a Bundle under BkeyPaper and BkeyAnswer and broadcasts
     * PAPER_REPLY_ANSWER through ExerciseManager.
     */
    @Override
    public void sendReplyNotify(Paper paper, UserAnswer answer) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BkeyPaper", mCurrentPaper);
        bundle.putSerializable("BkeyAnswer", answer);

        ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.PAPER_REPLY_ANSWER, bundle);
    }

    @Override
    public void registerReplyCallback(ReplyCallback replyCallback) {
        mReplyCallback = replyCallback;
    }
}
