package com.nd.module_im.viewInterface.chat.transfer;

/** The upload of a file message's file, in the file row's words. */
public interface FileUploadCallback extends com.nd.module_im.viewInterface.chat.item.FileDownloadCallback {
    void onUploadSuccess(String url);

    void onUploadFailed();

    void onUploadProgress(long sendLength, long totalLength);

    @Override
    default void onSendProgress(long now, long total) {
        onUploadProgress(now, total);
    }

    @Override
    default void onSendFail() {
        onUploadFailed();
    }

    @Override
    default void onSendSuccess(String path) {
        onUploadSuccess(path);
    }
}
