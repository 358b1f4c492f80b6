package com.nd.ele.android.measure.problem.utils;

/** Builds a cmp page address from a base and its parameters (the exam centre's helper). */
public final class CmpUtils {
    private CmpUtils() {
    }

    public static String montageCmpParam(String cmp, java.util.Map<String, String> params) {
        return com.nd.hy.android.e.exam.center.main.utils.CmpUtils.montageCmpParam(cmp, params);
    }
}
