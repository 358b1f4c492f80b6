/*
 * Hosts an ExamScoreListFragment for one exam. launch writes the detail, the measure type and the
 * custom data as three extras. The matching @Restore fields read them back, and onCreateFragment
 * passes them to newInstance.
 */
package com.nd.hy.android.ele.exam.view.score;

import android.content.Context;
import android.content.Intent;

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;

/** The user's attempts at an exam: its score list. */
public class ExamScoreListActivity extends BaseSingleFragmentActivity<ExamScoreListFragment> {
    @Restore("EXAM_DETAIL")
    private ExamDetail mExamDetail;
    @Restore("MEASURE_TYPE")
    private MeasureType mMeasureType;
    @Restore("CUSTOM_DATA")
    private String mCustomData;

    public static void launch(Context context, ExamDetail examDetail, MeasureType measureType, String customData) {
        Intent intent = new Intent(context, ExamScoreListActivity.class);
        intent.putExtra("EXAM_DETAIL", examDetail);
        intent.putExtra("MEASURE_TYPE", measureType);
        // customData may be null; it is passed through unchanged.
        intent.putExtra("CUSTOM_DATA", customData);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected ExamScoreListFragment onCreateFragment() {
        return ExamScoreListFragment.newInstance(mExamDetail, mMeasureType, mCustomData);
    }
}
