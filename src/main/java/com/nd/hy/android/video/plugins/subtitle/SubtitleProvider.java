package com.nd.hy.android.video.plugins.subtitle;

import com.nd.hy.android.video.core.model.Subtitle;

import java.util.List;

/** Gives the subtitles of the video that plays. */
public interface SubtitleProvider {
    interface OnSubtitleGetterListener {
        void onSubtitleGetFinish(List<Subtitle> subtitles);
    }

    void load(OnSubtitleGetterListener listener);
}
