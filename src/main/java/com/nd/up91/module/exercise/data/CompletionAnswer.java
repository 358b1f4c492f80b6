package com.nd.up91.module.exercise.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The blanks of a fill-in answer: each blank's index and text. A text may carry its "【n】" label and
 * a line end, as the fill-in views write it; comparisons leave those out.
 */
public class CompletionAnswer implements Serializable {
    private final List<Integer> indexes = new ArrayList<Integer>();
    private final List<String> answers = new ArrayList<String>();

    public void addSubCompletionAnswer(List<Integer> subIndexes, List<String> subAnswers) {
        for (int i = 0; i < subIndexes.size(); i++) {
            indexes.add(subIndexes.get(i));
            answers.add(i < subAnswers.size() ? subAnswers.get(i) : "");
        }
    }

    /** Sets the text of the blank at that position. */
    public void setAnswerByIndex(int position, String answer) {
        if (position >= 0 && position < answers.size()) {
            answers.set(position, answer == null ? "" : answer);
        }
    }

    public int getCount() {
        return answers.size();
    }

    /** The text of the blank with that index, "" when there is none. */
    public String getAnswer(int index) {
        int pos = indexes.indexOf(index);
        return pos < 0 ? "" : answers.get(pos);
    }

    /** All blanks' texts joined, "" when none is filled. */
    public String getAnswer() {
        StringBuilder sb = new StringBuilder();
        for (String a : answers) {
            sb.append(a);
        }
        return sb.toString();
    }

    /** Whether the given text matches this (standard) answer's blank with that index. */
    public boolean userAnswerResult(int index, String answer) {
        String std = plain(getAnswer(index));
        return std.length() > 0 && std.equals(plain(answer));
    }

    static String plain(String text) {
        if (text == null) {
            return "";
        }
        String t = text.trim();
        if (t.startsWith("【") && t.indexOf('】') > 0) {
            t = t.substring(t.indexOf('】') + 1).trim();
        }
        return t;
    }
}
