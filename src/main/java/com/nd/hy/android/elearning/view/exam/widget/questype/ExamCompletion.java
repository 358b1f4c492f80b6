/*
 * Renders a fill-in-the-blank question as one editable row per numbered blank and writes each edit
 * back into that question's user answer. The code first counts the blanks in the body. If no
 * answer is stored yet, it creates one with one empty slot per blank. It then builds the rows,
 * filling each one from its stored slot. An edit is saved as "【n】text\n" through formatAnswer,
 * scheduled for notification, and unwrapped again by parseAnswer on the next rebuild. In check
 * mode the rows are read-only and coloured by each blank's result, and the explain area lists the
 * standard answers. focusIndex links the focus listener to the next rebuild, so a redraw puts the
 * caret back in the blank that was last focused.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleCompletionAnswer;
import com.nd.hy.android.elearning.widget.DisablePasteEditText;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.CompletionAnswer;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamCompletion extends BaseExamQuestionTypeImpl {

    private Map<Integer, Integer> answerIndexes = new HashMap<Integer, Integer>();
    private Map<String, Integer> indexByText = new HashMap<String, Integer>();

    /**
     * The value is 1-based, matching the numbers passed to FocusChangeListener. Its initial 0
     * matches no row, so no row takes focus until the user has focused one.
     */
    private int focusIndex;// 当前编辑的填空项

    /*
      * 提供小题主体信息显示
      */
    @Override
    public void showQuestionBody(FrameLayout bodyLayout, Question question) {
        // The view is inflated with no parent and is only attached to bodyLayout after all rows
        // have been added.
        View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_completion_body_view_default, null);
        TextView tvQuestionBody = (TextView) view.findViewById(R.id.tv_question_body);
        LinearLayout llOptions = (LinearLayout) view.findViewById(R.id.ll_question_option);
        HtmlTextHelper.setHtmlTextAndImageLightBox(tvQuestionBody, 0, question.getBody(), mFragmentActivity);

        // 填空答案的个数
        int questionCount = countBlanks(question);

        PaperStatus state = getPaperState();
        // 试卷显示为未处理状态时，可参数答题状态未编辑
        // 试卷显示处于编辑状态时，可能由于滑屏操作，导致ui状态刷新，加载已存储的答案
        // 如果用户答案为空，需要重新生成用户答案
        UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
        CompletionAnswer completionAnswer = userAnswer.getCompletionAnswer();
        // The slot list must have one entry per blank so that getAnswer(i) in the row loop finds a
        // slot. For example, 3 blanks give indexes [0,1,2] and answers ["","",""].
        if (completionAnswer == null) {
            completionAnswer = new EleCompletionAnswer();
            List<Integer> indexs = new ArrayList<Integer>();
            List<String> answers = new ArrayList<String>();
            for (int i = 0; i < questionCount; i++) {
                indexs.add(i);
                answers.add("");
            }
            completionAnswer.addSubCompletionAnswer(indexs, answers);
            userAnswer.setAnswer(completionAnswer);
        }

        // Clearing first keeps a rebuild, for example after a page swipe, from stacking a second
        // set of rows.
        llOptions.removeAllViews();
        View itemView;
        for (int i = 0; i < questionCount; i++) {
            itemView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.ele_list_item_completion_default,
                    null);
            RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.rl_completion);
            TextView mTvOrder = (TextView) itemView.findViewById(R.id.tv_option_order);
            DisablePasteEditText mEtContent = (DisablePasteEditText) itemView.findViewById(R.id.tv_option_content);

            mTvOrder.setText(String.valueOf(i + 1));
            // Each stored slot holds the wrapped "【n】text\n" form, so it is unwrapped before
            // display. The watcher is attached only after this setText, so filling the row does
            // not write back or notify.
            mEtContent.setText(parseAnswer(userAnswer.getAnswer(i)));

            if (state == PaperStatus.CHECK_PAPER) {
                mEtContent.setEnabled(false);
            } else {
                mEtContent.setEnabled(true);
                mEtContent.addTextChangedListener(new AnswerTextWatcher(i, question, userAnswer));
            }

            // layout的背景进行level的切换，使用到的background selector为right error default
            layout.getBackground().setLevel(0);
            // The background levels are 0 for default, 1 for right and 2 for error. Each blank is
            // judged on its own through the indexed checkUserAnswer.
            if (getPaperState().isPaperCheck()) {
                AnswerResult answerResult = checkUserAnswer(i, question, userAnswer);
                if (answerResult == AnswerResult.ERROR) {
                    mEtContent.setTextColor(mFragmentActivity.getResources().getColor(
                            R.color.question_error_index_txtcolor));
                    layout.getBackground().setLevel(2);
                } else if (answerResult == AnswerResult.RIGHT) {
                    layout.getBackground().setLevel(1);
                }
            }

            // The listener gets i + 1 so it uses the same 1-based numbering as focusIndex.
            mEtContent.setOnFocusChangeListener(new FocusChangeListener(i + 1, layout));
            // 判断页签需要，如果有一个页签处于编辑状态
            // 需要保持编辑框获取焦点状态。
            if (paperQuestionIndex == mCurrentPaper.getCurrentIndex() && focusIndex == i + 1) {
                mEtContent.requestFocus();
                mEtContent.setSelection(mEtContent.getText().length());
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int itemSpace = (int) mFragmentActivity.getResources().getDimension(R.dimen.completion_item_space);
            params.topMargin = itemSpace;
            llOptions.addView(itemView, params);
        }
        bodyLayout.addView(view);
    }

    /*
      * 提供解析信息的显示
      */
    @Override
    public void showQuestionExplain(FrameLayout explainLayout, Question question) {
        // The explain area is filled only in check states; in all other states it is hidden and
        // left empty.
        PaperStatus state = getPaperState();
        if (state.isPaperCheck()) {
            explainLayout.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_completion_explain_view_default,
                    null);
            LinearLayout llResult = (LinearLayout) view.findViewById(R.id.ll_question_option);
            TextView tvExplain = (TextView) view.findViewById(R.id.tv_question_explain);

            llResult.removeAllViews();
            // The row count comes from the standard answer's fill count, not from countBlanks.
            // Standard answers are read by 1-based blank number, so row 0 shows getAnswer(1).
            int count = question.getStdAnswer().getFillAnswerCount();
            for (int i = 0; i < count; i++) {
                View itemView = LayoutInflater.from(mFragmentActivity).inflate(
                        R.layout.list_item_completion_result_default, null);
                TextView tvOrder = (TextView) itemView.findViewById(R.id.tv_option_order);
                TextView tvContent = (TextView) itemView.findViewById(R.id.tv_content);
                tvOrder.setText(String.valueOf(i + 1));
                tvContent.setText(question.getStdAnswer().getAnswer(i + 1));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int itemSpace = (int) mFragmentActivity.getResources().getDimension(
                        R.dimen.completion_explain_item_space);
                params.topMargin = itemSpace;
                llResult.addView(itemView, params);
            }

            HtmlTextHelper.setHtmlTextAndImageLightBox(tvExplain, 0, question.getExplan(), mFragmentActivity);

            explainLayout.addView(view);
        } else {
            explainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 检查用户指定位置的答案是对错
     */
    public AnswerResult checkUserAnswer(int index, Question question, UserAnswer userAnswer) {
        // index counts from 0; the stored answer is read at that slot and the standard answer at
        // the 1-based blank number. A null question or answer gives UNDO.
        if (question == null || userAnswer == null) {
            return AnswerResult.UNDO;
        }

        // The stored slot text is handed over as it is, still in its "【n】text\n" form, and the
        // slot is addressed by the 1-based blank number.
        CompletionAnswer stdComAnswer = question.getStdAnswer().getCompletionAnswer();
        String astr = userAnswer.getAnswer(index);
        return stdComAnswer.userAnswerResult(index + 1, astr) ? AnswerResult.RIGHT : AnswerResult.ERROR;
    }

    /*
      * 检查用户答案是否正确来决定如何显示switchui
      */
    @Override
    public AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer) {
        // This overload only tells answered from unanswered. A missing or empty combined answer
        // gives UNDO and anything else gives ERROR. Right or wrong for a single blank comes from
        // the indexed overload.
        if (question == null || userAnswer == null) {
            return AnswerResult.UNDO;
        }

        CompletionAnswer userCompletionAnswer = userAnswer.getCompletionAnswer();

        if (userCompletionAnswer == null || TextUtils.isEmpty(userCompletionAnswer.getAnswer())) {
            return AnswerResult.UNDO;
        }
        return AnswerResult.ERROR;
    }

    /**
     * Highlights the row that has focus (level 1) and records its 1-based number in focusIndex, so
     * a rebuild can refocus it. Losing focus resets the row to level 0.
     */
    private class FocusChangeListener implements View.OnFocusChangeListener {
        int index;
        View parentView;

        public FocusChangeListener(int index, View parent) {
            this.index = index;
            this.parentView = parent;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                focusIndex = index;
                parentView.getBackground().setLevel(1);
            } else {
                parentView.getBackground().setLevel(0);
            }
        }
    }

    /**
     * On every change, this stores the wrapped text in the 0-based slot and schedules a
     * notification with the paper and the answer. An emptied row stores "" because formatAnswer
     * returns "" for empty input.
     */
    private class AnswerTextWatcher implements TextWatcher {
        int index;
        Question question;
        UserAnswer userAnswer;

        public AnswerTextWatcher(int index, Question question, UserAnswer userAnswer) {
            this.index = index;
            this.question = question;
            this.userAnswer = userAnswer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            userAnswer.getCompletionAnswer().setAnswerByIndex(index, formatAnswer(index, s.toString()));

            // 通知答案变更
            mNotifyThread.schedule(mCurrentPaper, userAnswer);
        }
    }

    // 填写【index】答案内容 的格式写入
    private String formatAnswer(int index, String answer) {
        // For example, index 1 and "abc" give "【2】abc\n", while empty or null input gives "". The
        // prefix uses the 1-based blank number.
        String resAnswer = "";
        if (TextUtils.isEmpty(answer)) {
            resAnswer = "";
        } else {
            resAnswer += "【";
            resAnswer += (index + 1);
            resAnswer += "】";
            resAnswer += answer;
            resAnswer += "\n";
        }
        return resAnswer;
    }

    /**
     * This reverses formatAnswer for non-empty input in that shape. For "【2】abc\n", the part
     * before "】" is "【2" (length 2), so substring(3, 6) yields "abc", dropping both the prefix and
     * the trailing newline.
     */
    private String parseAnswer(String answer) {
        String userAnswer = "";
        if (TextUtils.isEmpty(answer)) {
            userAnswer = "";
        } else {
            int indexLength = answer.split("】")[0].length();
            userAnswer = answer.substring(indexLength + 1, answer.length() - 1);// 跳过【index】前缀并去掉末尾换行符
        }
        return userAnswer;
    }

    // 算出【几】的个数
    private int countBlanks(Question question) {
        // Splitting on "【" leaves each later piece starting with "n】...". A piece counts only when
        // its number equals its position, so blanks must be numbered 1, 2, 3 in order. For
        // example, "A【1】B【2】C" gives pieces "1】B" and "2】C" and a count of 2. A non-numeric marker
        // is skipped but still takes up a position, so "【注】x【1】" counts 0.
        String body = question.getBody();
        String[] splitResult = body.split("【");
        int fill_count = 0;
        int blank = 0;
        for (int i = 1; i < splitResult.length; i++) {
            int dIndex = splitResult[i].indexOf("】");
            String strIndex = splitResult[i].substring(0, dIndex);
            try {
                blank = Integer.parseInt(strIndex);
                if (i == blank) {
                    fill_count += 1;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return fill_count;
    }
}
