package com.nd.ele.android.measure.problem.common;

/** How the problem player opens a paper: a new attempt, the running one, or one question at a time with its result. */
public enum MeasureProblemType {
    NORMAL_RESPONSE, CONTINUE_RESPONSE, SINGLE_RESPONSE_ANALYSE
}
