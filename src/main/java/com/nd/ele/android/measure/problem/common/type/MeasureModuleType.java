package com.nd.ele.android.measure.problem.common.type;

/** The kind of measure a page is about, as the cmp parameter measure_model_type names it. */
public enum MeasureModuleType {
    EXAM("1"), EXERCISE("2"), EXAM_COMPETITION("3");

    private final String value;

    MeasureModuleType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The type a parameter names; an exam when it names none. */
    public static MeasureModuleType transferModuleType(String value) {
        for (MeasureModuleType t : values()) {
            if (t.value.equals(value)) {
                return t;
            }
        }
        return EXAM;
    }
}
