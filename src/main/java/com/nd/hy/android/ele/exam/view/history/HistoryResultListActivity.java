/*
 * Shows the attempts for one exam. The launch intent carries a HistoryConfig, which is restored
 * into mHistoryConfig. onBaseCreate fetches the exam detail for that config's exam id on an io
 * thread. On the main thread it places an ExamScoreListFragment built from that detail in
 * fl_container. tv_state reads loading until the fetch ends, then is cleared on success or shows
 * the error message. The subscription is kept so onDestroy can cancel a fetch that is still
 * running.
 */
package com.nd.hy.android.ele.exam.view.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.common.config.HistoryConfig;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.view.score.ExamScoreListFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** An exam's history page (cmp exam_history): loads the exam, then shows the user's attempts. */
public class HistoryResultListActivity extends BaseEleCompatActivity {
    /**
     * Restored under the same "HISTORY_CONFIG" string that launch uses for its extra, so the two
     * names must stay equal.
     */
    @Restore("HISTORY_CONFIG")
    private HistoryConfig mHistoryConfig;
    private TextView mStateText;
    private Subscription mSubscription;

    public static void launch(Context context, HistoryConfig config) {
        Intent intent = new Intent(context, HistoryResultListActivity.class);
        intent.putExtra("HISTORY_CONFIG", config);
        // A context that is not an Activity, such as the application context, has no task of its
        // own to start into, so NEW_TASK is added in that case only.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.hyee_activity_history_result_list);
        mStateText = findViewCall(R.id.tv_state);
        mStateText.setText(R.string.hyee_loading);
        mSubscription = ExamDataLayerHelper.INSTANCE.getProblemService().getExamDetail(mHistoryConfig.getExamId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ExamDetail>() {
                    @Override
                    public void call(ExamDetail detail) {
                        // The detail can arrive after the user has already left; isFinishing skips
                        // the transaction then. commitAllowingStateLoss lets the commit go through
                        // even when the activity state has already been saved.
                        if (!isFinishing()) {
                            mStateText.setText(null);
                            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,
                                    ExamScoreListFragment.newInstance(detail, MeasureType.EXAM, mHistoryConfig.getCustomData()))
                                    .commitAllowingStateLoss();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mStateText.setText(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // mSubscription stays null if onBaseCreate never reached subscribe; unsubscribing stops
        // the callbacks from touching the views of a destroyed activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
