/*
 * Presents a true/false question as a two-option single choice with fixed labels and no option
 * letters. The stored answer is the label text itself, so turning a check into an answer and back
 * is a lookup in the same static array.
 */
package com.nd.hy.android.elearning.view.exercise;

import com.nd.up91.module.exercise.data.Question;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 判断题
 */
public class EleExerciseJudgment extends EleExerciseSingleChoice {

    /**
     * Static and shared: each constructor writes the two labels, so the static getOptions returns
     * them only after one instance exists.
     */
    private static String[] optionLabels = {"","" };

    public EleExerciseJudgment() {
        super();
        optionLabels[0] = "对";
        optionLabels[1] = "错";
    }

    @Override
    protected List<String> getOptions(Question question) {
        return Arrays.asList(optionLabels);
    }

    @Override
    protected boolean isShowAlphaText() {
        return false;
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        String resStr = "";
        if (checks != null && checks.size() > 0) {
            int index = checks.get(0);
            // Only indexes 0 and 1 are used. Other indexes or an empty list give "".
            if (index >= 0 && index <= 1) {
                resStr = optionLabels[index];
            }
        }

        return resStr;
    }

    @Override
    public List<Integer> changeAnswerToCheck(String answer) {
        List<Integer> lists = new ArrayList<Integer>();
        for (int i = 0; i < optionLabels.length; i++) {
            // Text matching neither label gives an empty list.
            if (optionLabels[i].equals(answer)) {
                lists.add(Integer.valueOf(i));
            }
        }
        return lists;
    }

    public static List<String> getOptions() {
        return Arrays.asList(optionLabels);
    }
}
