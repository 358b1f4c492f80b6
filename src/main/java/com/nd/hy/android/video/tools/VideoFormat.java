/*
 * Converts between a flat video list and a map of lists keyed by quality, keeping a fixed quality
 * order in the map.
 */
package com.nd.hy.android.video.tools;

import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoFormat {

    /**
     * 将以质量为分类的视频列表，转为统一的视频列表
     *
     * @param playList
     * @return
     */
    public static List<Video> mapToList(Map<Quality, List<Video>> playList) {

        List<Video> result = new ArrayList<>();

        // A null map yields an empty list; videos come out group by group in the map's iteration
        // order.
        if (playList != null) {
            for (Quality key : playList.keySet()) {
                result.addAll(playList.get(key));
            }
        }

        return result;
    }


    /**
     * 将统一的视频列表分类为以质量分类的视频列表
     *
     * @param playList
     * @return
     */
    public static Map<Quality, List<Video>> listToMap(List<Video> playList) {

        // Same default order as the one VideoFilterFactory uses.
        Quality[] qualitySortOrder = new Quality[]{
                Quality.Standard,
                Quality.Smooth,
                Quality.HD,
                Quality.Low,
                Quality.SD
        };

        return listToMap(qualitySortOrder, playList);
    }

    /**
     * 将统一的视频列表分类为以质量分类的视频列表
     *
     * @param order    分类的排序
     * @param playList
     * @return
     */
    public static Map<Quality, List<Video>> listToMap(Quality[] order, List<Video> playList) {

        // A LinkedHashMap keeps qualities in the given order; qualities with no videos get no key,
        // and videos whose quality is not in the order are dropped.
        Map<Quality, List<Video>> result = new LinkedHashMap<>();

        List<Video> temp;

        for (Quality quality : order) {
            temp = filterByQuality(playList, quality);
            if (temp != null && temp.size() > 0) {
                result.put(quality, temp);
            }
        }

        return result;
    }

    /**
     * 根据视频质量过滤视频列表
     *
     * @param playList
     * @param quality
     * @return
     */
    private static List<Video> filterByQuality(List<Video> playList, Quality quality) {

        List<Video> result = new ArrayList<>();

        // Keeps list order within a quality: with order [HD, SD], the list SD x, HD y, SD z maps
        // to HD: [y], SD: [x, z].
        for (Video video : playList) {
            if (video.getQuality() == quality) {
                result.add(video);
            }
        }

        return result;
    }
}
