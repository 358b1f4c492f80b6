/*
 * Handles a free-text answer question. The body is rendered as HTML above an edit field that
 * blocks the text-selection action mode. Each edit is written into the question's UserAnswer and
 * passed through the inherited ReplyDelayer, so ExamManager gets one notification after typing
 * pauses. The standard answer and explanation are shown only once the paper is checked, and
 * grading counts any non-empty text as RIGHT.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.widget.DisablePasteEditText;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;

public class ExamBrief extends BaseExamQuestionTypeImpl {
    public static final String TAG = ExamBrief.class.getSimpleName();

    /**
     * Bound to one UserAnswer, so each watcher writes only the answer of the question it was
     * created for.
     */
    private class AnswerTextWatcher implements TextWatcher {
        private UserAnswer userAnswer;

        public AnswerTextWatcher(UserAnswer userAnswer) {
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
            // Stores the full text on every change; the delayer then reports the latest value once
            // edits stop for OBJECT_TIMEOUTMS.
            userAnswer.setAnswer(s.toString());
            mNotifyThread.schedule(mCurrentPaper, userAnswer);

        }
    }


    private TextView questionBodyView;
    private DisablePasteEditText resultEditText;


    @Override
    public void showQuestionBody(FrameLayout pBodyLayout, Question pQuestion) {

        View bodyView = LayoutInflater.from(mFragmentActivity).inflate(
                R.layout.ele_exam_brief_body_view, null);
        questionBodyView = (TextView) bodyView.findViewById(R.id.tv_question_body);
        resultEditText = (DisablePasteEditText)bodyView.findViewById(R.id.et_question_result);
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no copy, cut or paste menu appears.
        resultEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                Logger.e(TAG,"showQuestionBody.mEtResult.onCreateActionMode()");
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                Logger.e(TAG,"showQuestionBody.mEtResult.onPrepareActionMode()");
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                Logger.e(TAG,"showQuestionBody.mEtResult.onActionItemClicked()");
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        // Keeps the IME from opening its full-screen extracted editor, for example in landscape.
        resultEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        pBodyLayout.addView(bodyView);
        HtmlTextHelper.setHtmlTextAndImageLightBox(questionBodyView, 0, pQuestion.getBody(), mFragmentActivity);
        getPaperState();
        // The paper has to hold a UserAnswer for this qid, because getAnswer is called on it
        // directly.
        UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(pQuestion.getQid());
        resultEditText.setEnabled(true);
        // The saved answer is restored before the watcher is added, so loading it does not trigger
        // a reply notification.
        resultEditText.setText(userAnswer.getAnswer());
        resultEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View pV, boolean pHasFocus) {
                if (pHasFocus) {
                    // Switches the background drawable's level, letting a level-aware drawable
                    // show a focused look.
                    resultEditText.getBackground().setLevel(1);
                } else {
                    resultEditText.getBackground().setLevel(0);
                }

            }
        });
        resultEditText.addTextChangedListener(new AnswerTextWatcher(userAnswer));


        // paperQuestionIndex is set in showQuestionTitle, so only the question at the paper's
        // current position takes focus. That call must come first.
        if (paperQuestionIndex == mCurrentPaper.getCurrentIndex()) {
            resultEditText.requestFocus();
        }

    }

    /**
     * 显示试题解释，在试卷批改后显示。
     */
    @Override
    public void showQuestionExplain(FrameLayout pLayout, Question pQuestion) {
        PaperStatus state = getPaperState();
        // Only a checked paper shows the standard answer and explanation; otherwise the whole area
        // is removed from layout.
        if (state.isPaperCheck()) {
            pLayout.setVisibility(View.VISIBLE);
            View qView = LayoutInflater.from(mFragmentActivity).inflate(
                    R.layout.include_brief_explain_view_default, null);
            TextView tvQuestionResult = (TextView)qView.findViewById(R.id.tv_question_result);
            TextView tvQuestionExplain = (TextView)qView.findViewById(R.id.tv_question_explain);
            pLayout.addView(qView);
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvQuestionResult, 0, pQuestion.getStdAnswer().getAnswer(), mFragmentActivity);
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvQuestionExplain, 0, pQuestion.getExplan(), mFragmentActivity);
        } else {
            pLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public AnswerResult checkUserAnswer(Question pQuestion, UserAnswer pUserAnswer) {
        // A null or empty answer string counts as UNDO. The question and qid are not compared here.
        if (pUserAnswer != null && pUserAnswer.getAnswer() != null && pUserAnswer.getAnswer().length() > 0) {
            // The text is never compared with the standard answer.
            return AnswerResult.RIGHT;
        } else {
            return AnswerResult.UNDO;
        }
    }
}
