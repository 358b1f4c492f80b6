/*
 * Searches the locally stored accounts by keyword on the io thread and hands each page to the view
 * on the main thread. A null or empty result is sent as an error, which the view receives as a
 * null list. isSearching reports whether the latest search's subscription is still active.
 */
package com.nd.module_im.psp.ui.presenter.impl;

import android.content.Context;

import com.nd.module_im.psp.ui.presenter.IPspLocalSearchPresenter;
import com.nd.module_im.psp.ui.presenterView.IPspLocalSearchView;

import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 本地搜索公众号Presenter 实现
 */
public class PspLocalSearchPresenterImpl implements IPspLocalSearchPresenter {

    private Subscription subscription;
    private IPspLocalSearchView view;
    private Observable<List<OfficialAccountDetail>> resultObservable;

    /**
     * The Context argument is not kept.
     */
    public PspLocalSearchPresenterImpl(IPspLocalSearchView pPspLocalSearchView, Context pContext) {
        view = pPspLocalSearchView;
    }

    @Override
    public void startSearch(final String key, final int offset, final int size, final boolean append) {

        resultObservable = Observable.create(new Observable.OnSubscribe<List<OfficialAccountDetail>>() {
            @Override
            public void call(Subscriber<? super List<OfficialAccountDetail>> t1) {
                List<OfficialAccountDetail> officialAccountDetails = MyOfficialAccounts.INSTANCE.searchLocalOfficialAccount(key, offset, size);
                if (officialAccountDetails == null || officialAccountDetails.isEmpty()) {
                    // A null or empty page is turned into an error so the view gets
                    // setSearchResult(null, append), which signals that nothing was found.
                    t1.onError(new Throwable());
                } else {
                    t1.onNext(officialAccountDetails);
                }
                t1.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = resultObservable.subscribe(new Subscriber<List<OfficialAccountDetail>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setSearchResult(null, append);
            }

            @Override
            public void onNext(List<OfficialAccountDetail> pspInfoList) {
                view.setSearchResult(pspInfoList, append);
            }
        });
    }

    @Override
    public void release() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean isSearching() {
        // RxJava's subscribe unsubscribes after onCompleted or onError, so this turns false once
        // the latest search has finished either way.
        return subscription != null && !subscription.isUnsubscribed();
    }
}
