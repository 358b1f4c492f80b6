package com.nd.sdp.im.common.utils.rx;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/** Subscribes to an observable whose values nobody needs, logging its error instead of crashing. */
public final class RxJavaUtils {
    private RxJavaUtils() {
    }

    public static <T> Subscription safeSubscribe(Observable<T> observable) {
        return observable.subscribe(new Action1<T>() {
            @Override
            public void call(T t) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }
}
