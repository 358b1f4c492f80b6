/*
 * Hands a measure problem config straight to MeasureProblemProvider.responseExam, so a video quiz
 * opens through the same exam entry point.
 */
package com.nd.ele.android.measure.problem.video.provider;

import android.content.Context;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;

/** Opens the problem player on a video's quiz. */
public final class VideoProblemProvider {
    /**
     * Static helper only; never instantiated.
     */
    private VideoProblemProvider() {
    }

    public static void response(Context context, MeasureProblemConfig config) {
        MeasureProblemProvider.responseExam(context, config);
    }
}
