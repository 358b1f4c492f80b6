/*
 * Runs keyword searches and recommended-list requests for official accounts on an IO thread and
 * delivers their results or errors to the view on the main thread. startSearch only pushes
 * parameters into a subject debounced by 500 ms, so a burst of calls yields one request, for the
 * last parameters, which search then builds and subscribes. Every request and the debounce
 * pipeline itself join one composite subscription. release cancels that composite and also removes
 * the account-status observer registered in the constructor, which updates the follow flag on
 * subscribe or unsubscribe events and forwards the account to the view. release should be called
 * when the view goes away.
 */
package com.nd.module_im.psp.ui.presenter.impl;

import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.CrashReportManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.psp.ui.presenter.IPspNetSearchPresenter;
import com.nd.module_im.psp.ui.presenterView.IPspNetSearchView;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 公众帐号中网络搜索相关接口Presenter实现
 */
public class PspNetSearchPresenterImpl implements IPspNetSearchPresenter {
    private IPspNetSearchView view;

    /**
     * Holds the debounce pipeline plus every search and recommend request, so unsubscribing it in
     * release cancels all of them at once.
     */
    private CompositeSubscription subscriptions;
    private Observable<ResultGetPspInfoList> searchObservable;
    /**
     * Only the latest search request, read by isSearching; the constructor's local of the same
     * name is the debounce pipeline, not this field.
     */
    private Subscription searchSubscription;
    /**
     * Entry point for raw search requests from startSearch; the constructor subscribes to it
     * before any call can arrive.
     */
    private final PublishSubject<SearchParams> searchSubject = PublishSubject.create();
    private Observable<ResultGetRecommendPspList> recommendObservable;
    private Subscription recommendSubscription;

    private IOAStatusObserver oaStatusObserver;

    public PspNetSearchPresenterImpl(IPspNetSearchView pIPspNetSearchView) {
        view = pIPspNetSearchView;
        subscriptions = new CompositeSubscription();

        // 延时搜索
        Subscription searchSubscription = searchSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<SearchParams>() {
                    @Override
                    public void call(SearchParams param) {
                        // Each search's subscription is added to the composite so that release
                        // also cancels a request still in flight.
                        subscriptions.add(search(param));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error here ends the debounce pipeline, after which startSearch calls
                        // no longer lead to a search.
                        CrashReportManager.postException(throwable);
                    }
                });

        subscriptions.add(searchSubscription);

        registerOAObserver();
    }

    /**
     * Builds a single-shot request that runs the blocking keyword search on an IO thread and
     * delivers on the main thread, subscribes to it, stores it as the current search and returns
     * the subscription to the caller for the composite.
     */
    private Subscription search(final SearchParams param) {
        searchObservable = Observable.create(new Observable.OnSubscribe<ResultGetPspInfoList>() {
            @Override
            public void call(Subscriber<? super ResultGetPspInfoList> subscriber) {
                try {
                    ResultGetPspInfoList result = MyOfficialAccounts.INSTANCE.searchPublicSrvByKeyword(param.keyword,
                            param.offset, param.size);
                    // A null result or a null item list counts as failure, and onError then
                    // receives a Throwable whose message is null.
                    if (result != null && result.getItems() != null) {
                        subscriber.onNext(result);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException e) {
                    // A server failure is turned into a display message, falling back to the
                    // generic search-error string when that message is empty; the text travels as
                    // the Throwable's message to onError, which shows it as a toast.
                    String displayMessage = ExceptionUtils.getDisplayMessage(view.getContext(),e);
                    if (TextUtils.isEmpty(displayMessage)) {
                        displayMessage = view.getContext().getString(R.string.im_psp_search_error);
                    }
                    subscriber.onError(new Throwable(displayMessage));
                    Logger.e(PspNetSearchPresenterImpl.this.getClass(), "startSearch exception");
                } finally {
                    // Completion is signalled in every branch; after an error, the earlier onError
                    // has already ended the stream.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        // Assigned before any result can arrive, so isSearching reports true until this request
        // ends.
        searchSubscription = searchObservable.subscribe(new Subscriber<ResultGetPspInfoList>() {
            @Override
            public void onNext(ResultGetPspInfoList info) {
                // The keyword the result belongs to and the append flag from startSearch are
                // passed along unchanged.
                view.setSearchResult(param.keyword, info, param.append);
            }

            @Override
            public void onCompleted() {
                //nothing
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.display(view.getContext(), e.getMessage());
                // A failure reaches the view as a null result with the same keyword and append
                // flag.
                view.setSearchResult(param.keyword, null, param.append);
            }
        });
        return searchSubscription;
    }

    @Override
    public void startSearch(String key, int offset, int size, boolean append) {
        // Only queues the request. The network call happens once no further call arrives for 500
        // ms, so the offset and size of earlier calls in a burst are dropped.
        searchSubject.onNext(new SearchParams(key, offset, size, append));
    }

    @Override
    public void release() {
        // Unregisters the observer added in the constructor, so the account manager stops calling
        // into this presenter.
        OAObserverManager.getInstance().removeOAStatusObserver(oaStatusObserver);
        oaStatusObserver = null;

        if (subscriptions != null) {
            // Cancels the debounce pipeline and every pending request; results still in transit
            // are no longer delivered to the view.
            subscriptions.unsubscribe();
        }
    }

    @Override
    public boolean isSearching() {
        // True from the moment a search is subscribed until it completes, fails or is released; a
        // request still waiting in the debounce does not count.
        return searchSubscription != null && !searchSubscription.isUnsubscribed();
    }

    @Override
    public void getRecommendPspList(final int offset, final int size, final boolean append) {
        // Same request shape as search, but without debounce: each call starts its own request and
        // adds it to the composite.
        recommendObservable = Observable.create(new Observable.OnSubscribe<ResultGetRecommendPspList>() {
            @Override
            public void call(Subscriber<? super ResultGetRecommendPspList> subscriber) {
                try {
                    ResultGetRecommendPspList result = MyOfficialAccounts.INSTANCE.getRecommendPspList(offset, size);
                    if (result != null && result.getItems() != null) {
                        subscriber.onNext(result);
                    } else {
                        // Missing data fails with a Throwable that has no message.
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException e) {
                    String displayMessage = ExceptionUtils.getDisplayMessage(view.getContext(),e);
                    if (TextUtils.isEmpty(displayMessage)) {
                        displayMessage = view.getContext().getString(R.string.im_psp_search_error);
                    }
                    subscriber.onError(new Throwable(displayMessage));
                    Logger.e(PspNetSearchPresenterImpl.this.getClass(), "startSearch exception");
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        recommendSubscription = recommendObservable.subscribe(new Subscriber<ResultGetRecommendPspList>() {
            @Override
            public void onNext(ResultGetRecommendPspList recommendList) {
                view.setRecommendPspList(recommendList, append);
            }

            @Override
            public void onCompleted() {
                //nothing
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.display(view.getContext(), e.getMessage());
                // Unlike a search failure, a recommend failure passes append as false whatever the
                // caller asked for.
                view.setRecommendPspList(null, false);
            }
        });

        subscriptions.add(recommendSubscription);
    }

    /**
     * Creates the account-status observer and registers it with the shared manager; it reacts only
     * to subscribe and unsubscribe events and ignores the other callbacks.
     */
    private void registerOAObserver() {
        oaStatusObserver = new IOAStatusObserver() {

            @Override
            public void onOfficialAccountChanged(OfficialAccountDetail account) {

            }

            @Override
            public void onOfficialAccountLogoChanged(OfficialAccountDetail account) {

            }

            @Override
            public void onOfficialAccountMenuChanged(OfficialAccountDetail account) {

            }

            @Override
            public void onOfficialAccountSubed(OfficialAccountDetail account) {
                if (view == null || account == null) {
                    return;
                }

                // The follow flag is set on the received account object itself before the view
                // gets it.
                account.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.FOLLOWED);
                view.onSubscribeChange(account);
            }

            @Override
            public void onOfficialAccountUnCollect(OfficialAccountDetail account) {

            }

            @Override
            public void onOfficialAccountUnsubed(OfficialAccountDetail account) {
                if (view == null || account == null) {
                    return;
                }

                account.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.UN_FOLLOWED);
                view.onSubscribeChange(account);
            }

            @Override
            public void onOfficialAccountCanceled(long pspid) {

            }

        };

        OAObserverManager.getInstance().addOAStatusObserver(oaStatusObserver);
    }

    /**
     * Value bundle for one search request, carried through the debounce subject.
     */
    private static class SearchParams {
        public String keyword;
        public int offset;
        public int size;
        public boolean append;

        public SearchParams(String key, int offset, int size, boolean append) {
            this.keyword = key;
            this.offset = offset;
            this.size = size;
            this.append = append;
        }
    }
}
