/*
 * An RxJava operator that replaces each emitted list of dentries with a sorted copy before passing
 * it downstream. The static sort method always orders by DirFileComparator first and uses the
 * SortType's comparator only to break ties. Completion and errors pass through unchanged, and any
 * signal is dropped once the downstream subscriber has unsubscribed.
 */
package com.nd.android.sdp.netdisk.ui.operator;

import android.support.annotation.NonNull;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.enunn.SortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ListSortOperator implements Observable.Operator<List<NetDiskDentry>, List<NetDiskDentry>> {


    private final SortType sortType;

    public ListSortOperator(SortType pSortType) {
        sortType = pSortType;
    }

    @Override
    public Subscriber<? super List<NetDiskDentry>> call(final Subscriber<? super List<NetDiskDentry>> s) {
        // Passing s to the Subscriber constructor shares its subscription list, so unsubscribing
        // downstream also unsubscribes this wrapper from upstream.
        return new Subscriber<List<NetDiskDentry>>(s) {
            @Override
            public void onNext(List<NetDiskDentry> netDiskDentries) {
                emitSorted(netDiskDentries);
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

            public void emitSorted(List<NetDiskDentry> pNetDiskDentries) {

                List<NetDiskDentry> netDiskDentries = sort(pNetDiskDentries, sortType);
                if (!s.isUnsubscribed()) {
                    s.onNext(netDiskDentries);
                }
            }

        };
    }

    @NonNull
    public static List<NetDiskDentry> sort(List<NetDiskDentry> pNetDiskDentries, SortType pSortType) {
        // Sorting works on a copy, so the caller's list keeps its order and can be reused.
        List<NetDiskDentry> netDiskDentries = new ArrayList<>(pNetDiskDentries);

        Comparator comparator = pSortType.getComparator();
        DentryComparator dentryComparator = new DentryComparator(DentryComparator.FILE_AND_DIRCOMPARATOR, comparator);
        // Collections.sort is stable, so entries that both comparators rank equal keep the order
        // the server returned.
        Collections.sort(netDiskDentries, dentryComparator);
        return netDiskDentries;
    }


}
