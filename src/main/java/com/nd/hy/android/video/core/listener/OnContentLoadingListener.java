package com.nd.hy.android.video.core.listener;

import com.nd.hy.android.video.core.model.Video;

import java.util.List;

/** Told how the loading of the videos to play goes. */
public interface OnContentLoadingListener {
    void onContentLoadingStart();

    void onContentLoadingComplete(List<Video> videos);

    void onContentLoadingFailed(Exception e);
}
