package com.nd.android.sdp.dm.observer;

/** Stand-in for the download manager library's listener holder. */
public final class DownloadObserver {

    private DownloadObserver() {
    }

    /** Events of downloads (by address), on the main thread. */
    public interface OnDownloadLisener {
        void onPause(String url);

        void onComplete(String url);

        void onProgress(String url, long current, long total);

        void onCancel(String url);

        void onError(String url, int httpState);
    }
}
