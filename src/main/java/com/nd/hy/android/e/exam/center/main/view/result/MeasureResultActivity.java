package com.nd.hy.android.e.exam.center.main.view.result;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.e.exam.center.main.common.config.ResultConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureModuleType;

/** The result page after an attempt (measure_result, exam_result): the e-exam result of that attempt. */
public class MeasureResultActivity extends com.nd.hy.android.ele.exam.view.result.MeasureResultActivity {

    public static void launch(Context context, MeasureModuleType moduleType, ResultConfig config) {
        Intent intent = new Intent(context, MeasureResultActivity.class);
        intent.putExtra(KEY_SESSION_ID, config.getSessionId());
        start(context, intent);
    }
}
