package com.nd.up91.module.exercise.data;

import com.nd.up91.module.exercise.type.IQuestionType;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.type.QuestionTypeFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One answer to one question: the text (or the checked options of a choice, or the blanks of a
 * fill-in), the flag the user set on it, and the result and score it got. A question's standard
 * answer is a UserAnswer too.
 */
public class UserAnswer implements Serializable {
    private int qid;
    private int type;
    private String answer;
    private List<Integer> checks = new ArrayList<Integer>();
    private CompletionAnswer completionAnswer;
    private boolean remark;
    private int result;
    private float score;

    public UserAnswer(int qid, int type) {
        this.qid = qid;
        this.type = type;
    }

    public int getQid() {
        return qid;
    }

    /** The question type's code (QuestionType.getCode). */
    public int getType() {
        return type;
    }

    /** The answer's text; for a fill-in, its blanks joined. Never null. */
    public String getAnswer() {
        if (completionAnswer != null) {
            return completionAnswer.getAnswer();
        }
        return answer == null ? "" : answer;
    }

    /** The text of a fill-in's blank with that index, "" when there is none. */
    public String getAnswer(int index) {
        return completionAnswer == null ? "" : completionAnswer.getAnswer(index);
    }

    public int getFillAnswerCount() {
        return completionAnswer == null ? 0 : completionAnswer.getCount();
    }

    public void setAnswer(String answer) {
        this.answer = answer;
        IQuestionType impl = QuestionTypeFactory.INSTANCE.getQuestionType(QuestionType.fromCode(type));
        List<Integer> c = impl == null ? null : impl.changeAnswerToCheck(answer);
        if (c != null) {
            checks = new ArrayList<Integer>(c);
        }
    }

    public void setAnswer(CompletionAnswer completionAnswer) {
        this.completionAnswer = completionAnswer;
    }

    public CompletionAnswer getCompletionAnswer() {
        return completionAnswer;
    }

    public List<Integer> getChecks() {
        return checks;
    }

    public void setChecks(List<Integer> checks) {
        this.checks = checks == null ? new ArrayList<Integer>() : new ArrayList<Integer>(checks);
        this.answer = checksToAnswer();
    }

    /**
     * Checks or unchecks an option. A single choice keeps one option; a multiple choice adds or
     * removes it. The answer text follows from the checked options.
     */
    public void checkAnswer(int option, boolean checked) {
        QuestionType qType = QuestionType.fromCode(type);
        if (qType != null && qType.isMultChoice()) {
            checks.remove(Integer.valueOf(option));
            if (checked) {
                checks.add(option);
                Collections.sort(checks);
            }
        } else {
            checks.clear();
            if (checked) {
                checks.add(option);
            }
        }
        answer = checksToAnswer();
    }

    private String checksToAnswer() {
        IQuestionType impl = QuestionTypeFactory.INSTANCE.getQuestionType(QuestionType.fromCode(type));
        String text = impl == null ? null : impl.changeCheckToAnswer(checks);
        if (text != null) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        for (int c : checks) {
            sb.append((char) ('A' + c));
        }
        return sb.toString();
    }

    public boolean isRemark() {
        return remark;
    }

    public void setRemark(boolean remark) {
        this.remark = remark;
    }

    /** 0 not done, 1 right, 2 wrong. */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public boolean isRight() {
        return result == 1;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
