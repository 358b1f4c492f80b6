/*
 * Puts folders (type 0) ahead of every other type. Two entries of the same kind compare as equal,
 * so their order within each group is left to the sort that uses this comparator.
 */
package com.nd.android.sdp.netdisk.ui.comparator;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.Comparator;

/** Folders (type 0) before files. */
public class DirFileComparator implements Comparator<NetDiskDentry> {
    @Override
    public int compare(NetDiskDentry a, NetDiskDentry b) {
        return Integer.compare(a.getType() == 0 ? 0 : 1, b.getType() == 0 ? 0 : 1);
    }
}
