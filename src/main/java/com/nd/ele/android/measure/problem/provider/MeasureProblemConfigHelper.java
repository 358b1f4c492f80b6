package com.nd.ele.android.measure.problem.provider;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureModuleType;
import com.nd.ele.android.measure.problem.common.type.MeasureResponseType;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;

/** The problem player's settings for a video's quiz. */
public final class MeasureProblemConfigHelper {
    private MeasureProblemConfigHelper() {
    }

    /** A video's quiz: one question at a time with its result. */
    public static MeasureProblemConfig create(VideoProblemConfig config) {
        return new MeasureProblemConfig.Builder()
                .setVideoProblemConfig(config)
                .setCustomData(config.getCustomData())
                .setMeasureModuleType(MeasureModuleType.EXERCISE)
                .setMeasureResponseType(MeasureResponseType.BRUSH)
                .build();
    }
}
