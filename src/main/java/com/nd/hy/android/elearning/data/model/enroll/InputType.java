package com.nd.hy.android.elearning.data.model.enroll;

/** The kinds of fields of an enrolment form, by the number the server gives them. */
public enum InputType {
    UNKNOWN(0), REAL_NAME(1), GENDER(2), BIRTHDAY(3), MOBILE(4), TEL(5), QQ(6), PROVINCE(7), CITY(8), DISTRICT(9),
    ADDRESS(10), POST_CODE(11), HOUSE_HOLD(12), NATION(13), POLITICS_STATUS(14), MARRIAGE(15), EDUCATION(16),
    DEPARTMENT(17), JOB_TITLE(18), MAJOR(19), SCHOOL(20), GRADUATION_DATE(21);

    private final int value;

    InputType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The kind of a field's number; UNKNOWN for a number the form does not know. */
    public static InputType convert(int value) {
        for (InputType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
