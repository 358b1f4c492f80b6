package com.nd.module_im.viewInterface.chat.callback;

/** A picture or video row: its sender name and its upload progress. */
public interface FileDownloadCallback extends com.nd.module_im.viewInterface.chat.item.FileDownloadCallback {
    void hideNameView();

    /** The row shows the file of this address. */
    void isCurrentUrl(String url);

    void showUploadProgress(long now, long total);

    @Override
    default void onSendProgress(long now, long total) {
        showUploadProgress(now, total);
    }

    @Override
    default void onSendFail() {
    }

    @Override
    default void onSendSuccess(String path) {
    }
}
