package com.nd.hy.android.video.plugins.subtitle.core;

import com.nd.hy.android.video.core.model.Subtitle;

/** Told how the fetching of a subtitle file goes. */
public interface OnSubtitleLoadingListener {
    void onSubtitleLoadingStart(Subtitle subtitle);

    void onSubtitleLoading(Subtitle subtitle, int progress);
}
