/*
 * Static entry points for other parts of the program. An exercise opens ExamPrepareActivity with
 * its MeasureConfig. A video quiz is first converted into a problem config and then handed to the
 * video problem player.
 */
package com.nd.hy.android.ele.exam.provider;

import android.content.Context;

import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.ele.android.measure.problem.video.provider.VideoProblemProvider;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;

/** Opens the e-exam screens for other parts of the program: an exercise's preparation, a video's quiz. */
public final class MeasureProvider {
    private MeasureProvider() {
    }

    public static void startExercise(Context context, MeasureConfig config) {
        ExamPrepareActivity.launch(context, config);
    }

    public static void startVideoProblem(Context context, VideoProblemConfig config) {
        // MeasureProblemConfigHelper here is the measure problem provider's class, not the exam
        // helper of the same name; its create converts the video config.
        VideoProblemProvider.response(context, MeasureProblemConfigHelper.create(config));
    }
}
