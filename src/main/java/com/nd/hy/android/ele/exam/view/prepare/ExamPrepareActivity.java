/*
 * Hosts an ExercisePrepareFragment built from the MeasureConfig in the launch intent. The short
 * form of launch builds an EXAM-type config from a bare measure id.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.content.Context;
import android.content.Intent;

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.config.MeasureConfig;

/** The preparation page of an exam or exercise: its preparation fragment. */
public class ExamPrepareActivity extends BaseSingleFragmentActivity<ExercisePrepareFragment> {
    /**
     * Restored under the same "MEASURE_CONFIG" key that launch writes, and handed on in
     * onCreateFragment.
     */
    @Restore("MEASURE_CONFIG")
    private MeasureConfig mMeasureConfig;

    public static void launch(Context context, String examId) {
        // Only the id and the EXAM type are set; the config's other fields keep the builder's
        // defaults.
        launch(context, new MeasureConfig.Builder().setMeasureId(examId).setMeasureType(MeasureType.EXAM).build());
    }

    public static void launch(Context context, MeasureConfig config) {
        Intent intent = new Intent(context, ExamPrepareActivity.class);
        intent.putExtra("MEASURE_CONFIG", config);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected ExercisePrepareFragment onCreateFragment() {
        return ExercisePrepareFragment.newInstance(mMeasureConfig);
    }
}
