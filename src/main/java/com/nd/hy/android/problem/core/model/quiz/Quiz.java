/*
 * Holds one quiz's content and answer key. A quiz becomes a group as soon as a sub-question is
 * added, and the sub-question accessors then index that list; a single quiz acts as its own one
 * sub-question. The id, type, text and options are fixed at construction, and the options are
 * copied into the quiz's own list.
 */
package com.nd.hy.android.problem.core.model.quiz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A quiz of the problem player: its type, text, options, standard answer and explanation; a group
 * quiz holds sub-questions. It shows its result once answered in single-analyse mode.
 */
public class Quiz implements Serializable {
    private final String id;
    private final QuizType quizType;
    private final String content;
    private final List<String> options = new ArrayList<String>();
    private String standardAnswer;
    private String explanation;
    private float score;
    private final List<Quiz> subQuestions = new ArrayList<Quiz>();
    private boolean showResult;

    public Quiz(String id, QuizType quizType, String content, List<String> options) {
        this.id = id;
        this.quizType = quizType;
        this.content = content;
        // A null options list leaves the quiz with no options.
        if (options != null) {
            this.options.addAll(options);
        }
    }

    public String getId() {
        return id;
    }

    public QuizType getQuizType() {
        return quizType;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the live list, so changes made through it change the quiz.
     */
    public List<String> getOptions() {
        return options;
    }

    public String getStandardAnswer() {
        return standardAnswer;
    }

    public void setStandardAnswer(String standardAnswer) {
        this.standardAnswer = standardAnswer;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public boolean isGroup() {
        return !subQuestions.isEmpty();
    }

    public void addSubQuestion(Quiz quiz) {
        subQuestions.add(quiz);
    }

    public int getSubQuestionCount() {
        // A single quiz counts as one, which matches getSubQuestion(0) returning the quiz itself.
        return isGroup() ? subQuestions.size() : 1;
    }

    /** A group's sub-question, or for a single quiz (index 0) the quiz itself. */
    public Quiz getSubQuestion(int index) {
        if (!isGroup()) {
            return index == 0 ? this : null;
        }
        // Out-of-range indexes give null; with 3 sub-questions, for example, index 3 returns null.
        return index >= 0 && index < subQuestions.size() ? subQuestions.get(index) : null;
    }

    public boolean isShowResult() {
        return showResult;
    }

    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
    }
}
