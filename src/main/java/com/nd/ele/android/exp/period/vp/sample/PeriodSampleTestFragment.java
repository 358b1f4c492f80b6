/*
 * Demo screen whose buttons open each exam flow with fixed ids: the prepare page, the analysis
 * page for a fixed session, the online exam page through a component URI, and the offline exam
 * history. The response button first creates a user exam session on the io scheduler. Back on the
 * UI scheduler, it opens the response container with the new session id. That request is held in a
 * CompositeSubscription that onStop clears, so a request still running when the fragment stops
 * does not go on to open the response screen.
 */
package com.nd.ele.android.exp.period.vp.sample;

import android.os.Bundle;
import android.view.View;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.period.R;
import com.nd.ele.android.exp.period.vp.analyse.PeriodAnalyseContainerActivity;
import com.nd.ele.android.exp.period.vp.analyse.PeriodAnalyseContainerConfig;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseFragment;
import com.nd.ele.android.exp.period.vp.offline.history.OfflineHistoryActivity;
import com.nd.ele.android.exp.period.vp.offline.history.OfflineHistoryConfig;
import com.nd.ele.android.exp.period.vp.prepare.PeriodPrepareActivity;
import com.nd.ele.android.exp.period.vp.prepare.PeriodPrepareConfig;
import com.nd.ele.android.exp.period.vp.response.PeriodResponseContainerActivity;
import com.nd.ele.android.exp.period.vp.response.PeriodResponseContainerConfig;
import com.nd.smartcan.appfactory.AppFactory;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 测评Demo
 */

public class PeriodSampleTestFragment extends PeriodBaseFragment {

    private static final String TAG = "PeriodSampleTestFragment";

    /**
     * Created in afterCreate and cleared in onStop; it holds the in-flight session request so that
     * request can be cancelled.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Supplies the io scheduler for the network call and the UI scheduler for its result in
     * createSession.
     */
    private BaseSchedulerProvider mSchedulerProvider = SchedulerProvider.getInstance();

    private static final String PAPER_ID = "39397f8e-d3df-49e5-ad78-ac9f183cbde7";
    private static final String PERIOD_EXAM_ID = "3aa85e21-5df1-4c00-bfe3-660bba5ef558";
    private static final String SESSION_ID = "cd93cd6c-3656-49a5-a2d3-7497332a76ca";
    private static final String ONLINE_EXAM_ID = "8c2bbeea-889b-4e8b-a9cf-af557d235aef";

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_sample_fragment_test;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        mSubscriptions = new CompositeSubscription();

        findView(R.id.btn_prepare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeriodPrepareActivity.launch(getActivity(), new PeriodPrepareConfig.Builder()
                        .setPeriodExamId(PERIOD_EXAM_ID)
                        .build());
            }
        });

        findView(R.id.btn_response).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createSession();
            }
        });

        findView(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findView(R.id.btn_analyse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeriodAnalyseContainerActivity.launch(getContext(), new PeriodAnalyseContainerConfig.Builder()
                        .setSessionId(SESSION_ID)
                        .build());
            }
        });

        findView(R.id.btn_online_exam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The online exam id fills the online_exam_id query parameter through the
                // positional %1$s argument; goPage routes by this URI rather than by an activity
                // class.
                AppFactory.instance().goPage(getContext(),
                        String.format("cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=%1$s", ONLINE_EXAM_ID));
            }
        });

        findView(R.id.btn_offline_exam_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfflineHistoryActivity.launch(getContext(),new OfflineHistoryConfig.Builder()
                    .setPeriodExamId(PERIOD_EXAM_ID)
                    .setPeriodExamName("offline-exam")
                    .build());
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guards against onStop running before afterCreate has created the container. clear()
        // unsubscribes pending requests but leaves the container usable, so after a restart a new
        // tap can add to it again.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    private void createSession() {
        // The strategy pairs a fixed first argument with the fixed paper id; createUserExamSession
        // sends it together with the period exam id.
        ExamPaperStrategy paperStrategy = new ExamPaperStrategy(0, PAPER_ID);

        // The request runs on io and both callbacks run on the UI scheduler, so they can open an
        // activity or show a message from the main thread.
        Subscription subscription = getDataLayer().getExamService()
                .createUserExamSession(PERIOD_EXAM_ID, paperStrategy)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(userExamSession -> {
                    // Both prepare objects are passed as null, so the response screen gets only
                    // the id of the session just created.
                    PeriodResponseContainerActivity.launch(getActivity(), new PeriodResponseContainerConfig.Builder()
                            .setSessionId(userExamSession.getUserExamSessionId())
                            .setPeriodicPrepare(null)
                            .setPeriodicContinuePrepare(null)
                            .build());
                }, e -> {
                    // A failure only logs the stack trace and shows the exception message; nothing
                    // is retried and no screen opens.
                    e.printStackTrace();
                    showMessage(e.getMessage());
                });
        // Registering the subscription lets onStop cancel it; without this the success callback
        // could open an activity after the fragment has stopped.
        mSubscriptions.add(subscription);
    }
}
