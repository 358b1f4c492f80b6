package com.nd.ele.android.measure.problem.common.type;

/** How a paper is answered or shown, as the cmp parameter measure_response_type names it. */
public enum MeasureResponseType {
    NORMAL("0"), ALL_ANALYSE("1"), BRUSH("2"), PASS_BARRIER("3");

    private final String value;

    MeasureResponseType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The type a parameter names; normal answering when it names none. */
    public static MeasureResponseType transferResponseType(String value) {
        for (MeasureResponseType t : values()) {
            if (t.value.equals(value)) {
                return t;
            }
        }
        return NORMAL;
    }
}
