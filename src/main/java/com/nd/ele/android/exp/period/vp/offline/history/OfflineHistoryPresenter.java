/*
 * Loads the session history for one exam id and pushes it to the view. start shows the loading
 * view and then fetches, while onRefreshing fetches without it. Both run the gateway call on the
 * IO scheduler and deliver results on the UI scheduler. Every fetch is held in a composite
 * subscription, so unSubscribe can cancel all pending loads at once.
 */
package com.nd.ele.android.exp.period.vp.offline.history;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionInfo;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.period.R;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class OfflineHistoryPresenter implements OfflineHistoryContract.Presenter {

    private final DataLayer.PeriodGatewayService mPeriodGatewayService;
    private final OfflineHistoryContract.View    mView;
    private final BaseSchedulerProvider               mSchedulerProvider;
    /**
     * Collects each fetch's subscription; overlapping refreshes each add their own entry.
     */
    private final CompositeSubscription mSubscriptions;
    private final String                          mPeriodExamId;

    OfflineHistoryPresenter(DataLayer.PeriodGatewayService periodGatewayService,
                            OfflineHistoryContract.View offlineHistoryView,
                            BaseSchedulerProvider schedulerProvider,
                            String periodExamId) {
        this.mPeriodGatewayService = periodGatewayService;
        this.mView = offlineHistoryView;
        this.mSchedulerProvider = schedulerProvider;
        this.mPeriodExamId = periodExamId;

        mSubscriptions = new CompositeSubscription();
    }

    private void getUserExamSessionList() {
        Subscription subscription = mPeriodGatewayService.getPeriodicExamSessionInfos(mPeriodExamId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<List<PeriodicExamSessionInfo>>() {
                               @Override
                               public void call(List<PeriodicExamSessionInfo> periodicExamSessionInfos) {
                                   // Both outcomes first end the loading state, which also stops a
                                   // pull-to-refresh spinner in the view.
                                   mView.setLoadingIndicator(false);
                                   // A null or empty list is reported as the empty-history
                                   // message, and the view's current rows are not cleared.
                                   if (periodicExamSessionInfos == null || periodicExamSessionInfos.isEmpty()) {
                                       mView.showErrorIndicator(R.string.ele_exp_ped_history_empty);
                                   } else {
                                       mView.addHistoryListAndClearOld(periodicExamSessionInfos);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mView.setLoadingIndicator(false);
                                // Passes the throwable's message as is, which may be null for some
                                // exceptions.
                                mView.showErrorIndicator(throwable.getMessage());
                            }
                        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onRefreshing() {
        getUserExamSessionList();
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        getUserExamSessionList();
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear unsubscribes every held load but, unlike unsubscribe, leaves the composite
            // usable, so a later start can add new loads.
            mSubscriptions.clear();
        }
    }
}
