/*
 * Pairs each way of sorting the net disk list with its comparator, which callers get from
 * getComparator.
 */
package com.nd.android.sdp.netdisk.ui.enunn;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.comparator.NameComparator;

import java.util.Comparator;

/** How the net disk list is sorted (folders always first): by name, or newest first. */
public enum SortType {
    ByName(new NameComparator()),
    ByTime(new Comparator<NetDiskDentry>() {
        @Override
        public int compare(NetDiskDentry a, NetDiskDentry b) {
            // Comparing b before a puts the newest first: updateAt 200 against 100 gives a
            // positive result, so the entry with 100 goes after the other. A null updateAt counts
            // as 0, so that entry sinks to the end.
            return Long.compare(time(b), time(a));
        }
    });

    private final Comparator<NetDiskDentry> comparator;

    private static long time(NetDiskDentry dentry) {
        return dentry.getUpdateAt() == null ? 0 : dentry.getUpdateAt();
    }

    SortType(Comparator<NetDiskDentry> comparator) {
        this.comparator = comparator;
    }

    public Comparator<NetDiskDentry> getComparator() {
        return comparator;
    }
}
