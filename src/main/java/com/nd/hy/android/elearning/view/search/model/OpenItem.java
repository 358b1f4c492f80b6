package com.nd.hy.android.elearning.view.search.model;

/** A result of the global search the user opened: its channel, its place in the channel's block, the block. */
public class OpenItem {
    public final int searchType;
    public final int position;
    public final Object object;

    public OpenItem(int searchType, int position, Object object) {
        this.searchType = searchType;
        this.position = position;
        this.object = object;
    }
}
