package com.nd.hy.android.problem.core.model.answer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A user's answer to a quiz: its text (the options' letters of a choice), its result once checked
 * (0 not done, 1 right, 16 wrong), the answers to a group's sub-questions, and extra values (the
 * mark, a remark...).
 */
public class Answer implements Serializable {
    public static final int RESULT_RIGHT = 1;
    public static final int RESULT_WRONG = 16;
    private String contentStr = "";
    private int result;
    private final List<Answer> subAnswers = new ArrayList<Answer>();
    private final HashMap<String, Serializable> expands = new HashMap<String, Serializable>();

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr == null ? "" : contentStr;
    }

    public boolean isDone() {
        return contentStr.length() > 0;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public boolean isRight() {
        return result == RESULT_RIGHT;
    }

    /** The answer to a group's sub-question, made when asked; a single quiz's index 0 is this one. */
    public Answer getSubAnswer(int index) {
        if (index == 0 && subAnswers.isEmpty()) {
            return this;
        }
        while (subAnswers.size() <= index) {
            subAnswers.add(subAnswers.isEmpty() ? this : new Answer());
        }
        return subAnswers.get(index);
    }

    public void putSerialExpand(String key, Serializable value) {
        expands.put(key, value);
    }

    public Serializable getSerialExpand(String key) {
        return expands.get(key);
    }
}
