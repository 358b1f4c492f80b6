package com.nd.ele.android.measure.problem.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;

/** The paper the problem player has open: its settings. */
public final class ExamCacheManager {
    private static final ExamCacheManager INSTANCE = new ExamCacheManager();
    private MeasureProblemConfig measureProblemConfig;

    private ExamCacheManager() {
    }

    public static ExamCacheManager getInstance() {
        return INSTANCE;
    }

    public MeasureProblemConfig getMeasureProblemConfig() {
        return measureProblemConfig;
    }

    public void setMeasureProblemConfig(MeasureProblemConfig config) {
        measureProblemConfig = config;
    }

    /** A video's quiz (asked over a video, answers not handed in). */
    public boolean isVideoExercise() {
        return measureProblemConfig != null && measureProblemConfig.getVideoProblemConfig() != null;
    }

    /** Where the open paper came from, for its questions put in the wrong-question book. */
    public WrongQuestionBody.Source getWrongQuestionSourse() {
        return measureProblemConfig == null ? null : measureProblemConfig.getSource();
    }
}
