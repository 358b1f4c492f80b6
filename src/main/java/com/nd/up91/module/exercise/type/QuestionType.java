package com.nd.up91.module.exercise.type;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/** The question types, each with the code that papers and answers carry and a shown name. */
public enum QuestionType {
    SINGLE_CHOICE(10, R.string.question_type_single_choice),
    MULTIPLE_CHOICE(15, R.string.question_type_multiple_choice),
    JUDGMENT(30, R.string.question_type_judgment),
    COMPLETION(20, R.string.question_type_completion),
    SINGLE_CHOICE_COMPLETION(21, R.string.question_type_completion),
    BRIEF(25, R.string.question_type_brief);

    private final int code;
    private final int nameRes;

    QuestionType(int code, int nameRes) {
        this.code = code;
        this.nameRes = nameRes;
    }

    public int getCode() {
        return code;
    }

    /** The type with that code, null when there is none. */
    public static QuestionType fromCode(int code) {
        for (QuestionType t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return null;
    }

    public String getTypeName() {
        return AppContextUtil.getString(nameRes);
    }

    public boolean isCompletion() {
        return this == COMPLETION;
    }

    public boolean isMultChoice() {
        return this == MULTIPLE_CHOICE;
    }

    /** A question made of sub-questions; none of these types is. */
    public boolean isGroup() {
        return false;
    }
}
