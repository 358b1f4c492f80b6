package com.nd.hy.android.download.ui.views;

import com.nd.hy.android.download.core.data.model.DownloadTask;

import java.util.List;

/** Told the download tasks each time they are loaded. */
public interface IUpdateListener {
    void onUpdate(List<DownloadTask> tasks);
}
