/*
 * Opens the e-exam preparation fragment for an exam, exercise or competition. The launch methods
 * put the PrepareConfig and MeasureType into the intent. The fields restored under those keys are
 * then turned into a MeasureConfig when the fragment is made.
 */
package com.nd.hy.android.e.exam.center.main.view.prepare;

import android.content.Context;
import android.content.Intent;

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.exam.center.main.common.config.PrepareConfig;
import com.nd.hy.android.e.exam.center.main.common.config.Source;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareFragment;

/** The preparation page of an exam, exercise or competition (exam_preparation...): the e-exam preparation fragment. */
public class MeasurePrepareActivity extends BaseSingleFragmentActivity<ExercisePrepareFragment> {
    /**
     * The key matches the extra that launch puts, which is how this field is filled.
     */
    @Restore("PREPARE_CONFIG")
    private PrepareConfig mPrepareConfig;
    @Restore("MEASURE_TYPE")
    private MeasureType mMeasureType;

    public static void launchExam(Context context, PrepareConfig config) {
        launch(context, config, MeasureType.EXAM);
    }

    public static void launchExercise(Context context, PrepareConfig config) {
        launch(context, config, MeasureType.EXERCISE);
    }

    public static void launchCompetition(Context context, PrepareConfig config) {
        // Competitions open with MeasureType.EXAM, the same as launchExam, so their fragment
        // cannot be told from an exam's.
        launch(context, config, MeasureType.EXAM);
    }

    private static void launch(Context context, PrepareConfig config, MeasureType type) {
        Intent intent = new Intent(context, MeasurePrepareActivity.class);
        intent.putExtra("PREPARE_CONFIG", config);
        intent.putExtra("MEASURE_TYPE", type);
        // Starting from a non-activity context needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected ExercisePrepareFragment onCreateFragment() {
        // Needs mPrepareConfig restored first, since it is dereferenced here without a check.
        Source source = mPrepareConfig.getSource();
        // A null source stays null. Otherwise its component, value and label are copied into a
        // WrongQuestionBody.Source for the e-exam module.
        return ExercisePrepareFragment.newInstance(new MeasureConfig.Builder()
                .setMeasureId(mPrepareConfig.getExamId())
                .setMeasureType(mMeasureType)
                .setCustomData(mPrepareConfig.getCustomData())
                .setReceiverProgress(mPrepareConfig.isReceiverProgress())
                .setSource(source == null ? null
                        : new WrongQuestionBody.Source(source.getComponent(), source.getValue(), source.getLabel()))
                .build());
    }
}
