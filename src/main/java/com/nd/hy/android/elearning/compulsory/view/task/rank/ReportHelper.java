package com.nd.hy.android.elearning.compulsory.view.task.rank;

/** The scale of the study report chart. */
final class ReportHelper {
    private ReportHelper() {
    }

    /** The top of the hours axis for the largest value: the next multiple of 5 above it (0 gives 5). */
    static int setMacLine(int maxValue) {
        return (Math.max(0, maxValue) / 5 + 1) * 5;
    }
}
