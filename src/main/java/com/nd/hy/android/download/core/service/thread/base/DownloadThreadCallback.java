package com.nd.hy.android.download.core.service.thread.base;

/** The steps of a download thread. */
public interface DownloadThreadCallback {
    void onPrepare();

    void onDownload() throws Exception;

    void onComplete();

    void onError(Throwable error);
}
