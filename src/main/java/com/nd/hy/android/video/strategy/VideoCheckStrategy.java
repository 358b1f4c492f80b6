/*
 * Chooses playable videos from candidates grouped by quality, and runs every check on the RxJava
 * io scheduler through deferred observables. A video counts as valid when its URL is non-empty and
 * either an http or https address passes VideoChecker or a local path names an existing file. The
 * public methods differ in scope: the first valid video across all qualities, one valid video per
 * quality after a failed one is dropped, or the first valid video in a single list. checkFlags
 * decides whether checking is wanted and whether the per-quality pass checks or only flattens.
 */
package com.nd.hy.android.video.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.hy.nd.android.video.common.log.Logger;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.video.core.NotificationService;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.exception.ErrorLogException;
import com.nd.hy.android.video.tools.LogUtil;
import com.nd.hy.android.video.tools.VideoChecker;
import com.nd.hy.android.video.tools.VideoFormat;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 检查策略
 */
public class VideoCheckStrategy {
    /**  不进行检查 */
    public static final int NO_CHECK = 0;

    /**  检查可用 */
    public static final int CHECK_FIRST_VALID = 1;

    /**  检查其它视频的可用性 */
    public static final int CHECK_OTHER_IN_BUFFER = 2;

    /**  切换质量时检查 */
    public static final int CHECK_IN_CHANGE_QUALITY = 4;

    /**  检查失效时，删除此条记录 */
    public static final int DELETE_CHECK_INVALID = 8;

    private WeakReference<Context> contextRef;
    private String appId;
    /**
     * A bit set built from the constants above. The two-argument constructor sets 1 | 2 = 3, so
     * both isNeedCheck and the per-quality check are on.
     */
    private int checkFlags;

    public VideoCheckStrategy(Context context, String appId, int checkFlags) {
        contextRef = new WeakReference(context);
        this.appId = appId;
        this.checkFlags = checkFlags;
    }

    public VideoCheckStrategy(Context context, String appId) {
        contextRef = new WeakReference(context);
        this.appId = appId;
        checkFlags = CHECK_FIRST_VALID | CHECK_OTHER_IN_BUFFER;
    }

    public boolean isNeedCheck() {
        // Only the CHECK_FIRST_VALID bit matters here: flags 3 give 3 & 1 = 1, so true, and flags
        // 4 give 0, so false.
        return (checkFlags & CHECK_FIRST_VALID) > 0;
    }

    /**
     * 检查并返回第一个可用的视频
     */
    public Observable<Video> checkFirstVideo(final Map<Quality, List<Video>> qualityListMap) {
        // defer waits until subscription to read the map, so the network and file checks run on
        // the io thread. If nothing is valid, the mapped value is null.
        return Observable.defer(() -> justQualityMap(qualityListMap))
                .map(_qualityListMap -> pickFirstAvailable(qualityListMap, _qualityListMap))
                .subscribeOn(Schedulers.io());
    }

    private static Observable<Map<Quality, List<Video>>> justQualityMap(Map<Quality, List<Video>> qualityListMap) {
        return Observable.just(qualityListMap);
    }

    /**
     * 查找第一个可用的视频
     *
     * @param destQualityListMap 质量对应的视频
     * @param qualityListMap     未使用
     * @return 第一个可用的视频
     */
    private Video pickFirstAvailable(Map<Quality, List<Video>> destQualityListMap,
                                     Map<Quality, List<Video>> qualityListMap) {
        // The second argument is ignored, and the map passed to checkFirstVideo is searched
        // directly.
        return pickAvailableVideo(destQualityListMap);
    }

    /**
     * 移除指定视频后检查其它视频是否可用
     */
    public Observable<List<Video>> checkOtherVideo(Video video, final Map<Quality, List<Video>> qualityListMap) {
        // The removal changes the caller's list before the selection runs, so the failed video
        // stays out of later calls too.
        return Observable.defer(() -> justVideoMap(qualityListMap))
                .doOnNext(qualityListMap1 -> removeVideo(video, qualityListMap1)).map(this::selectAvailableVideos)
                .subscribeOn(Schedulers.io());
    }

    private static Observable<Map<Quality, List<Video>>> justVideoMap(Map<Quality, List<Video>> qualityListMap) {
        return Observable.just(qualityListMap);
    }


    /**
     * 移除指定video
     */
    private void removeVideo(Video video, Map<Quality, List<Video>> qualityListMap) {
        removeVideoFromQuality(video, qualityListMap);
    }

    /**
     * 选择全部有效
     */
    private List<Video> selectAvailableVideos(Map<Quality, List<Video>> qualityListMap) {
        // With CHECK_OTHER_IN_BUFFER set, each quality is checked and adds at most one video.
        // Otherwise every remaining video is returned unchecked via VideoFormat.mapToList.
        return (checkFlags & CHECK_OTHER_IN_BUFFER) > 0 ? collectAvailableVideos(qualityListMap)
                : VideoFormat.mapToList(qualityListMap);
    }

    /**
     * 检查同质量视频的测试可用性
     */
    public Observable<Video> checkFirstValidVideoInSameQuality(List<Video> videos2) {
        // subscribeOn applies to the whole chain wherever it is placed, so pickValidVideo still
        // runs on the io scheduler.
        return Observable.defer(() -> justList(videos2)).subscribeOn(Schedulers.io()).map(this::pickValidVideo);
    }

    private static Observable<List<Video>> justList(List<Video> list) {
        return Observable.just(list);
    }

    /**
     * 查找第一个可用的视频
     */
    private Video pickAvailableVideo(Map<Quality, List<Video>> qualityListHashMap) {
        Video availableVideo = null;
        // Qualities are visited in the map's key order. The first quality that yields a valid
        // video wins, and null is returned if none does.
        for (Quality quality : qualityListHashMap.keySet()) {
            List<Video> videos = qualityListHashMap.get(quality);
            availableVideo = pickValidVideo(videos);
            if (availableVideo != null) {
                break;
            }
        }
        return availableVideo;
    }

    /**
     * 移除存入视频质量列表中的视频
     */
    private void removeVideoFromQuality(Video removeVideo, Map<Quality, List<Video>> qualityListHashMap) {
        for (Quality currentQuality : qualityListHashMap.keySet()) {
            // Matches the key to the video's quality by reference (==), removes the video only
            // from that list, and stops after the first matching key.
            if (removeVideo.getQuality() == currentQuality) {
                List<Video> videos = qualityListHashMap.get(currentQuality);
                videos.remove(removeVideo);
                break;
            }
        }
    }

    /**
     * 每个质量选出一个可用的视频
     */
    private List<Video> collectAvailableVideos(Map<Quality, List<Video>> srcQualityMap) {
        List<Video> availableVideos = new ArrayList<>();
        Video availableVideo = null;
        for (Quality quality : srcQualityMap.keySet()) {
            List<Video> videos = srcQualityMap.get(quality);
            availableVideo = pickValidVideo(videos);
            if (availableVideo != null) {
                availableVideos.add(availableVideo);
            }
        }
        return availableVideos;
    }

    /**
     * 遍历，直到找到一个可用的视频。
     * 目前检查规则为：
     * - 本地文件存在性
     * - 远程地址检查
     */
    private Video pickValidVideo(List<Video> videos) {
        Video availableVideo = null;
        String url;
        for (Video video : videos) {
            url = video.getVideoUrl();
            // Returns the first video whose URL is non-empty and passes isVideoValid, so later
            // entries are never probed.
            if (!TextUtils.isEmpty(url) && isVideoValid(video)) {
                availableVideo = video;
                break;
            }
        }
        return availableVideo;
    }

    /**
     * 检查视频是否有效
     */
    private boolean isVideoValid(Video video) {
        LogUtil.checkVideoStart(contextRef.get(), video);
        boolean isValidity = false;
        String url = video.getVideoUrl();
        if (!TextUtils.isEmpty(url)) {
            LogUtil.showDebugLog(this, "video checking : " + url);
            // Only the http and https prefixes are probed remotely. Any other value, including
            // other schemes, is treated as a file path.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                isValidity = checkRemoteVideo(video);
            } else {
                File videoFile = new File(url);
                isValidity = isLocalVideoValid(videoFile);
            }
        }
        LogUtil.checkVideoEnd(contextRef.get(), video, isValidity);
        return isValidity;
    }

    /**
     * 检查远程视频是否可用
     */
    private boolean checkRemoteVideo(Video video) {
        // An ErrorLogException is forwarded to the notifier for appId, and a NullPointerException
        // is only logged. Both count as invalid.
        try {
            return VideoChecker.check(video.getVideoUrl());
        } catch (ErrorLogException e) {
            reportVideoError(video, e);
        } catch (NullPointerException e) {
            Logger.printStackTrace(e);
        }
        return false;
    }

    /**
     * 检查文件存在
     */
    private boolean isLocalVideoValid(File videoFile) {
        return videoFile.exists();
    }

    private void reportVideoError(Video video, ErrorLogException e) {
        try {
            // Any exception while building or sending the report is logged and swallowed, so the
            // check still returns false normally.
            UploadErrorMessage errorMessage = e.getErrorMessage(contextRef.get(), video);
            if (errorMessage != null) {
                NotificationService.get(appId).onVideoError(errorMessage);
            }
        } catch (Exception ignore) {
            Logger.printStackTrace(ignore);
        }
    }
}
