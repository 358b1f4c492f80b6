package com.nd.module_im.viewInterface.chat.item;

/** Shows how the sending of a file message goes. */
public interface FileDownloadCallback {
    void onSendProgress(long now, long total);

    void onSendFail();

    /** Sent; the path of the file, or null when only the stored status tells it. */
    void onSendSuccess(String path);
}
