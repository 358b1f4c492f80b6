/*
 * Turns a flat play list into groups by quality, then drops or reorders each group's videos to
 * suit the chosen playback engine. The quality order fixes the map's iteration order. The sort
 * comparators move the preferred container format to the front of each group.
 */
package com.nd.hy.android.video.tools;

import android.content.Context;

import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.model.EngineType;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class VideoFilterFactory {

    /**
     * Groups appear in this order in the returned map; videos with any other quality are left out.
     */
    private Quality[] qualityOrder = new Quality[]{
            Quality.Standard,
            Quality.Smooth,
            Quality.HD,
            Quality.Low,
            Quality.SD
    };


    /**
     * 过滤不可用的视频列表
     *
     * @param context
     * @param engineType
     * @param playList
     * @return
     */
    public Map<Quality, List<Video>> filterVideos(Context context, EngineType engineType, List<Video> playList){
        // 分析视频列表的type
        VideoTypeUtil.videoType(playList);

        // 格式化成视频排序的列表
        Map<Quality, List<Video>> qualityVideos =
                VideoFormat.listToMap(qualityOrder, playList);

        // 分类
        for(Quality key : qualityVideos.keySet()){
            // Replacing the value of an existing key is not a structural change to the
            // LinkedHashMap, so the key iteration continues.
            qualityVideos.put(key, filterByEngine(context, engineType, qualityVideos.get(key)));
        }

        return qualityVideos;
    }

    /**
     * 根据播放引擎过滤视频列表
     *
     * @param context
     * @param engineType
     * @param videos
     * @return
     */
    private List<Video> filterByEngine(Context context, EngineType engineType, List<Video> videos) {
        switch (engineType) {
            case ORIGINAL:
                VideoTypeManager videoTypeManager = new VideoTypeManager(context, engineType);

                // f4v is removed when the device is on the system player's exclusion list or when
                // f4v is missing from the persisted supported types for this engine.
                if (OriginalSpecialDevice.isDeviceNotSupportF4vForOriginal()
                    || !videoTypeManager.isSupportVideoType(Video.Type.f4v.getTypeName())) {

                    // Returns a new list without f4v entries, which replaces the group's list.
                    videos = videoTypeManager.removeVideoTypeFromPlayList(Video.Type.f4v.getTypeName(), videos);

                    sortVideosWithoutF4v(videos);

                } else {
                    sortVideos(videos);
                }
                break;

            case VLC:
            case VLC_NEW:
                // 按正序排序
                sortVideos(videos);

                break;

            // Other engines keep each group unchanged, in play-list order.
            default:
                break;
        }
        return videos;
    }

    /**
     * 对视频列表按格式正排序
     *
     * @param video
     */
    private void sortVideos(List<Video> video) {

        // Sorts in place; Collections.sort is stable, so videos the comparator rates as equal keep
        // their order.
        Collections.sort(video, VideoFilterFactory::compareF4v);
    }

    /**
     * 正排序f4v的比较
     *
     * @param videoItem
     * @param compareItem
     * @return
     */
    static int compareF4v(Video videoItem, Video compareItem) {
        // Returns -1 to put f4v before other formats and flv before formats other than flv, and
        // returns 1 to put flv after f4v.
        if (videoItem.getType().equals(Video.Type.f4v)
                && !compareItem.getType().equals(Video.Type.f4v)) {
            return -1;
        } else if (videoItem.getType().equals(Video.Type.flv)
                && compareItem.getType().equals(Video.Type.f4v)) {
            return 1;
        } else if (videoItem.getType().equals(Video.Type.flv)
                && !compareItem.getType().equals(Video.Type.flv)) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * 对已去除f4v的视频列表按格式正排序
     *
     * @param video
     */
    private void sortVideosWithoutF4v(List<Video> video) {

        Collections.sort(video, VideoFilterFactory::compareMp4);
    }

    /**
     * 正排序mp4的比较
     *
     * @param videoItem
     * @param compareItem
     * @return
     */
    static int compareMp4(Video videoItem, Video compareItem) {

        // Moves Mp4 ahead of every other type; for example, [flv A, Mp4, flv B] sorts to [Mp4, flv
        // A, flv B].
        if (videoItem.getType().equals(Video.Type.Mp4)
                && !compareItem.getType().equals(Video.Type.Mp4)) {
            return -1;
        } else if (!videoItem.getType().equals(Video.Type.Mp4)
                && compareItem.getType().equals(Video.Type.Mp4)) {
            return 1;
        } else {
            return 0;
        }
    }
}
