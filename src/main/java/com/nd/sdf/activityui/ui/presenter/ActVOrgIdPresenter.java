/*
 * Caches a virtual organization id in a static field and refreshes it on a background io thread.
 * getVOrgId returns the cached value at once, so the first call or a refresh still returns the old
 * value (-1 at start), and only later calls see the fetched id.
 */
package com.nd.sdf.activityui.ui.presenter;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdf.activityui.ui.utils.ActivityUiUtil;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ActVOrgIdPresenter {

    /**
     * -1 means not fetched yet; volatile so the write made on the io thread is seen by callers on
     * other threads.
     */
    private static volatile long sVOrgId = -1;

    public ActVOrgIdPresenter() {
    }

    private static void asyncGetVOrgId() {
        Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                try {
                    // The id goes straight into the field instead of through onNext, which is why
                    // the subscriber below receives no value.
                    sVOrgId = VORGManager.getInstance().getVOrganizationId();
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Long aLong) {
            }
        });
    }

    public static long getVOrgId(boolean refresh) {
        // When VOrg is unavailable no fetch starts and the cached value, possibly -1, is returned
        // unchanged.
        if (ActivityUiUtil.isVOrgAvailable()) {
            if (sVOrgId == -1 || refresh) {
                asyncGetVOrgId();
            }
        }

        return sVOrgId;
    }

}
