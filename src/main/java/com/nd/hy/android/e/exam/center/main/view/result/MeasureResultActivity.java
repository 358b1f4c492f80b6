package com.nd.hy.android.e.exam.center.main.view.result;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.e.exam.center.main.common.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.common.config.Source;
import com.nd.ele.android.measure.problem.common.type.MeasureModuleType;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;

/**
 * The result page after an attempt (measure_result, exam_result): the e-exam result of that attempt,
 * whose answers keep the source the exam was opened from (for the wrong-question book).
 */
public class MeasureResultActivity extends com.nd.hy.android.ele.exam.view.result.MeasureResultActivity {

    public static void launch(Context context, MeasureModuleType moduleType, ResultConfig config) {
        Intent intent = new Intent(context, MeasureResultActivity.class);
        intent.putExtra(KEY_SESSION_ID, config.getSessionId());
        Source source = config.getSource();
        if (source != null) {
            intent.putExtra(KEY_SOURCE, new WrongQuestionBody.Source(source.getComponent(), source.getValue(), source.getLabel()));
        }
        start(context, intent);
    }
}
