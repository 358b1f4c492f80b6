package com.nd.hy.android.reader.core.listener;

import com.nd.hy.android.reader.core.model.Document;

/** Told how the loading of a document goes. */
public interface OnDocLoadingListener {
    void onDocLoadingStart();

    void onDocLoading(int progress);

    void onDocLoadingComplete(Document document);

    void onDocLoadingFailed(Exception e);
}
