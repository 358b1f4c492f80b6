package com.nd.hy.android.reader;

import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;

/** Loads the document a reader shows. */
public abstract class ContentProvider {
    public abstract void load(OnDocLoadingListener listener);
}
