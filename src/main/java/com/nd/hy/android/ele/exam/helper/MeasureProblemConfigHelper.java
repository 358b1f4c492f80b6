package com.nd.hy.android.ele.exam.helper;

import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureModuleType;
import com.nd.ele.android.measure.problem.common.type.MeasureResponseType;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;

/** The problem player's settings for an exam's or exercise's attempt. */
public final class MeasureProblemConfigHelper {
    private MeasureProblemConfigHelper() {
    }

    static MeasureModuleType moduleType(MeasureType measureType) {
        return measureType == MeasureType.EXERCISE || measureType == MeasureType.EXERCISE_BRUSH
                ? MeasureModuleType.EXERCISE : MeasureModuleType.EXAM;
    }

    /**
     * To answer: a new or the running attempt (the detail's), one question at a time with its result
     * for single-analyse; its questions may be put in the wrong-question book under the source.
     */
    public static MeasureProblemConfig createMeasureProblemConfig(ExamDetail examDetail, MeasureType measureType,
                                                                  MeasureProblemType problemType, String customData,
                                                                  WrongQuestionBody.Source source) {
        return new MeasureProblemConfig.Builder()
                .setExamId(examDetail.getExamId())
                .setExamName(examDetail.getName())
                .setSessionId(problemType == MeasureProblemType.CONTINUE_RESPONSE ? examDetail.getSessionId() : null)
                .setUserFinishTime(examDetail.getUserFinishTime())
                .setExamDurationSecond(examDetail.getDuration())
                .setCustomData(customData)
                .setSource(source)
                .setMeasureModuleType(moduleType(measureType))
                .setMeasureResponseType(problemType == MeasureProblemType.SINGLE_RESPONSE_ANALYSE
                        ? MeasureResponseType.BRUSH : MeasureResponseType.NORMAL)
                .build();
    }

    /** To see a handed-in attempt's answers. */
    public static MeasureProblemConfig createMeasureProblemConfigByUserExam(UserExam userExam, MeasureType measureType) {
        return createMeasureProblemConfigByUserExam(userExam, measureType, null);
    }

    /** To see a handed-in attempt's answers; a question of it may be put in the wrong-question book under the source. */
    public static MeasureProblemConfig createMeasureProblemConfigByUserExam(UserExam userExam, MeasureType measureType,
                                                                            WrongQuestionBody.Source source) {
        return new MeasureProblemConfig.Builder()
                .setExamId(userExam.getExamId())
                .setSessionId(userExam.getId())
                .setUserExam(userExam)
                .setSource(source)
                .setMeasureModuleType(moduleType(measureType))
                .setMeasureResponseType(MeasureResponseType.ALL_ANALYSE)
                .build();
    }
}
