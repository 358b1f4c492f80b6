package com.nd.module_im.common.widget.pinnedListView;

public class SearchablePinnedHeaderListViewAdapter<T> {
}
