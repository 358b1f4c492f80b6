/*
 * Fills in each untyped video's type by asking a shared helper for the type name of its address,
 * then matching that name against the Video.Type names.
 */
package com.nd.hy.android.video.tools;

import com.nd.hy.android.video.core.model.Video;

import java.util.List;

/** Gives each video without a type the type its address names. */
final class VideoTypeUtil {
    private VideoTypeUtil() {
    }

    static void videoType(List<Video> videos) {
        for (Video video : videos) {
            // Videos that already have a type keep it.
            if (video.getType() != null) {
                continue;
            }
            String name = com.hy.nd.android.video.common.util.VideoTypeUtil.getVideoType(video.getVideoUrl());
            for (Video.Type t : Video.Type.values()) {
                // If no Video.Type matches the name, the type stays null.
                if (t.getTypeName().equals(name)) {
                    video.setType(t);
                }
            }
        }
    }
}
