/*
 * Loads the children of a directory entry from local storage, the network or both, sorts them, and
 * passes the lists and numeric loading statuses to a view. onViewShow cancels any running load,
 * updates the view's title and stack, and starts loadDentries. loadDentries merges the sources
 * built by createLocalObservable and createNetObservable, sorts each result on an io thread and
 * delivers it on the main thread. sort re-sorts a given list and stores its SortType on completion
 * for later loads, and onDetached cancels both kept subscriptions.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.enunn.SortType;
import com.nd.android.sdp.netdisk.ui.operator.ListSortOperator;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FileListViewPresenterImpl implements FileListViewPresenter {

    private final View view;
    @Inject
    NetDiskSdk netDiskSdk;
    /**
     * Changed only when a sort completes; loadDentries reads it on an io thread to order each
     * newly loaded list.
     */
    private SortType sortType = SortType.ByName;
    private Subscription sortSubscription;
    /**
     * loadSubscription is also cleared when its load ends, and onViewShow cancels a still-running
     * one before starting another.
     */
    private Subscription loadSubscription;

    public FileListViewPresenterImpl(View view) {
        this.view = view;
        DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
    }

    @Override
    public void sort(List<NetDiskDentry> netDiskDentries , SortType sortType) {
        // The sort runs on an io thread and its results are delivered on the main thread. The
        // subscription is kept so that onDetached can cancel it.
        view.setLoadingStatus(1);
        // The chosen order is stored only in onCompleted, so a failed or cancelled sort leaves
        // getSortType returning the previous order.
        sortSubscription = Observable
                .just(netDiskDentries)
                .lift(new ListSortOperator(sortType))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<NetDiskDentry>>() {
                               @Override
                               public void call(List<NetDiskDentry> pDiskDentries) {
                                   view.refreshDiskDentries(pDiskDentries);
                                   view.getDataComplete();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if(throwable != null) {
                                    throwable.printStackTrace();
                                }
                                // No status is set on error, so the view keeps the 1 set when sort
                                // began.
                                view.getDataComplete();
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                //这里有可能是sort方法传进来的列表为null
                                if(netDiskDentries != null && netDiskDentries.size() < 1) {
                                    view.setLoadingStatus(3);
                                }
                                else {
                                    // Reached for a null list as well as a non-empty one; only an
                                    // empty non-null list gives 3.
                                    view.setLoadingStatus(5);
                                }
                                // The qualified this is required because the parameter shadows the
                                // field.
                                FileListViewPresenterImpl.this.sortType = sortType;
                            }
                        });
    }

    @Override
    public void onDetached() {
        if (sortSubscription != null) {
            sortSubscription.unsubscribe();
            sortSubscription = null;
        }
        if(loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    @Override
    public void onViewShow(final NetDiskDentry netDiskDentry , final int strategy) {
        //1.设置视图标题
        //2.进入后前台会统一加载文件列表界面
        //3. 设置后台的文件列表， 并且更新文件目录栈， 无论是本地存储还是网络下载
        if(loadSubscription != null && !loadSubscription.isUnsubscribed())
            loadSubscription.unsubscribe();
        // The old load is cancelled first so that its late result cannot overwrite the newly shown
        // entry's list. For a null entry, null is pushed here and onNext later pushes the resolved
        // root.
        view.setTitle(netDiskDentry);
        view.setLoadingStatus(1);
        view.pushToStack(netDiskDentry);

        loadSubscription = loadDentries(netDiskDentry , strategy);
    }

    @Override
    public SortType getSortType() {
        return sortType;
    }

    private Subscription loadDentries(final NetDiskDentry netDiskDentry , final int strategy) {
        // For example, strategy 6 adds both sources and 4 only the local one. With neither bit the
        // list is empty, mergeDelayError completes at once, and the view only gets getDataComplete
        // while keeping status 1.
        List<Observable<ParamForGetNetDentries>> observables = new ArrayList<>();
        // bit 4: load from local storage, bit 2: load from network
        if((strategy & 4) == 4) {
            observables.add(createLocalObservable(netDiskDentry));
        }
        if((strategy & 2) == 2) {
            observables.add(createNetObservable(netDiskDentry));
        }
        // Each source's result is emitted as it arrives, so with both sources the view may update
        // twice in either order. An error is held until the other source ends, and then onError
        // runs once.
        return Observable.mergeDelayError( Observable.from(observables) )
                .map(new Func1<ParamForGetNetDentries, ParamForGetNetDentries>() {
                    @Override
                    public ParamForGetNetDentries call(ParamForGetNetDentries t) {
                        // This runs on the io thread and uses the sortType current when the result
                        // arrives, not the one at load start.
                        final List<NetDiskDentry> sort = ListSortOperator.sort(t.dentries, sortType);
                        t.dentries = sort;
                        return t;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ParamForGetNetDentries>() {
                    @Override
                    public void onNext(final ParamForGetNetDentries t) {
                        // A null entry means the root was asked for; with both sources the root is
                        // set and pushed once per result.
                        if(netDiskDentry == null) {
                            view.setRootDentry(t.parentDentry);
                            view.pushToStack(t.parentDentry);
                        }
                        view.setNetDiskDentries(t.dentries);
                        //如果当前策略是本地策略 , 那么判断是否
                        if(strategy == 4 && t.status == 5) {
                            // Only a strategy of exactly 4 turns the local marker 5 into 3 for an
                            // empty list or 4 otherwise. Under 6 the local 5 passes through
                            // unchanged, and whichever result arrives last sets the final status.
                            if(t.dentries.isEmpty()) {
                                view.setLoadingStatus(3);
                            }
                            else {
                                view.setLoadingStatus(4);
                            }
                        }
                        else {
                            view.setLoadingStatus(t.status);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        loadSubscription = null;
                        view.getDataComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure still calls getDataComplete after status 2, so completion is
                        // reported on both paths.
                        loadSubscription = null;
                        e.printStackTrace();
                        view.error(e);
                        view.setLoadingStatus(2);
                        view.getDataComplete();
                    }
                });
    }

    /**
     * Runs on the io thread when subscribed. With no local root the source completes without an
     * item, leaving the view to other sources. The 3-or-4 status is overwritten with 5, which
     * onNext turns back into 3 or 4 only under strategy 4.
     */
    private Observable<ParamForGetNetDentries> createLocalObservable(final NetDiskDentry netDiskDentry) {
        return Observable.<ParamForGetNetDentries>create(new Observable.OnSubscribe<ParamForGetNetDentries>() {
            @Override
            public void call(Subscriber<? super ParamForGetNetDentries> subscriber) {
                NetDiskDentry dentry = netDiskDentry;
                try {
                    if(dentry == null) {
                        dentry = netDiskSdk.getNetDiskList().getRootDentryLocal();
                        //考虑到某些特殊情况下,内容管理还未创好根目录
                        if(dentry == null) {
                            subscriber.onCompleted();
                            return;
                        }
                    }
                    List<NetDiskDentry> dentries = netDiskSdk
                            .getNetDiskList()
                            .getAllNextLevelListFromDentryLocal(dentry.getDentryId(), null);
                    ParamForGetNetDentries param = new ParamForGetNetDentries(dentry , dentries , dentries.isEmpty() ? 3 : 4);
                    param.status = 5;
                    subscriber.onNext(param);
                    subscriber.onCompleted();
                }
                catch (Exception e) {
                    // SDK failures, including a null child list failing at isEmpty, go to onError
                    // instead of being thrown.
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Unlike the local source there is no null-root check, so a null root makes getDentryId throw
     * into the catch and onError. The status keeps the 3 or 4 chosen by emptiness.
     */
    private Observable<ParamForGetNetDentries> createNetObservable(final NetDiskDentry netDiskDentry) {
        return Observable.<ParamForGetNetDentries>create(new Observable.OnSubscribe<ParamForGetNetDentries>() {
            @Override
            public void call(Subscriber<? super ParamForGetNetDentries> subscriber) {
                NetDiskDentry dentry = netDiskDentry;
                try {
                    if(dentry == null) {
                        dentry = netDiskSdk.getNetDiskList().getRootDentryNet();
                    }
                    List<NetDiskDentry> dentries = netDiskSdk
                            .getNetDiskList()
                            .getAllNextLevelListFromDentryNet(dentry.getDentryId(), null);
                    ParamForGetNetDentries param = new ParamForGetNetDentries(dentry , dentries , dentries.isEmpty() ? 3 : 4);
                    subscriber.onNext(param);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Carries one source's result to onNext: the parent entry, its children (replaced by a sorted
     * list in the map step) and a status. A null parent or list throws IllegalArgumentException,
     * though status is assigned before that check.
     */
    public static class ParamForGetNetDentries {
        private List<NetDiskDentry> dentries;
        private NetDiskDentry parentDentry;
        private int status;

        public ParamForGetNetDentries(NetDiskDentry parentDentry, List<NetDiskDentry> dentries, int status) {
            this.status = status;
            if(parentDentry == null || dentries == null)
                throw new IllegalArgumentException();
            this.parentDentry = parentDentry;
            this.dentries = dentries;
        }
    }
}
