package com.nd.android.sdp.dm.observer;

/**
 * Stand-in for the download SDK's observer: what a download tells its listeners, by address.
 */
public class DownloadObserver {

    public interface OnDownloadLisener {
        void onCancel(String url);

        void onComplete(String url);

        void onError(String url, int code);

        void onPause(String url);

        void onProgress(String url, long current, long total);
    }
}
