/*
 * Draws a choice question for exercises. showQuestionBody builds the body and options through the
 * static showQuestionOptions, which the exam's question type also uses. Option taps change the
 * paper's UserAnswer and notify the question type. Once the paper is checked, showQuestionExplain
 * shows whether the answer was right, or else the standard answer next to the user's.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.IQuestionType;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.widget.OptionItemGroup;
import com.nd.up91.module.exercise.view.widget.OptionItemView;

import java.util.List;

/** An exercise question answered by picking one option (or several, for a multiple-choice question). */
public class EleExerciseSingleChoice extends EleExerciseQuestionTypeImpl {
    /**
     * The body text and option group of the view drawn last, kept for subclasses.
     */
    protected TextView mTvQuestionBody;
    protected OptionItemGroup mOigQuestionOptions;

    protected List<String> getOptions(Question question) {
        return question.getOptions();
    }

    protected boolean isShowAlphaText() {
        return true;
    }

    protected boolean isSingleOption() {
        // With no current question yet, single mode is assumed.
        return mCurrentQuestion == null || !mCurrentQuestion.getType().isMultChoice();
    }

    @Override
    public void showQuestionBody(FrameLayout bodyLayout, Question question) {
        mCurrentQuestion = question;
        // mCurrentQuestion is set first because isSingleOption reads it.
        View view = showQuestionOptions(mFragmentActivity, bodyLayout, question, mCurrentPaper, this, getOptions(question),
                isShowAlphaText(), isSingleOption());
        mTvQuestionBody = (TextView) view.findViewById(R.id.tv_question_body);
        mOigQuestionOptions = (OptionItemGroup) view.findViewById(R.id.oig_question_opts);
    }

    /**
     * Shows a question's body and its options in the layout; a tap checks an option of the user's
     * answer and tells the question type. Once the paper is checked the options are read-only and
     * the standard answer's options are marked.
     */
    public static View showQuestionOptions(FragmentActivity activity, FrameLayout bodyLayout, Question question, final Paper paper,
            final IQuestionType type, List<String> options, boolean showAlpha, boolean singleMode) {
        // The view is inflated without a parent and then added to bodyLayout, so the layout root's
        // own layout_ attributes are not applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.include_single_body_view_default, null);
        TextView body = (TextView) view.findViewById(R.id.tv_question_body);
        OptionItemGroup group = (OptionItemGroup) view.findViewById(R.id.oig_question_opts);
        bodyLayout.addView(view);
        // The paper must already hold a user answer for this question's id, because its checks are
        // read below with no null test.
        UserAnswer userAnswer = paper.getUserAnswerByQid(question.getQid());
        boolean checked = paper.getState().isPaperCheck();
        HtmlTextHelper.setHtmlTextAndImageLightBox(body, 0, question.getBody(), activity);
        group.setSingleMode(singleMode);
        // Each option's index is its id, and the answer's checks hold those indexes. For example,
        // checks of 0 and 2 tick the first and third options.
        for (int i = 0; i < options.size(); i++) {
            OptionItemView item = new OptionItemView(activity);
            item.setSingleMode(singleMode);
            // Every item carries the same UserAnswer as its tag, and the click listener reads it
            // back from there.
            item.setTag(userAnswer);
            item.setOptionItemViewId(i);
            item.setOptionContent(activity, options.get(i));
            // After the paper is checked, taps are turned off.
            item.setClickAble(!checked);
            item.setChecked(userAnswer.getChecks().contains(i));
            // Marks the standard answer's options only after checking. For example, a standard
            // answer holding 1 marks the second option.
            item.setRemarkShow(checked && question.getStdAnswer().getChecks().contains(i));
            item.setShowAlpha(showAlpha);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OptionItemView option = (OptionItemView) v;
                    UserAnswer answer = (UserAnswer) v.getTag();
                    // Passes the item's index and its checked state to the answer. The question
                    // type is then told, so the paper can react to the change.
                    answer.checkAnswer(option.getOptionItemViewId(), option.getChecked());
                    type.sendReplyNotify(paper, answer);
                }
            });
            group.addItemView(item);
        }
        return view;
    }

    @Override
    public void showQuestionExplain(FrameLayout explainLayout, Question question) {
        // Until the paper is checked the explanation stays hidden, so the answer is not given
        // away.
        if (!getPaperState().isPaperCheck()) {
            explainLayout.setVisibility(View.GONE);
            return;
        }
        explainLayout.setVisibility(View.VISIBLE);
        UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
        TextView result = new TextView(mFragmentActivity);
        result.setText(getObjectResultText(mFragmentActivity, question.checkResult(userAnswer),
                question.getStdAnswer().getAnswer(), userAnswer.getAnswer()));
        explainLayout.addView(result);
    }

    /** "Right", or the standard answer and the user's answer. */
    public CharSequence getObjectResultText(Context context, AnswerResult result, String stdAnswer, String userAnswer) {
        if (result == AnswerResult.RIGHT) {
            return context.getString(R.string.exercise_check_answer_hint_right);
        }
        // A null user answer is shown as empty text in the string's second slot.
        return context.getString(R.string.ele_exercise_answer_result, stdAnswer, userAnswer == null ? "" : userAnswer);
    }
}
