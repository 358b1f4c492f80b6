/*
 * Presents a true/false question as a two-option single choice with the fixed labels 对 and 错 and
 * no letter prefixes. It converts between the selected index (0 or 1) and the label text.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import com.nd.up91.module.exercise.data.Question;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExamJudgment extends ExamSingleChoice {

    /**
     * This static array is shared by every instance and filled by the constructor. Until one
     * instance exists, it and the static getOptions hold two empty strings.
     */
    private static String[] options = {"", ""};

    public ExamJudgment() {
        super();
        options[0] = "对";
        options[1] = "错";
    }

    @Override
    protected List<String> getOptions(Question question) {
        List<String> options = new ArrayList<String>();
        options = Arrays.asList(this.options);
        return options;
    }

    @Override
    protected boolean isShowAlphaText() {
        return false;
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        String resStr = "";
        if (checks != null && checks.size() > 0) {
            int v = checks.get(0);
            if (v >= 0 && v <= 1) {
                resStr = options[v];
            }
        }
        return resStr;
    }

    @Override
    public List<Integer> changeAnswerToCheck(String answer) {
        List<Integer> lists = new ArrayList<Integer>();
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(answer)) {
                lists.add(i);
            }
        }
        return lists;
    }


    public static List<String> getOptions() {
        return Arrays.asList(options);
    }
}
