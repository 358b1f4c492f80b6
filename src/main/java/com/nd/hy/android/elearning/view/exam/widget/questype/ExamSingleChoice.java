/*
 * Draws an exam question with EleExerciseSingleChoice's shared option builder. It uses single mode
 * unless the question type is multiple choice, and it never shows an explanation.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.elearning.view.exercise.EleExerciseSingleChoice;
import com.nd.up91.module.exercise.data.Question;

import java.util.List;

/** An exam question answered by picking one option (or several, for a multiple-choice question). */
public class ExamSingleChoice extends BaseExamQuestionTypeImpl {

    protected List<String> getOptions(Question question) {
        // The options are passed through as the question holds them.
        return question.getOptions();
    }

    protected boolean isShowAlphaText() {
        return true;
    }

    @Override
    public void showQuestionBody(FrameLayout bodyLayout, Question question) {
        // The question is remembered so that later steps of the question type act on this one.
        mCurrentQuestion = question;
        // Unlike the exercise version, the single or multiple choice mode here comes straight from
        // the question's type.
        EleExerciseSingleChoice.showQuestionOptions(mFragmentActivity, bodyLayout, question, mCurrentPaper, this,
                getOptions(question), isShowAlphaText(), !question.getType().isMultChoice());
    }

    /** An exam shows no explanation. */
    @Override
    public void showQuestionExplain(FrameLayout explainLayout, Question question) {
        explainLayout.setVisibility(View.GONE);
    }
}
