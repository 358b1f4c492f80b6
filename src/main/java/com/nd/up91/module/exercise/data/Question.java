package com.nd.up91.module.exercise.data;

import com.nd.up91.module.exercise.type.IQuestionType;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.type.QuestionTypeFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A question of a paper: its type, body, options, standard answer and explanation. A group
 * question (a text with several questions on it) holds its sub-questions.
 */
public class Question implements Serializable {
    private int qid;
    private QuestionType type;
    private String body;
    private String explan;
    private List<String> options = new ArrayList<String>();
    private UserAnswer stdAnswer;
    private List<Question> subQuestions = new ArrayList<Question>();
    private Question parentQuestion;

    public Question(int qid, QuestionType type, String body) {
        this.qid = qid;
        this.type = type;
        this.body = body;
        this.stdAnswer = new UserAnswer(qid, type == null ? 0 : type.getCode());
    }

    public int getQid() {
        return qid;
    }

    public QuestionType getType() {
        return type;
    }

    public String getBody() {
        return body;
    }

    public String getExplan() {
        return explan;
    }

    public void setExplan(String explan) {
        this.explan = explan;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options == null ? new ArrayList<String>() : options;
    }

    public UserAnswer getStdAnswer() {
        return stdAnswer;
    }

    public List<Question> getSubQuestions() {
        return subQuestions;
    }

    public void addSubQuestion(Question sub) {
        sub.parentQuestion = this;
        subQuestions.add(sub);
    }

    public Question getParentQuestion() {
        return parentQuestion;
    }

    public boolean isQuestionGroup() {
        return !subQuestions.isEmpty();
    }

    /** The questions that take answers: the sub-questions of a group, else this one. */
    public List<Question> getLeaves() {
        List<Question> leaves = new ArrayList<Question>();
        if (isQuestionGroup()) {
            leaves.addAll(subQuestions);
        } else {
            leaves.add(this);
        }
        return leaves;
    }

    /**
     * Checks an answer with the view of this question's type when one is set, else against the
     * standard answer's text.
     */
    public AnswerResult checkResult(UserAnswer userAnswer) {
        IQuestionType impl = QuestionTypeFactory.INSTANCE.getQuestionType(type);
        if (impl != null) {
            return impl.checkUserAnswer(this, userAnswer);
        }
        if (userAnswer == null || userAnswer.getAnswer().length() == 0) {
            return AnswerResult.UNDO;
        }
        return stdAnswer.getAnswer().equals(userAnswer.getAnswer()) ? AnswerResult.RIGHT : AnswerResult.ERROR;
    }
}
