/*
 * Starts a course exercise through MeasureProvider and talks to it with in-process local
 * broadcasts. afterCreate registers a receiver for the exercise start and submit actions, then
 * wires a button. The button launches the exercise with the typed ID, or with DEFAULT_EXAM_ID when
 * the box is empty. When a start broadcast arrives, the receiver answers with an active broadcast
 * that carries a CourseInfo whose result is true. The receiver and broadcast manager fields are
 * shared by registration, replying and the unregistration in onDestroy.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.config.CourseInfo;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.provider.MeasureProvider;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;

import java.io.Serializable;

public class SampleCourseExerciseFragment extends BaseFragment {

    public final static String DEFAULT_EXAM_ID = "da688b82-40dd-4293-b9dc-12138d3a7d03";
    /**
     * Set in registerReceiver and read again in onDestroy, so onDestroy relies on afterCreate
     * having run first.
     */
    private ExerciseBroadcastReceiver receiver;
    private LocalBroadcastManager broadcastManager;

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_course_exericse;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        TextView tvGotoExamPrepare = findView(R.id.tv_goto_exam_prepare);
        final EditText editText = findView(R.id.et_input);
        // Registration happens before the button is usable, so start broadcasts from any exercise
        // launched here are caught. It also sets broadcastManager, which sendActiveBroadcast
        // needs.
        registerReceiver();

        tvGotoExamPrepare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rawId = editText.getText().toString();
                if (TextUtils.isEmpty(rawId)) {
                    // An empty or blank-free empty input falls back to the default. For example,
                    // "" becomes DEFAULT_EXAM_ID, while any non-empty text is used unchanged,
                    // without trimming.
                    rawId = DEFAULT_EXAM_ID;
                }
                // Progress receiving is turned on in the config. The start and submit broadcasts
                // handled below are what the receiver listens for.
                MeasureConfig measureConfig = new MeasureConfig.Builder().setMeasureId(rawId).setReceiverProgress(true)
                        .build();
                MeasureProvider.startExercise(getContext(), measureConfig);
            }
        });
    }

    private void registerReceiver() {
        receiver = new ExerciseBroadcastReceiver();
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ele.measure.ACTION_EXERCISE_ON_START");
        intentFilter.addAction("ele.measure.ACTION_EXERCISE_ON_SUBMIT");
        // LocalBroadcastManager delivers only within this app's process. Only intents sent through
        // the same manager reach this receiver.
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void sendActiveBroadcast() {
        Intent intent = new Intent();
        intent.setAction("ele.measure.ACTION_EXERCISE_ON_ACTIVE");
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setResult(true);
        // The extra key matches the one the receiver reads. This lets the exercise side and this
        // fragment exchange CourseInfo under a single name.
        intent.putExtra("ele.measure.PARAM_COURSE_INFO", courseInfo);
        broadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is paired with the registration in afterCreate. Without it, the manager would keep
        // a reference to the receiver, and through it the fragment, after the fragment is
        // destroyed.
        broadcastManager.unregisterReceiver(receiver);
    }

    public class ExerciseBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Serializable serializable = intent.getSerializableExtra("ele.measure.PARAM_COURSE_INFO");
            // The CourseInfo extra is optional. It is only cast and logged when it is present and
            // has the right type, so other intents are not rejected.
            if (serializable != null && serializable instanceof CourseInfo) {
                CourseInfo courseInfo = (CourseInfo) serializable;
                Ln.d(courseInfo.toString());
            }
            Ln.d(action);

            // Only a start action gets a reply. Submit is matched but does nothing, and any other
            // action falls through silently.
            switch (action) {
                case "ele.measure.ACTION_EXERCISE_ON_START":
                    sendActiveBroadcast();
                    break;
                case "ele.measure.ACTION_EXERCISE_ON_SUBMIT":
                    break;
            }
        }
    }

}
