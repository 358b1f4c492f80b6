/*
 * Loads the list of upload transfers for an activity view. onViewShow sets status 1, cancels any
 * previous load and starts loadUploadingList, which queries the SDK on an io thread and hands the
 * result to the view on the main thread. onActivityDestroy cancels the kept subscription.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadingActivityPresenterImpl implements UploadingActivityPresenter {

    private View view;
    @Inject
    NetDiskSdk netDiskSdk;
    /**
     * Cleared by onCompleted or onActivityDestroy. onError leaves it set, so the next onViewShow
     * unsubscribes an already finished subscription, which has no effect.
     */
    private Subscription subscription;

    public UploadingActivityPresenterImpl(View view) {
        this.view = view;
        DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
    }

    @Override
    public void onViewShow() {
        view.setLoadingStatus(1);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = loadUploadingList();
    }

    @Override
    public void onActivityDestroy(){
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    private Subscription loadUploadingList(){
        return Observable.create(new Observable.OnSubscribe<List<TransmitDentry>>() {
            @Override
            public void call(Subscriber<? super List<TransmitDentry>> subscriber) {
                // upload transfers (type 1): failed, paused, then in progress
                List<TransmitDentry> transmitDentries = new ArrayList<TransmitDentry>();
                // The SDK calls have no try/catch here; in RxJava 1 an exception thrown inside
                // create's call is passed to the subscriber's onError, which sets status 2.
                List<TransmitDentry> failed= netDiskSdk.getTransmit().getTransmitList(1, 3);
                List<TransmitDentry> pause= netDiskSdk.getTransmit().getTransmitList(1, 1);
                List<TransmitDentry> transmiting= netDiskSdk.getTransmit().getTransmitList(1, 0);
                transmitDentries.addAll(failed);
                transmitDentries.addAll(pause);
                transmitDentries.addAll(transmiting);
                subscriber.onNext(transmitDentries);
                subscriber.onCompleted();
            }}).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TransmitDentry>>() {
                    @Override
                    public void onCompleted() {
                        // Only completion clears the field; the list has already been handed over
                        // in onNext.
                        subscription=null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.error(e);
                        view.setLoadingStatus(2);
                    }

                    @Override
                    public void onNext(List<TransmitDentry> transmitDentries) {
                        handleTransmitList(transmitDentries);
                    }

                    public void handleTransmitList(List<TransmitDentry> transmitDentries){
                        // An empty combined list never reaches setTransmitDentries, so the view
                        // keeps any earlier list and only gets status 3. A non-empty list is set
                        // before status 4.
                        if(transmitDentries.size() > 0) {
                            view.setTransmitDentries(transmitDentries);
                            view.setLoadingStatus(4);
                        } else {
                            view.setLoadingStatus(3);
                        }
                    }
                });
    }
}
