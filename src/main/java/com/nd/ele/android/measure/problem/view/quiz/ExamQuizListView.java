/*
 * Builds one quiz's page as a vertical list: the HTML text, then lettered options for an objective
 * type or an edit box otherwise, and the result block whenever the quiz is not being answered.
 * Edits write straight into the context's Answer for that position; an option tap also goes
 * through changed(), which may grade at once and then posts the result event. toggle() keeps
 * multiple-choice letters sorted, and check() compares that string with the standard answer as
 * exact text.
 */
package com.nd.ele.android.measure.problem.view.quiz;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.hy.android.problem.assist.html.HtmlTextHelper;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/**
 * A quiz's body: its text, then its options (a tap answers; a multiple choice toggles) or a box for
 * the answer text. Once the result shows (or in an analysis) the right answer, the user's answer
 * and the explanation follow.
 */
public class ExamQuizListView implements QuizView {

    @Override
    public View onCreateView(final Context context, final ProblemContext problemContext, ProblemDataConfig config,
                             final int quizPosition, int ownerId) {
        final Quiz quiz = problemContext.getQuiz(quizPosition);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        TextView content = new TextView(context);
        HtmlTextHelper.setHtmlTextAndImageLightBox(content, 0, quiz.getContent(), context);
        body.addView(content);
        // One flag decides both halves: option listeners and the edit box exist only while
        // answering, and the result block only when not.
        final boolean answering = problemContext.isResponseType(quizPosition);
        // Created if missing so the listeners below always have an answer to write into.
        final Answer answer = problemContext.getUserAnswerIfNullCreate(quizPosition);
        QuizTypeKey key = quiz.getQuizType().getTypeKey();
        if (key.isObjective()) {
            for (int i = 0; i < quiz.getOptions().size(); i++) {
                // Options are lettered by index: the third option, i = 2, is "C".
                final String letter = String.valueOf((char) ('A' + i));
                TextView option = new TextView(context);
                option.setText(letter + ". " + quiz.getOptions().get(i));
                option.setPadding(8, 16, 8, 16);
                // Selection is a substring test, so with content "AC" options A and C show as
                // selected.
                option.setSelected(answer.getContentStr().contains(letter));
                option.setBackgroundResource(R.drawable.hyee_quiz_option_selector);
                if (answering) {
                    // Only the MULTIPLE type toggles; every other objective type replaces the
                    // whole answer with the tapped letter.
                    final boolean multiple = key == QuizTypeKey.MULTIPLE;
                    option.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            answer.setContentStr(multiple ? toggle(answer.getContentStr(), letter) : letter);
                            changed(context, problemContext, quiz, quizPosition, answer, multiple);
                        }
                    });
                }
                body.addView(option);
            }
        } else if (answering) {
            EditText input = new EditText(context);
            input.setHint(R.string.hyee_quiz_answer_hint);
            input.setText(answer.getContentStr());
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each keystroke writes the whole text into the answer; no event is posted
                    // here.
                    answer.setContentStr(s.toString());
                }
            });
            body.addView(input);
        }
        if (!answering) {
            TextView result = new TextView(context);
            // A missing standard answer shows as empty text, and an answer not done shows the
            // not-answered string instead of its content.
            result.setText(context.getString(R.string.hyee_quiz_result, quiz.getStandardAnswer() == null ? "" : quiz.getStandardAnswer(),
                    answer.isDone() ? answer.getContentStr() : context.getString(R.string.hyee_quiz_not_answered)));
            body.addView(result);
            if (quiz.getExplanation() != null) {
                TextView explain = new TextView(context);
                HtmlTextHelper.setHtmlTextAndImageLightBox(explain, 0, quiz.getExplanation(), context);
                body.addView(explain);
            }
        }
        return body;
    }

    /**
     * Walks A to Z, keeps each letter present in letters and flips only the tapped one, so the
     * result is sorted with no repeats: toggling "B" in "AC" gives "ABC", toggling "A" in "AC"
     * gives "C". Characters outside A to Z are dropped.
     */
    static String toggle(String letters, String letter) {
        StringBuilder sb = new StringBuilder();
        for (char c = 'A'; c <= 'Z'; c++) {
            boolean in = letters.indexOf(c) >= 0;
            if (String.valueOf(c).equals(letter)) {
                in = !in;
            }
            if (in) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * An answer changed. One quiz at a time, a single choice or true/false shows its result on the
     * tap; the page is drawn again either way.
     */
    private static void changed(Context context, ProblemContext problemContext, Quiz quiz, int quizPosition, Answer answer,
                                boolean multiple) {
        // Grading on the tap happens only in single-analysis mode and never for multiple choice;
        // the event below is posted in every case.
        if (problemContext.isSingleAnalyseType() && !multiple) {
            check(quiz, answer);
            quiz.setShowResult(true);
        }
        if (context instanceof NotifyListener) {
            ((NotifyListener) context).postEvent(FlowEvent.create("problem.ON_SHOW_QUIZ_RESULT",
                    Arguments.create().putInt("problem.core.QUIZ_POSITION", quizPosition).get()));
        }
    }

    /** Marks an objective answer right or wrong against the standard answer. */
    public static void check(Quiz quiz, Answer answer) {
        // Exact string equality: a null standard answer, or any difference in letter order or
        // spacing, counts as wrong, so "CA" against "AC" is wrong.
        String std = quiz.getStandardAnswer();
        answer.setResult(std != null && std.equals(answer.getContentStr()) ? Answer.RESULT_RIGHT : Answer.RESULT_WRONG);
    }
}
