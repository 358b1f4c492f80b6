/*
 * Chains comparators: compare asks each one in the order given to the constructor and returns the
 * first nonzero result, so each later comparator only breaks ties left by the earlier ones. With
 * no comparators, every pair compares equal.
 */
package com.nd.android.sdp.netdisk.ui.operator;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.comparator.DirFileComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class DentryComparator implements Comparator<NetDiskDentry> {

    /**
     * One shared DirFileComparator instance; ListSortOperator.sort puts it ahead of the chosen
     * sort order.
     */
    public static final Comparator<NetDiskDentry> FILE_AND_DIRCOMPARATOR = new DirFileComparator();
    private List<Comparator<NetDiskDentry>> comparators = new ArrayList<>();


    public DentryComparator(Comparator<NetDiskDentry>... pComparators) {
        Collections.addAll(comparators, pComparators);
    }

    @Override
    public int compare(NetDiskDentry pNetDiskDentry, NetDiskDentry pT1) {

        // 依次使用各比较器，第一个非零结果即为最终结果
        int compare;
        for (Comparator<NetDiskDentry> com1 : comparators) {
            compare = com1.compare(pNetDiskDentry, pT1);
            if (compare != 0) {
                return compare;
            }
        }
        return 0;
    }
}
