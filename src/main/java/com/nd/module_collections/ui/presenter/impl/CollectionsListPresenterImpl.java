/*
 * Presenter for the favorites list. It loads favorites matching a keyword, deletes or forwards
 * one, starts a file download, and checks a favorite's server status. Each background call is
 * wrapped in an Observable built per request, run on Schedulers.io() and observed on the Android
 * main thread, so the View and the optional refresh listener are touched only on the UI thread. A
 * ResourceException or DaoException from the blocking call becomes onError. List loading and
 * delete pass that error to view.errorToast, while download and the status check only print it.
 */
package com.nd.module_collections.ui.presenter.impl;

import android.content.Context;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.FavoriteStatus;
import com.nd.module_collections.sdk.model.ResultPostSources;
import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.module_collections.sdk.util.Transmit.TransmitDaoManager;
import com.nd.module_collections.ui.presenter.CollectionsListPresenter;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionsListPresenterImpl implements CollectionsListPresenter{

    private final CollectionsListPresenter.View     view;
    /**
     * Optional: only the two-argument constructor sets it, and getStatus checks it for null before
     * use.
     */
    private OnRefreshListListener refreshListener;

    public CollectionsListPresenterImpl(View pView) {
        view = pView;
    }

    public CollectionsListPresenterImpl(View pView, OnRefreshListListener listener) {
        view = pView;
        refreshListener = listener;
    }


    @Override
    public void getFavoriteList(final String keyword) {
        Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
            @Override
            public void call(Subscriber<? super List<Favorite>> subscriber) {
                // Skips the blocking query if the subscriber has already unsubscribed by the time
                // the work starts on the IO thread.
                if(subscriber.isUnsubscribed()) {
                    return;
                }

                List<Favorite> favoriteList = new ArrayList<Favorite>();
                try {
                    // The returned list replaces the empty one made above; on an exception nothing
                    // is emitted and onError is sent instead.
                    favoriteList = FavoriteOperator.getFavoriteList(keyword);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }

                subscriber.onNext(favoriteList);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Favorite>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.errorToast(e);
                    }

                    @Override
                    public void onNext(List<Favorite> favorites) {
                        // Hands the list to the view exactly as FavoriteOperator returned it, with
                        // no filtering or null check here.
                        handleList(favorites);
                    }

                    private void handleList(List<Favorite> result) {
                        view.addFavoriteList(result);
                    }
                });
    }

    @Override
    public void delete(Favorite favorite) {
        // Same flow as the detail screen: pending state first, and the view removes the item only
        // after the server call succeeds.
        view.pending(R.string.collections_delete);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    FavoriteOperator.deleteFavorite(favorite.getFavId());
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }

                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.errorToast(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        view.toast(R.string.collections_deleted_success);
                        view.deleteFavorite(favorite);
                    }
                });

    }

    @Override
    public void forward(Context context, Favorite f) {
        FavoriteOperator.forward(context, f);
    }

    @Override
    public void download(final String localuri, final UUID droupid, final String downloadUrl, final IDataProcessListener downloadProcessListener) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                if(subscriber.isUnsubscribed()) {
                    return;
                }

                try {
                    // The caller's listener is handed straight to TransmitDaoManager; this stream
                    // emits no item, only onCompleted or onError.
                    TransmitDaoManager.doDownload(localuri, droupid, downloadUrl,downloadProcessListener);
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }

                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Download failures are not passed to the view; only the stack trace printed
                    // inside call records them.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {
                        handleVoid(aVoid);
                    }

                    private void handleVoid(Void result) {
                    }
                });
    }

    @Override
    public void getFavoriteStatus(Favorite favorite) {
        // A null favorite makes no request at all.
        if(favorite != null) {
            getStatus(favorite);
        }
    }

    private void getStatus(final Favorite favorite) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // The query takes a list of source IDs, but here it always holds exactly this
                    // favorite's one ID, which is why only the first result entry is examined
                    // below.
                    List<String> mList = new ArrayList<String>();
                    mList.add(favorite.getSourceId());
                    ResultPostSources resultPostSources = FavoriteOperator.getFavoriteStatus(mList);

                    subscriber.onNext(resultPostSources);
                    subscriber.onCompleted();
                } catch (ResourceException e){
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The item is the ResultPostSources emitted above, so the cast holds,
                        // though it may be null if FavoriteOperator returned null.
                        ResultPostSources resultPostSources = (ResultPostSources) o;

                        if (resultPostSources != null && resultPostSources.getList() != null && !resultPostSources.getList().isEmpty()) {
                            // Entries are cast to FavoriteStatus. A fav_id of 0 or below, for
                            // example 0, makes the listener refresh this favorite, while a
                            // positive id such as 42 changes nothing. A null or empty list also
                            // changes nothing.
                            if(((FavoriteStatus) resultPostSources.getList().get(0)).getFav_id() <= 0) {
                                if (refreshListener != null) {
                                    refreshListener.onRefreshList(favorite);
                                }
                            }
                        }
                    }
                });
    }
}
