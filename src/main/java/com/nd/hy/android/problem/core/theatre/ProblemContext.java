package com.nd.hy.android.problem.core.theatre;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the problem player plays: the quizzes in order, the user's answers by position and the
 * problem type (1 normal answering, 3 one quiz at a time with its result, 4 a barrier, 17 the
 * analysis of handed-in answers, 18 reference answers only).
 */
public class ProblemContext {
    public static final int TYPE_NORMAL_RESPONSE = 1;
    public static final int TYPE_SINGLE_ANALYSE = 3;
    public static final int TYPE_BARRIER = 4;
    public static final int TYPE_ANALYSE = 17;
    public static final int TYPE_REFERENCE = 18;
    private final List<Quiz> quizzes = new ArrayList<Quiz>();
    private final Map<Integer, Answer> answers = new HashMap<Integer, Answer>();
    private int problemType = TYPE_NORMAL_RESPONSE;

    public void setQuizzes(List<Quiz> list) {
        quizzes.clear();
        quizzes.addAll(list);
    }

    public Quiz getQuiz(int position) {
        return position >= 0 && position < quizzes.size() ? quizzes.get(position) : null;
    }

    public int getCurrentQuizCount() {
        return quizzes.size();
    }

    public Answer getUserAnswer(int position) {
        return answers.get(position);
    }

    public Answer getUserAnswerIfNullCreate(int position) {
        Answer a = answers.get(position);
        if (a == null && getQuiz(position) != null) {
            a = new Answer();
            answers.put(position, a);
        }
        return a;
    }

    public int getProblemType() {
        return problemType;
    }

    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    /** Whether the quiz at that position takes answers (not an analysis, its result not shown). */
    public boolean isResponseType(int position) {
        Quiz quiz = getQuiz(position);
        return problemType != TYPE_ANALYSE && problemType != TYPE_REFERENCE && quiz != null && !quiz.isShowResult();
    }

    public boolean isNormalResponseType() {
        return problemType == TYPE_NORMAL_RESPONSE;
    }

    public boolean isSingleAnalyseType() {
        return problemType == TYPE_SINGLE_ANALYSE;
    }
}
