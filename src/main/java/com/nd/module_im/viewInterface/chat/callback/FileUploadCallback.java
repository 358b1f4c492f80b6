/*
 * Routes a video row's transfer events to its layouts. Upload progress becomes the uploading
 * layout. Each download event (start, progress, fail, success, cancel) becomes its matching
 * layout, with the download key passed as the url info.
 */
package com.nd.module_im.viewInterface.chat.callback;

/** A video row: the layouts of its upload and download. */
public interface FileUploadCallback extends FileDownloadCallback, com.nd.module_im.viewInterface.chat.item.FileUploadCallback {
    void showUploadingLayout(long progressCurrent, long progressTotal);

    void showDownloadFailLayout(String urlInfo);

    void showDownloadingLayout(String urlInfo, long progressCurrent, long progressTotal);

    void showNormalLayout(String urlInfo);

    void showIdleLayout(String cancelInfo);

    void showPausedLayout(String urlInfo);

    @Override
    default void showUploadProgress(long now, long total) {
        showUploadingLayout(now, total);
    }

    @Override
    default void onStart(String key) {
        // A download that has just started shows as downloading 0 of 0, until the first progress
        // call gives real sizes.
        showDownloadingLayout(key, 0, 0);
    }

    @Override
    default void onProgress(String key, long now, long total) {
        showDownloadingLayout(key, now, total);
    }

    @Override
    default void onFail(String key) {
        showDownloadFailLayout(key);
    }

    @Override
    default void onSuccess(String key) {
        showNormalLayout(key);
    }

    @Override
    default void onCancel(String key) {
        // A cancelled download goes back to the idle layout, with the key as its cancel info.
        showIdleLayout(key);
    }
}
