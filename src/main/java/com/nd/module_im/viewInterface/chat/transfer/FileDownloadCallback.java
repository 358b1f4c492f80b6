/*
 * Maps the generic download events onto the file row's own download methods, passing the download
 * key as the url.
 */
package com.nd.module_im.viewInterface.chat.transfer;

/** The download of a file message's file, in the file row's words. */
public interface FileDownloadCallback extends com.nd.module_im.viewInterface.chat.item.FileUploadCallback {
    void onDownloadNotStarted(String url);

    void onDownloadProgress(String url, long downloadSize, long totalSize);

    void onDownloadFailed(String url);

    void onDownloadSuccess(String url);

    void onDownloadPaused(String url);

    @Override
    default void onStart(String key) {
        // A start shows as progress with 0 of 0, so the row enters its downloading state before
        // any sizes are known.
        onDownloadProgress(key, 0, 0);
    }

    @Override
    default void onProgress(String key, long now, long total) {
        onDownloadProgress(key, now, total);
    }

    @Override
    default void onFail(String key) {
        onDownloadFailed(key);
    }

    @Override
    default void onSuccess(String key) {
        onDownloadSuccess(key);
    }

    @Override
    default void onCancel(String key) {
        // A cancel returns the row to not started, not to a paused or failed state.
        onDownloadNotStarted(key);
    }
}
