/*
 * Presents a fill-in question as a self-graded two-option choice. The learner picks one of two
 * labels loaded from string resources, and the pick is stored as the answer "1" or "2". Grading
 * reads only the first checked index: index 0 counts as right and index 1 as wrong. With no check,
 * it falls back to the stored result code. Once the paper is checked, options lock, the standard
 * answer is marked, and a coloured result line replaces the usual explanation.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.widget.OptionItemGroup;
import com.nd.up91.module.exercise.view.widget.OptionItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 填空题
 */
public class EleExerciseCompletion extends EleExerciseSingleChoice {

    /**
     * Static and shared by all instances: each constructor rewrites both labels from resources, so
     * the static getOptions returns filled labels only after one instance exists.
     */
    private static String[] optionLabels = {"", ""};
    /**
     * Answer strings stored for option index 0 and 1 in turn. changeCheckToAnswer and
     * changeAnswerToCheck convert between the two through this array.
     */
    private static final String[] answerValues = {"1", "2"};

    public EleExerciseCompletion() {
        super();
        optionLabels[0] = AppContextUtil.getContext().getString(R.string.ele_str_exer_checkanswer);
        optionLabels[1] = AppContextUtil.getContext().getString(R.string.ele_str_exer_lookanswer);
    }

    @Override
    protected List<String> getOptions(Question question) {
        return Arrays.asList(optionLabels);
    }

    @Override
    protected boolean isShowAlphaText() {
        return false;
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        String resStr = "";
        if (checks != null && checks.size() > 0) {
            int index = checks.get(0);
            // Only indexes 0 and 1 map to an answer. Any other first check, or an empty list,
            // yields "".
            if (index >= 0 && index <= 1) {
                resStr = answerValues[index];
            }
        }

        return resStr;
    }

    @Override
    public List<Integer> changeAnswerToCheck(String answer) {
        List<Integer> lists = new ArrayList<Integer>();
        // An answer matching neither value yields an empty list. "2", for example, yields [1].
        for (int i = 0; i < answerValues.length; i++) {
            if (answerValues[i].equals(answer)) {
                lists.add(i);
            }
        }
        return lists;
    }


    public static List<String> getOptions() {
        return Arrays.asList(optionLabels);
    }

    @Override
    public void showQuestionBody(FrameLayout bodyLayout, final Question question) {
        View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_single_body_view_default, null);

        mTvQuestionBody = (TextView) view.findViewById(R.id.tv_question_body);
        mOigQuestionOptions = (OptionItemGroup) view.findViewById(R.id.oig_question_opts);

        bodyLayout.addView(view);

        final UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
        // Options stay clickable until the paper is checked.
        boolean clickAble = !mCurrentPaper.getState().isPaperCheck();
        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuestionBody, 0, question.getBody(), mFragmentActivity);
        mOigQuestionOptions.setSingleMode(isSingleOption());

        List<String> options = getOptions(question);
        for (int i = 0; i < options.size(); i++) {
            boolean isChecked = userAnswer.getChecks().contains(i);
            // The standard-answer mark is shown only after checking, and only on indexes the
            // standard answer contains.
            boolean showMark = (mCurrentPaper.getState().isPaperCheck() && question.getStdAnswer().getChecks().contains(i)) ? true : false;
            OptionItemView oiv = new OptionItemView(mFragmentActivity);
            oiv.setSingleMode(!question.getType().isMultChoice());
            // Each option carries the shared UserAnswer as its tag. The click handler updates that
            // object and sends the reply notification for the paper.
            oiv.setTag(userAnswer);
            oiv.setOptionItemViewId(i);
            oiv.setOptionContent(mFragmentActivity, options.get(i));
            oiv.setClickAble(clickAble);
            oiv.setChecked(isChecked);
            oiv.setRemarkShow(showMark);
            oiv.setShowAlpha(isShowAlphaText());
            oiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OptionItemView oiv = (OptionItemView) v;
                    UserAnswer userAnswer = (UserAnswer) v.getTag();
                    if (oiv != null && userAnswer != null) {
                        userAnswer.checkAnswer(oiv.getOptionItemViewId(), oiv.getChecked());
                        sendReplyNotify(mCurrentPaper, userAnswer);
                    }
                }
            });
            mOigQuestionOptions.addItemView(oiv);
        }

    }

    @Override
    public AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer) {
        AnswerResult result;
        if (question != null && userAnswer != null) {
            int resultCode = userAnswer.getResult();
            // A stored check wins over the result code. For example, checks [0] grade as RIGHT and
            // [1] as ERROR, and any other first index grades as UNDO.
            if (userAnswer.getChecks() != null && userAnswer.getChecks().size() != 0) {
                int check = userAnswer.getChecks().get(0);
                result = (check == 1) ? AnswerResult.ERROR : ((check == 0) ? AnswerResult.RIGHT : AnswerResult.UNDO);
            } else if (resultCode == 2) {
                userAnswer.setAnswer("2");
                result = AnswerResult.ERROR;
            } else if (resultCode == 1) {
                userAnswer.setAnswer("1");
                result = AnswerResult.RIGHT;
            } else {
                result = AnswerResult.UNDO;
            }
        } else {
            result = AnswerResult.UNDO;
        }
        return result;
    }

    /**
     * 答案解析
     */
    @Override
    public void showQuestionExplain(FrameLayout explainLayout, Question question) {
        // The explanation area shows only once the paper is checked. Before that it is hidden.
        PaperStatus state = getPaperState();
        if (state.isPaperCheck()) {
            explainLayout.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.ele_include_completion_explain_view, null);
            TextView tvResult = (TextView) view.findViewById(R.id.tv_question_result);

            explainLayout.addView(view);

            UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
            AnswerResult answerResult = question.checkResult(userAnswer);

            CharSequence resultString = getObjectResultText(mFragmentActivity, answerResult, mCurrentQuestion.getStdAnswer().getAnswer(), userAnswer.getAnswer());
            tvResult.setText(resultString);
        } else {
            explainLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public CharSequence getObjectResultText(Context context, AnswerResult result, String stdAnswer, String userAnswer) {
        CharSequence text;
        StringBuilder builder = new StringBuilder();
        if (result == AnswerResult.UNDO) {
            // For unanswered questions, colour runs from offset 3 to the end of the hint string.
            int st = builder.length() + 3;
            builder.append(context.getString(R.string.exercise_check_answer_hint_undo));
            Spannable span = new Spannable.Factory().newSpannable(builder.toString());
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.question_result_undo_color)),
                    st, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = span;
        } else if (result == AnswerResult.RIGHT) {
            int i = builder.length() + 5;
            builder.append(context.getString(R.string.exercise_check_answer_hint_right));
            Spannable span = new Spannable.Factory().newSpannable(builder.toString());
            text = span;
        } else {
            int st = builder.length() + 3;
            builder.append(context.getString(R.string.exercise_check_answer_hint_wrong));
            Spannable span = new Spannable.Factory().newSpannable(builder.toString());
            // For wrong answers, only the two characters at offsets 3 and 4 take the result's
            // colour.
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(result.getReslutColor())),
                    st, (st + 2), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = span;
        }

        return text;
    }
}
