package com.nd.module_im.viewInterface.chat.item;

/** Shows how the download of a message's file goes, by the download's key (its address). */
public interface FileUploadCallback {
    void onStart(String downloadKey);

    void onProgress(String key, long now, long total);

    void onFail(String downloadKey);

    void onSuccess(String downloadKey);

    void onCancel(String downloadKey);
}
