/*
 * Presenter that walks the net disk tree, listing only children of type 0 other than dirForMove,
 * and can quick-upload a file by md5 into a given entry. dentryStack holds the navigation path
 * with the displayed entry on top, and dentryChildrenMap caches the filtered, name-sorted children
 * of each stacked entry. Each load runs getDentryObservable and then getDentryListObservable on
 * the io scheduler. Then, on the main thread, a per-call action updates the stack and cache before
 * view.setDirList. Only one listing load is live at a time, because starting a new one
 * unsubscribes the previous one.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import android.content.Context;
import android.util.Pair;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.enunn.SortType;
import com.nd.android.sdp.netdisk.ui.operator.AutoRenameOperator;
import com.nd.android.sdp.netdisk.ui.operator.ListSortOperator;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DirectoryListPresenterImpl implements DirectoryListPresenter {

    @Inject
    NetDiskSdk netDiskSdk;
    /**
     * Navigation path with the root at the bottom, so a size of 1 means the root is shown.
     * setNetDiskDentryStack can replace it with a caller's stack, which is then shared and
     * mutated.
     */
    private Stack<NetDiskDentry> dentryStack;
    private final View view;
    /**
     * Keyed by NetDiskDentry itself, so lookups rely on its equals and hashCode. back removes an
     * entry's list when that entry is popped.
     */
    private HashMap<NetDiskDentry, List<NetDiskDentry>> dentryChildrenMap = new HashMap<>();
    /**
     * Any child whose dentry id equals this entry's id is left out of every listing. While it is
     * null, all type-0 children are shown.
     */
    private NetDiskDentry dirForMove;
    private Subscription listSubscription;
    private Subscription uploadSubscription;

    public DirectoryListPresenterImpl(View pView) {
        view = pView;
        DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
        dentryStack = new Stack<>();
    }


    @Override
    public void setNetDiskDentryStack(Stack<NetDiskDentry> pNetDiskDentryStack) {
        if (pNetDiskDentryStack != null) {
            dentryStack = pNetDiskDentryStack;
        }
    }

    @Override
    public void setNetDiskDirForMove(NetDiskDentry pNetDiskDirForMove) {
        if (pNetDiskDirForMove != null) {
            dirForMove = pNetDiskDirForMove;
        }
    }

    @Override
    public void getDirList() {
        // A null entry makes getDentryObservable fetch the root first; the root and its children
        // are then pushed and cached like any other directory.
        loadDentries(null, new PushDentryAction());
    }


    /**
     * pAction1 runs in doOnNext on the main thread before setDirList, so the stack and cache
     * already match the list by the time the view shows it. The loading indicator is turned off by
     * either onCompleted or onError.
     */
    private void loadDentries(NetDiskDentry pNetDiskDentry, Action1<Pair<NetDiskDentry, List<NetDiskDentry>>> pAction1) {
        view.loading(true);

        // Cancelling the previous load means its action never runs, so a superseded navigation
        // pushes nothing onto the stack.
        if (listSubscription != null && !listSubscription.isUnsubscribed()) {
            listSubscription.unsubscribe();
        }
        listSubscription = getDentryObservable(pNetDiskDentry)
                .concatMap(new Func1<NetDiskDentry, Observable<Pair<NetDiskDentry, List<NetDiskDentry>>>>() {
                    @Override
                    public Observable<Pair<NetDiskDentry, List<NetDiskDentry>>> call(NetDiskDentry pNetDiskDentry) {
                        return getDentryListObservable(pNetDiskDentry);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(pAction1)
                .subscribe(new Action1<Pair<NetDiskDentry, List<NetDiskDentry>>>() {
                    @Override
                    public void call(Pair<NetDiskDentry, List<NetDiskDentry>> pNetDiskDentryListPair) {
                        view.setDirList(pNetDiskDentryListPair.second);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable pThrowable) {
                        view.error(pThrowable);
                        view.loading(false);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        view.loading(false);
                    }
                });
    }

    @Override
    public void getDirList(NetDiskDentry pNetDiskDentry) {
        loadDentries(pNetDiskDentry, new PushDentryAction());
    }

    @Override
    public void refreshCurrent() {

        // Requires a non-empty stack: peek throws EmptyStackException before any load has pushed
        // an entry.
        NetDiskDentry top = dentryStack.peek();
        // Refreshing reloads the top entry without pushing it again, but updates its cached children.
        loadDentries(top, new Action1<Pair<NetDiskDentry, List<NetDiskDentry>>>() {
            @Override
            public void call(Pair<NetDiskDentry, List<NetDiskDentry>> pNetDiskDentryListPair) {
                dentryChildrenMap.put(pNetDiskDentryListPair.first, pNetDiskDentryListPair.second);
            }
        });
    }


    @Override
    public boolean back() {

        // With only the root left there is nothing to go back to; false tells the caller nothing
        // was popped.
        if (dentryStack.size() <= 1) {
            return false;
        }

        NetDiskDentry pop = dentryStack.pop();
        dentryChildrenMap.remove(pop);
        // 查看当前，如果有缓存就设置缓存，没有就新请求。
        NetDiskDentry peek = dentryStack.peek();
        List<NetDiskDentry> netDiskDentries = dentryChildrenMap.get(peek);
        if (netDiskDentries != null) {
            view.setDirList(netDiskDentries);
        } else {
            // Cache miss: the shown entry stays on top until the parent's listing arrives, then it
            // is popped and the parent's children are cached.
            dentryStack.push(pop);
            // If this load fails or is superseded by another load, the action never runs, and the
            // child entry stays on top of the stack.
            loadDentries(peek, new Action1<Pair<NetDiskDentry, List<NetDiskDentry>>>() {
                @Override
                public void call(Pair<NetDiskDentry, List<NetDiskDentry>> pNetDiskDentryListPair) {
                    dentryStack.pop();
                    dentryChildrenMap.put(pNetDiskDentryListPair.first, pNetDiskDentryListPair.second);
                }
            });
        }
        // Returns true even on a cache miss, before the parent's list has arrived.
        return true;

    }

    @Override
    public void destroy() {
        if (listSubscription != null && !listSubscription.isUnsubscribed()) {
            listSubscription.unsubscribe();
        }

        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
    }

    @Override
    public String getCurrentDirName(Context pContext) {
        // Size 1 means only the root is stacked. Any other size, including 0, goes to peek, which
        // throws on an empty stack.
        if (dentryStack.size() == 1) {
            return pContext.getString(R.string.netdisk_root_dir);
        } else {
            return dentryStack.peek().getOtherName();
        }
    }

    @Override
    public void quickUpload(String pMd5, String pFileName, NetDiskDentry pNetDiskDentry) {
        view.loadingDlg();
        // The SDK call runs on the io scheduler because subscribeOn applies to the source wherever
        // it sits in the chain, while observeOn delivers results on the main thread. On success
        // the toast from onNext comes first, then onCompleted dismisses the dialog and closes the
        // view.
        uploadSubscription = Observable.create(new Observable.OnSubscribe<NetDiskDentry>() {
            @Override
            public void call(Subscriber<? super NetDiskDentry> pSubscriber) {

                try {
                    NetDiskDentry netDiskDentry = netDiskSdk.getNetDiskList().quickUpload(pMd5, pFileName, pNetDiskDentry);
                    pSubscriber.onNext(netDiskDentry);
                } catch (DaoException e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                } finally {
                    pSubscriber.onCompleted();
                }
            }
        })
                .lift(new AutoRenameOperator())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<NetDiskDentry>() {
                               @Override
                               public void call(NetDiskDentry pNetDiskDentry) {
                                   view.toast(R.string.netdisk_forward_success);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable pThrowable) {
                                   view.error(pThrowable);
                                   view.dismissDlg();
                               }
                           }, new Action0() {
                               @Override
                               public void call() {
                                   view.dismissDlg();
                                   view.close();
                               }
                           }
                );

    }


    @Override
    public Stack<NetDiskDentry> getDentryStack() {
        return dentryStack;
    }


    /**
     * Emits a single entry: the given one, or, for null, the root fetched from the SDK. A
     * DaoException becomes onError.
     */
    private Observable<NetDiskDentry> getDentryObservable(final NetDiskDentry netDiskDentry) {
        return Observable.create(new Observable.OnSubscribe<NetDiskDentry>() {
            @Override
            public void call(Subscriber<? super NetDiskDentry> pSubscriber) {
                NetDiskDentry callNetDiskDentry = netDiskDentry;
                try {
                    if (callNetDiskDentry == null) {
                        callNetDiskDentry = netDiskSdk.getNetDiskList().getRootDentryNet();
                    }
                    pSubscriber.onNext(callNetDiskDentry);
                } catch (DaoException e) {
                    pSubscriber.onError(e);
                }
                pSubscriber.onCompleted();
            }
        });

    }


    /**
     * Fetches all next-level children of the entry, sorts them by ListSortOperator with
     * SortType.ByName, pairs them with the parent, and then keeps only type-0 children whose id
     * differs from dirForMove's id. For example, children a(type 0, id 1), b(type 1) and c(type 0,
     * id 2) with dirForMove id 2 leave just [a].
     */
    private Observable<Pair<NetDiskDentry, List<NetDiskDentry>>> getDentryListObservable(final NetDiskDentry pNetDiskDentry) {

        Observable<List<NetDiskDentry>> listObservable = Observable.create(new Observable.OnSubscribe<List<NetDiskDentry>>() {
            @Override
            public void call(Subscriber<? super List<NetDiskDentry>> pSubscriber) {

                try {
                    List<NetDiskDentry> netDiskDentries = netDiskSdk.getNetDiskList().getAllNextLevelListFromDentryNet(pNetDiskDentry.getDentryId(), null);
                    pSubscriber.onNext(netDiskDentries);
                    pSubscriber.onCompleted();
                } catch (DaoException e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                }
            }
        });

        return listObservable
                .lift(new ListSortOperator(SortType.ByName))
                .map(new Func1<List<NetDiskDentry>, Pair<NetDiskDentry, List<NetDiskDentry>>>() {
                    @Override
                    public Pair<NetDiskDentry, List<NetDiskDentry>> call(List<NetDiskDentry> pNetDiskDentries) {
                        Pair<NetDiskDentry, List<NetDiskDentry>> netDiskDentryListPair = new Pair<>(pNetDiskDentry, pNetDiskDentries);
                        return netDiskDentryListPair;
                    }
                })
                .map(new Func1<Pair<NetDiskDentry, List<NetDiskDentry>>, Pair<NetDiskDentry, List<NetDiskDentry>>>() {
                    @Override
                    public Pair<NetDiskDentry, List<NetDiskDentry>> call(Pair<NetDiskDentry, List<NetDiskDentry>> pNetDiskDentryListPair) {

                        List<NetDiskDentry> dirs = new ArrayList<NetDiskDentry>();
                        for (NetDiskDentry netDiskDentry : pNetDiskDentryListPair.second) {
                            if (netDiskDentry.getType() == 0) {
                                // dirForMove is read when the list arrives on the worker thread,
                                // not when the load starts.
                                if (dirForMove != null) {
                                    if (!netDiskDentry.getDentryId().equals(dirForMove.getDentryId())) {
                                        dirs.add(netDiskDentry);
                                    }
                                } else {
                                    dirs.add(netDiskDentry);
                                }
                            }
                        }
                        Pair<NetDiskDentry, List<NetDiskDentry>> newNetDiskDentryListPair = new Pair<>(pNetDiskDentryListPair.first, dirs);

                        return newNetDiskDentryListPair;
                    }
                });

    }


    /**
     * Forward-navigation action that pushes the loaded entry and caches its children. Both
     * getDirList overloads use it, so each successful call adds one level to the stack.
     */
    private class PushDentryAction implements Action1<Pair<NetDiskDentry, List<NetDiskDentry>>> {
        @Override
        public void call(Pair<NetDiskDentry, List<NetDiskDentry>> pNetDiskDentryListPair) {
            dentryStack.push(pNetDiskDentryListPair.first);
            dentryChildrenMap.put(pNetDiskDentryListPair.first, pNetDiskDentryListPair.second);
        }
    }

}
