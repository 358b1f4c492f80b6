package com.nd.hy.android.elearning.data.manager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/** A manager of the e-learning services: its calls run on the service threads and answer on the main thread. */
abstract class EleServiceManager extends BaseEleDataManager {

    protected <T> Observable<T> onService(Observable<T> observable) {
        return observable.subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }
}
