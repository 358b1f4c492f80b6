package com.nd.ele.android.measure.problem.provider;

import android.content.Context;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.vp.container.ProblemContainerActivity;

/** Opens the problem player: to answer a paper, or to see a handed-in attempt's answers. */
public final class MeasureProblemProvider {
    private MeasureProblemProvider() {
    }

    public static void responseExam(Context context, MeasureProblemConfig config) {
        ProblemContainerActivity.launch(context, config);
    }

    /** The settings must name the attempt (session) and the all-analyse response type. */
    public static void analyseExam(Context context, MeasureProblemConfig config) {
        ProblemContainerActivity.launch(context, config);
    }
}
