package com.nd.android.sdp.netdisk.ui.operator;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import rx.Observable;
import rx.Subscriber;

/**
 * Passes on the entries the server made; a file whose upload only started (no entry yet: it shows
 * when the transfer ends) is not passed.
 */
public class AutoRenameOperator implements Observable.Operator<NetDiskDentry, NetDiskDentry> {

    @Override
    public Subscriber<? super NetDiskDentry> call(final Subscriber<? super NetDiskDentry> s) {
        return new Subscriber<NetDiskDentry>(s) {
            @Override
            public void onNext(NetDiskDentry dentry) {
                if (dentry != null && !s.isUnsubscribed()) {
                    s.onNext(dentry);
                }
            }

            @Override
            public void onCompleted() {
                if (!s.isUnsubscribed()) {
                    s.onCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!s.isUnsubscribed()) {
                    s.onError(e);
                }
            }
        };
    }
}
