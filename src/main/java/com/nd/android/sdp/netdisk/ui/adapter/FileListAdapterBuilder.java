/*
 * Collects the options for a FileListAdapter through chained setters. Each setter stores one value
 * and returns the builder. createFileListAdapter then picks one of two FileListAdapter
 * constructors.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import com.nd.android.sdp.netdisk.ui.enunn.ViewType;

public class FileListAdapterBuilder {

    /**
     * When non-null, this takes precedence and viewType is ignored by createFileListAdapter.
     */
    private IFileAdapter viewAdapter;
    private ViewType viewType;
    private IFileAdapter.DentryClickAndLongClick fileDentryClickAndLongClick;
    private IFileAdapter.DentryClickAndLongClick dirDentryClickAndLongClick;

    public FileListAdapterBuilder setViewType(ViewType pViewType) {
        viewType = pViewType;
        return this;
    }

    public FileListAdapterBuilder setFileDentryClickAndLongClick(IFileAdapter.DentryClickAndLongClick pFileDentryClickAndLongClick) {
        fileDentryClickAndLongClick = pFileDentryClickAndLongClick;
        return this;
    }

    public FileListAdapterBuilder setDirDentryClickAndLongClick(IFileAdapter.DentryClickAndLongClick pDirDentryClickAndLongClick) {
        dirDentryClickAndLongClick = pDirDentryClickAndLongClick;
        return this;
    }

    public FileListAdapterBuilder setViewAdapter(IFileAdapter pViewAdapter) {
        viewAdapter = pViewAdapter;
        return this;
    }

    public FileListAdapter createFileListAdapter() {
        // Setter order does not matter, only which setters were called before this. Unset
        // listeners are passed on as null.
        return viewAdapter == null ? new FileListAdapter(viewType, fileDentryClickAndLongClick, dirDentryClickAndLongClick) : new FileListAdapter(viewAdapter, fileDentryClickAndLongClick, dirDentryClickAndLongClick);
    }
}
