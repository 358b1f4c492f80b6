/*
 * Builds component page URIs from format templates and opens them from four buttons. Each button
 * fills a template with a fixed exam or exercise ID and, for two of them, a literal custom-data
 * string. Three routes hand the finished URI string to AppFactory.goPage with the host activity.
 * The fourth wraps it in a PageUri and routes it through a new MeasureChannelHelper. The fragment
 * keeps no state beyond these constants.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.helper.MeasureChannelHelper;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 组件跳转Sample界面
 */
public class SampleCmpFragment extends BaseFragment {

    public final static String EXAM_ID = "bf3323fc-9f82-41f8-bedb-edddf8a4f6df";
    public final static String EXERCISE_ID = "3e41c9ab-d2b0-44c3-84ea-a77635c40898";

    /**
     * Templates use positional placeholders: %1$s takes the ID and %2$s the custom data. For
     * example, CMP_EXAM_PREPARE_BY_15_NEW with EXAM_ID and "custom_data_15_new" gives
     * "...exam_preparation?exam_id=" plus the ID plus "&custom_data=custom_data_15_new".
     * String.format inserts the values as they are and does not URL-encode them.
     */
    public final static String CMP_EXAM_PREPARE = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=%1$s";
    public final static String CMP_EXAM_PREPARE_BY_15_NEW = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=%1$s&custom_data=%2$s";
    /**
     * Unlike the other exam templates, this one targets the eexam page and names its ID parameter
     * examId instead of exam_id.
     */
    public final static String CMP_EXAM_PREPARE_BY_15 = "cmp://com.nd.hy.e-exam/eexam?examId=%1$s&custom_data=%2$s";
    public final static String CMP_EXERCISE_PREPARE = "cmp://com.nd.hy.e-exam/exercise_preparation?exercise_id=%1$s";

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_cmp;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Each button ID must exist in the layout returned by getLayoutId, because the listener is
        // set on the looked-up view straight away.
        TextView tvGotoExamPrepare = findView(R.id.tv_goto_exam_prepare);
        tvGotoExamPrepare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goExamPrepare();
            }
        });
        TextView tvGotoExercisePrepare = findView(R.id.tv_goto_exercise_prepare);
        tvGotoExercisePrepare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goExercisePrepare();
            }
        });
        TextView tvGotoExamPrepareBy15New = findView(R.id.tv_goto_exam_prepare_by_15_new);
        tvGotoExamPrepareBy15New.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goExamPrepareBy15New();
            }
        });
        TextView tvGotoExamPrepareBy15 = findView(R.id.tv_goto_exam_prepare_by_15);
        tvGotoExamPrepareBy15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goExamPrepareBy15();
            }
        });
    }

    private void goExamPrepare() {
        // Only one argument is passed, which matches the single %1$s placeholder in this template.
        String cmpUrl = String.format(CMP_EXAM_PREPARE, EXAM_ID);
        AppFactory.instance().goPage(getActivity(), cmpUrl);
    }

    private void goExercisePrepare() {
        String cmpUrl = String.format(CMP_EXERCISE_PREPARE, EXERCISE_ID);
        AppFactory.instance().goPage(getActivity(), cmpUrl);
    }

    private void goExamPrepareBy15New() {
        String cmpUrl = String.format(CMP_EXAM_PREPARE_BY_15_NEW, EXAM_ID, "custom_data_15_new");
        AppFactory.instance().goPage(getActivity(), cmpUrl);
    }

    private void goExamPrepareBy15() {
        // This route does not use AppFactory. It goes through MeasureChannelHelper, whose goPage
        // takes a PageUri object instead of a raw string.
        String cmpUrl = String.format(CMP_EXAM_PREPARE_BY_15, EXAM_ID, "custom_data_15");
        MeasureChannelHelper measureChannelHelper = new MeasureChannelHelper();
        measureChannelHelper.goPage(getActivity(), new PageUri(cmpUrl));
    }

}
