package com.nd.hy.android.video;

import com.nd.hy.android.video.core.listener.OnContentLoadingListener;

/** Loads the videos a video player plays. */
public abstract class ContentProvider {
    public abstract void load(OnContentLoadingListener listener);
}
