/*
 * Shows an attempt's score and right count, or a wait-for-mark notice. The attempt comes from the
 * MeasureResultConfig extra when that config holds a UserExam. Otherwise it is loaded by the
 * SESSION_ID extra on an io thread, and onDestroy cancels that subscription. show stores the
 * attempt in mUserExam, which the analyse button needs before it can open the answers through
 * MeasureProblemProvider.
 */
package com.nd.hy.android.ele.exam.view.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;
import com.nd.hy.android.ele.exam.helper.MeasureProblemConfigHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The result of an attempt: its score and right answers, or that it waits for marking; from it the
 * attempt's answers. The attempt comes with the settings or is loaded by its id.
 */
public class MeasureResultActivity extends BaseEleCompatActivity {
    protected static final String KEY_CONFIG = "MEASURE_RESULT_CONFIG";
    /**
     * launch sets only KEY_CONFIG. KEY_SESSION_ID and KEY_SOURCE are read from the intent only if
     * some other caller of start put them there.
     */
    protected static final String KEY_SESSION_ID = "SESSION_ID";
    protected static final String KEY_SOURCE = "SOURCE";
    private UserExam mUserExam;
    /**
     * Stays EXAM unless a config that carries an attempt gives a non-null type; the load-by-id
     * path keeps EXAM.
     */
    private MeasureType mMeasureType = MeasureType.EXAM;
    private TextView mScoreText;
    private TextView mStatusText;
    private Subscription mSubscription;

    public static void launch(Context context, MeasureResultConfig config) {
        Intent intent = new Intent(context, MeasureResultActivity.class);
        intent.putExtra(KEY_CONFIG, config);
        start(context, intent);
    }

    /**
     * Shared by launch; it adds NEW_TASK when the context is not an Activity, because such a
     * context has no task to start into.
     */
    protected static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.hyee_activity_measure_result);
        mScoreText = findViewCall(R.id.tv_score);
        mStatusText = findViewCall(R.id.tv_status);
        findViewById(R.id.tv_analyse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the attempt arrives, or after a failed load, do nothing.
                if (mUserExam != null) {
                    // The source extra is cast directly to WrongQuestionBody.Source. When the
                    // extra is absent, getSerializableExtra returns null, and that null is passed
                    // on.
                    MeasureProblemProvider.analyseExam(MeasureResultActivity.this,
                            MeasureProblemConfigHelper.createMeasureProblemConfigByUserExam(mUserExam, mMeasureType,
                                    (WrongQuestionBody.Source) getIntent().getSerializableExtra(KEY_SOURCE)));
                }
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MeasureResultConfig config = (MeasureResultConfig) getIntent().getSerializableExtra(KEY_CONFIG);
        // A config that carries an attempt skips the request entirely, so mSubscription stays null
        // and onDestroy has nothing to cancel.
        if (config != null && config.getUserExam() != null) {
            mMeasureType = config.getMeasureType() == null ? MeasureType.EXAM : config.getMeasureType();
            show(config.getUserExam());
            return;
        }
        mStatusText.setText(R.string.hyee_loading);
        // If there is no SESSION_ID extra, getStringExtra returns null, and null is passed to
        // getUserExam.
        mSubscription = ExamDataLayerHelper.INSTANCE.getProblemService().getUserExam(getIntent().getStringExtra(KEY_SESSION_ID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserExam>() {
                    @Override
                    public void call(UserExam userExam) {
                        show(userExam);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mStatusText.setText(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void show(UserExam userExam) {
        mUserExam = userExam;
        UserExamData data = userExam.getUserExamData();
        // Only statuses 32 and 96 count as marked. Any other status, or a marked attempt with no
        // user exam data, takes the wait-for-mark branch and clears the score.
        boolean marked = userExam.getStatus() == 32 || userExam.getStatus() == 96;
        if (marked && data != null) {
            mScoreText.setText(getString(R.string.hyee_result_score, NumberUtil.decimalFormatScore(data.getScore(), 1)));
            mStatusText.setText(getString(R.string.hyee_result_right_count, data.getRightCount()));
        } else {
            mScoreText.setText(null);
            mStatusText.setText(R.string.hyee_exam_status_wait_for_mark);
        }
    }
}
