/*
 * Sample screen with three buttons, each opening a different exam-center page through
 * ExamCenterGoPageHelper with fixed ids and custom-data strings. The exercise button first
 * registers two event handlers with AppFactory under EXAM_CENTER_COMPONENT_ID and only then
 * navigates. toExamPrepare is static so it can be called without a fragment instance, and it
 * forwards its arguments unchanged.
 */
package com.nd.hy.android.e.exam.center.main.view.sample;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterGoPageHelper;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * <p>title:测试考试中心页面</p>
 */
public class SampleCmpFragment extends BaseFragment {

    public static final String TAG = "SampleCmpFragment";

    /**
     * Passed to every registerEvent call as the component that owns the handler names registered
     * below.
     */
    public static final String EXAM_CENTER_COMPONENT_ID = "com.nd.elearning.exam-center";
    public static final String EXAM_ID = "222f4a33-a436-4269-851b-bf54ec9a89f5";
    public static final String EXERCISE_ID = "7373f270-c4fc-48f3-8971-11feeb8234de";
    public static final String SESSION_ID = "6943aa6a-9183-488a-bbf7-8e07722c3c9e";

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_sample_fragment_cmp;
    }
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        TextView tvExamPrepare = findView(R.id.tv_exam_prepare);
        tvExamPrepare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toExamPrepare(getContext(), EXAM_ID, "custom_data_exam");
            }
        });

        TextView tvExercisePrepareSyncProgress = findView(R.id.tv_exercise_prepare_sync_progress);
        tvExercisePrepareSyncProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExercisePrepareSyncProgress();
            }
        });

        TextView tvBarrierItems = findView(R.id.tv_barrier_items);
        tvBarrierItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBarrierItems();
            }
        });
    }

    private void gotoBarrierItems() {
        ExamCenterGoPageHelper.goPageToBarrierPrepare(getContext(), "123", "barrier");
    }

    /**
     * Both registrations run before navigation, so the handlers are already bound when the
     * exercise prepare page opens; the start and submit events each map to their own handler name.
     */
    private void gotoExercisePrepareSyncProgress() {
       // 注册练习开始和提交事件。
       registerSdpEvent("ele.measure.ON_EXERCISE_START", "ele.ec.TEST_ON_EXERCISE_START");
       registerSdpEvent("ele.measure.ON_EXERCISE_SUBMIT", "ele.ec.TEST_ON_EXERCISE_SUBMIT");


       // 跳转到练习准备页。
       ExamCenterGoPageHelper.toExercisePrepare(getContext(), EXERCISE_ID, "custom_data_exercise", "1", null);
   }

    /**
     * Binds a handler name in the exam-center component to an event, using this fragment's
     * context; the trailing false is passed through as is.
     */
    private void registerSdpEvent(String event, String handleName) {
        AppFactory.instance().registerEvent(getContext(), event, EXAM_CENTER_COMPONENT_ID, handleName, false);
    }

    /**
     * Static wrapper that passes context, exam id and custom data straight to the helper; the
     * click listener above calls it with EXAM_ID.
     */
    public static void toExamPrepare(Context context, String examId, String customData) {
        // 跳转到考试准备页
        ExamCenterGoPageHelper.toExamPrepare(context, examId, customData);
    }

}
