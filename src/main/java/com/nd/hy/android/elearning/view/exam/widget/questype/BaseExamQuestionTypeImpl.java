/*
 * Shared base for exam question types: it holds the activity, paper and callbacks handed in by
 * initQuestionType, draws the question title with a colored index and a remark marker, grades
 * answers by default, and sends answer notifications to ExamManager. initQuestionType has to run
 * before showQuestionTitle, which reads the activity and paper. showQuestionTitle also records the
 * current question and its index for subclasses to use when building the body. Answer changes
 * reach ExamManager through ReplyDelayer, which coalesces rapid edits into one notification
 * carrying the latest answer.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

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
import com.nd.hy.android.exercise.exam.ExamManager;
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

public abstract class BaseExamQuestionTypeImpl implements IQuestionType {

    public static final int OBJECT_TIMEOUTMS = 200; // 5次每秒
    protected FragmentActivity mFragmentActivity;

    @Override
    public void initQuestionType(FragmentActivity pActivity, Paper pPaper,
            NotifyCallback pNotifyCallback) {
        this.mFragmentActivity = pActivity;
        mCurrentPaper = pPaper;
        mNotifyCallback = pNotifyCallback;
    }

    protected NotifyCallback mNotifyCallback;
    protected ReplyCallback mReplyCallback;

    /** 当前的类型的题目对象 */
    protected Question mCurrentQuestion;
    protected Paper mCurrentPaper;

    protected ReplyDelayer mNotifyThread = new ReplyDelayer();

    /** Sends the reply notification once no new answer has arrived for OBJECT_TIMEOUTMS. */
    class ReplyDelayer implements Runnable {
        /**
         * True while a delayed check is pending, so further schedule calls only refresh the
         * pending data and timestamp.
         */
        boolean isScheduled = false;

        public void schedule(Paper pPaper, UserAnswer pUserAnswer) {
            pendingPaper = pPaper;
            pendingAnswer = pUserAnswer;
            lastCallMillis = System.currentTimeMillis();
            if (!isScheduled) {
                // lastCallMillis was just set, so this first run sees almost no gap and posts a
                // check; the flag is raised right after that.
                run();
                isScheduled = true;
            }
        }

        long lastCallMillis;
        private Paper pendingPaper;
        private UserAnswer pendingAnswer;

        @Override
        public void run() {
            // Sends only after more than OBJECT_TIMEOUTMS with no schedule call; otherwise it
            // checks again one interval later. Example: edits at 0 and 150 ms give checks at 200
            // (gap 50, repost) and 400 (gap 250, send). So one notification with the 150 ms answer
            // goes out 200 to 400 ms after the last edit.
            if (System.currentTimeMillis() - lastCallMillis > OBJECT_TIMEOUTMS) {
                sendReplyNotify(pendingPaper, pendingAnswer);
                isScheduled = false;
            }
            else {
                // The Handler binds to the Looper of the thread running this check, so reposts run
                // on that same thread.
                Handler handler = new Handler();
                handler.postDelayed(this, OBJECT_TIMEOUTMS);
            }
        }
    }

    protected int paperQuestionIndex = 0;

    /**
     * 通知试卷做出回应
     */
    @Override
    public void sendReplyNotify(Paper pPaper, UserAnswer pUserAnswer) {
        Bundle bundle = new Bundle();
        // The paper put in the bundle is mCurrentPaper, not the pPaper argument.
        bundle.putSerializable("BkeyPaper", mCurrentPaper);
        bundle.putSerializable("BkeyAnswer", pUserAnswer);
        ExamManager.getInstance().notifyPaperState(NotifyStatus.PAPER_REPLY_ANSWER, bundle);
    }

    @Override
    public void showQuestionTitle(FrameLayout pTitleLayout, Question pQuestion, int qIndex,
            int qTotal, int subQIndex, int subQTotal) {
        mCurrentQuestion = pQuestion;
        paperQuestionIndex = qIndex;
        View titleView = LayoutInflater.from(mFragmentActivity).inflate(
                R.layout.ele_include_ex_question_title_default, null);

        TextView tvIndex = (TextView)titleView.findViewById(R.id.tv_question_index);
        TextView tvTitle = (TextView)titleView.findViewById(R.id.tv_question_title);
        TextView mTvMarker = (TextView)titleView.findViewById(R.id.tv_question_marker);

        pTitleLayout.addView(titleView);
        tvTitle.setText(pQuestion.getType().getTypeName());
        int qid;
        // A sub-question takes its displayed number from its parent question's qid.
        if (pQuestion.getParentQuestion() == null) {
            qid = pQuestion.getQid();
        }
        else {
            qid = pQuestion.getParentQuestion().getQid();
        }
        Integer showIndex = mCurrentPaper.getShowIndexByQid(qid);
        int showCount = mCurrentPaper.getShowIndexCount();
        // Falls back to the position passed in when the paper has no display index for this qid,
        // and to qTotal when the paper reports no positive count.
        if (showIndex == null) {
            showIndex = qIndex;
        }
        if (showCount <= 0) {
            showCount = qTotal;
        }
        if (getPaperState().isPaperCheck()) {
            // 批改试卷后显示不同颜色的题型
            UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(pQuestion.getQid());
            // After checking, the title background and index color come from the graded result of
            // the stored answer.
            AnswerResult result = pQuestion.checkResult(userAnswer);
            titleView.setBackgroundColor(
                    mFragmentActivity.getResources().getColor(result.getTitleBackground()));
            CharSequence te1 = buildIndexTitle(subQTotal > 1, showIndex, showCount, subQIndex,
                    mFragmentActivity.getResources().getColor(result.getTitleIndexColor()),
                    mFragmentActivity.getResources().getColor(R.color.gray_99));
            tvIndex.setText(te1);
        }
        else {
            // 非答案批改前显示统一样式
            CharSequence te1 = buildIndexTitle(subQTotal > 1, showIndex, showCount, subQIndex,
                    mFragmentActivity.getResources().getColor(R.color.question_right_index_txtcolor),
                    mFragmentActivity.getResources().getColor(R.color.gray_99));
            tvIndex.setText(te1);
        }

        UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(pQuestion.getQid());
        // The remark marker is shown only when the paper's getQuestionByQid lookup returns null
        // for this qid; otherwise it is hidden.
        boolean isGroup = mCurrentPaper.getQuestionByQid(pQuestion.getQid()) == null;
        if (isGroup) {
            setupMarker(mTvMarker, userAnswer);
        }
        else {
            hideMarker(mTvMarker);
        }

    }

    private void setupMarker(final TextView pMarker, UserAnswer pUserAnswer) {
        // Without a UserAnswer there is nothing to remark, so the marker is left as inflated.
        if (pMarker == null || pUserAnswer == null) {
            return;
        }
        try {
            pMarker.setVisibility(View.VISIBLE);
            // The tag carries the answer, so the click handler toggles the remark flag on that
            // same object and swaps the drawable to match.
            pMarker.setTag(pUserAnswer);
            pMarker.setBackgroundResource(pUserAnswer.isRemark() ? R.drawable.ele_exam_question_marked : R.drawable.ele_exam_question_no_marked);
            pMarker.setClickable(true);
            pMarker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserAnswer userAnswer = (UserAnswer)v.getTag();
                    userAnswer.setRemark(!userAnswer.isRemark());
                    pMarker.setBackgroundResource(userAnswer.isRemark() ? R.drawable.ele_exam_question_marked : R.drawable.ele_exam_question_no_marked);
                }
            });
        }
        catch (Exception e) {

            e.printStackTrace();
        }

    }

    private void hideMarker(TextView pMarker) {
        pMarker.setVisibility(View.GONE);
    }

    @Override
    public String changeCheckToAnswer(List<Integer> pList) {
        return null;

    }

    @Override
    public List<Integer> changeAnswerToCheck(String pAnswer) {
        return null;
    }

    /**
     * 默认处理方案，检查题目的答案情况。 如果有多级子题题型，重写此方法。
     */
    @Override
    public AnswerResult checkUserAnswer(Question pQuestion, UserAnswer pUserAnswer) {
        AnswerResult answerResult;
        // A missing answer or question, or an answer belonging to another qid, counts as UNDO.
        if (pUserAnswer == null || pQuestion == null || pUserAnswer.getQid() != pQuestion.getQid()) {
            answerResult = AnswerResult.UNDO;
        }
        else {
            String userString = pUserAnswer.getAnswer();
            if (userString == null || userString.length() == 0) {
                answerResult = AnswerResult.UNDO;
            }
            else {
                // Fill-in questions compare each blank in order and stop at the first mismatch.
                // RIGHT needs every blank to match, so a count of zero also gives RIGHT. Example:
                // with 3 blanks and the second wrong, the loop stops at i = 1, giving ERROR.
                if (pQuestion.getType().isCompletion()) {
                    int size = pQuestion.getStdAnswer().getFillAnswerCount();
                    int i;
                    for (i = 0; i < size; i++) {
                        if (!pQuestion.getStdAnswer().getAnswer(i)
                                .equals(pUserAnswer.getAnswer(i))) {
                            break;
                        }
                    }
                    answerResult = i == size ? AnswerResult.RIGHT : AnswerResult.ERROR;
                }
                else {
                    // Other types need the whole answer string to equal the standard answer
                    // exactly.
                    answerResult = pQuestion.getStdAnswer().getAnswer().equals(userString) ?
                            AnswerResult.RIGHT :
                            AnswerResult.ERROR
                            ;
                }
            }
        }

        return answerResult;

    }

    protected PaperStatus getPaperState() {
        return mCurrentPaper.getState();
    }

    @Override
    public void registerReplyCallback(ReplyCallback pCallback) {
        this.mReplyCallback = pCallback;
    }

    /**
     * Builds the colored index title, e.g. "3/10" or "3.2/10" for a group.
     */
    private CharSequence buildIndexTitle(boolean isGroup, int index, int total, int group,
            int colorResult, int colorTotal) {
        // Adding 1 to index and group turns the zero-based positions into the numbers shown.
        String te1 = String.format("%d/%d",
                index + 1, total);
        if (isGroup) {
            te1 = String.format("%d.%d/%d",
                    index + 1, group + 1, total);
        }
        int iCutPos = te1.indexOf('/');
        Spannable sp1 = new Spannable.Factory().newSpannable(te1);
        // Text before the slash gets the result color at 1.5 times size. The slash and total,
        // which run to the end of the string, get the total color at 0.8 times. Example: in
        // "3.2/10" the slash is at 3, so the spans cover 0 to 3 and 3 to 6.
        sp1.setSpan(new ForegroundColorSpan(colorResult), 0, iCutPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp1.setSpan(new RelativeSizeSpan(1.5f), 0, iCutPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp1.setSpan(new ForegroundColorSpan(colorTotal), iCutPos,
                iCutPos + 1 + String.valueOf(total).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp1.setSpan(new RelativeSizeSpan(0.8f), iCutPos,
                iCutPos + 1 + String.valueOf(total).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp1;
    }

}
