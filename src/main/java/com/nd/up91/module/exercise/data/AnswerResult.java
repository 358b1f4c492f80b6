/*
 * Three answer outcomes, each carrying Android resource ids for its title background, title index
 * text colour, title icon and result colour, so views can style a question by its result. getCode
 * maps each outcome to the integer kept with an answer.
 */
package com.nd.up91.module.exercise.data;

import com.nd.hy.android.exercise.R;

/** The result of one answer, with the colours and icon that show it. */
public enum AnswerResult {
    UNDO(R.color.question_undo_title_bg, R.color.question_undo_index_txtcolor, R.drawable.ic_question_result_undo,
            R.color.question_result_undo_color),
    RIGHT(R.color.question_right_title_bg, R.color.question_right_index_txtcolor, R.drawable.ic_question_result_right,
            R.color.question_result_right_color),
    ERROR(R.color.question_error_title_bg, R.color.question_error_index_txtcolor, R.drawable.ic_question_result_error,
            R.color.question_result_error_color);

    private final int titleBackground;
    private final int titleIndexColor;
    private final int titleRightIcon;
    private final int resultColor;

    /**
     * Arguments are resource ids in this order: title background, index text colour, title icon,
     * result colour.
     */
    AnswerResult(int titleBackground, int titleIndexColor, int titleRightIcon, int resultColor) {
        this.titleBackground = titleBackground;
        this.titleIndexColor = titleIndexColor;
        this.titleRightIcon = titleRightIcon;
        this.resultColor = resultColor;
    }

    public int getTitleBackground() {
        return titleBackground;
    }

    public int getTitleIndexColor() {
        return titleIndexColor;
    }

    public int getTitleRightIcon() {
        return titleRightIcon;
    }

    /**
     * The getter is spelled getReslutColor, and callers must use that spelling.
     */
    public int getReslutColor() {
        return resultColor;
    }

    /** The result code kept in a UserAnswer: 0 not done, 1 right, 2 wrong. */
    public int getCode() {
        // Decided by identity, not by ordinal, so reordering the constants leaves the codes
        // unchanged.
        return this == RIGHT ? 1 : this == ERROR ? 2 : 0;
    }
}
