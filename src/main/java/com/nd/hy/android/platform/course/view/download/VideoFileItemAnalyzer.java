/*
 * Runs the analyzer's three steps over video file items. prepare keeps items whose quality lies in
 * the range, filterByType drops the VLC-only type, and sortByFileSize orders what remains by
 * ascending size. The first two steps build new lists. The sort reorders in place the list it
 * receives, which in analyze is the fresh list filterByType just built.
 */
package com.nd.hy.android.platform.course.view.download;

import com.nd.hy.android.platform.course.data.model.VideoFileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks the video files within a quality range (a negative maximum has no bound) that the
 * system player plays (type 2 is a VLC-only format), smallest first.
 */
public class VideoFileItemAnalyzer extends FileItemAnalyzer<VideoFileItem> {
    private static final int VLC_ONLY_TYPE = 2;
    private final int minQuality;
    private final int maxQuality;

    public VideoFileItemAnalyzer(int minQuality, int maxQuality) {
        this.minQuality = minQuality;
        this.maxQuality = maxQuality;
    }

    @Override
    List<VideoFileItem> prepare(List<VideoFileItem> resources) {
        List<VideoFileItem> result = new ArrayList<VideoFileItem>();
        for (VideoFileItem item : resources) {
            // A null quality counts as 0. With minQuality 1 such an item is dropped; with
            // minQuality 0 and maxQuality -1 it is kept.
            int q = item.getQuality() == null ? 0 : item.getQuality();
            if (q >= minQuality && (maxQuality < 0 || q <= maxQuality)) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    List<VideoFileItem> filterByType(List<VideoFileItem> resources) {
        List<VideoFileItem> result = new ArrayList<VideoFileItem>();
        for (VideoFileItem item : resources) {
            // A null type is kept, since it cannot equal 2. The null check must come first,
            // because comparing the Integer with the int constant unboxes it.
            if (item.getType() == null || item.getType() != VLC_ONLY_TYPE) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    List<VideoFileItem> sortByFileSize(List<VideoFileItem> resources) {
        Collections.sort(resources, new Comparator<VideoFileItem>() {
            @Override
            public int compare(VideoFileItem a, VideoFileItem b) {
                // A null size sorts as 0, ahead of any positive size. Comparing the two longs
                // instead of subtracting them keeps a large difference from overflowing when cast
                // to int.
                long x = a.getFileSize() == null ? 0 : a.getFileSize();
                long y = b.getFileSize() == null ? 0 : b.getFileSize();
                return x < y ? -1 : (x == y ? 0 : 1);
            }
        });
        return resources;
    }
}
