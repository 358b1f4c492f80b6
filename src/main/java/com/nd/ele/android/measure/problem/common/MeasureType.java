package com.nd.ele.android.measure.problem.common;

/** The kind of measure: an exam, a custom exam, an exercise, or an exercise done one question at a time. */
public enum MeasureType {
    EXAM, EXAM_CUSTOM, EXERCISE, EXERCISE_BRUSH
}
