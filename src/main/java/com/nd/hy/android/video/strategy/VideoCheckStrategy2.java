/*
 * Finds the first usable video in a single list on the RxJava io scheduler. Each candidate with a
 * non-empty URL is checked in list order. An http or https address goes through VideoChecker, and
 * any other value is treated as a local file path that must exist. An ErrorLogException from the
 * remote check becomes an UploadErrorMessage sent to the NotificationService for appId.
 */
package com.nd.hy.android.video.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.hy.nd.android.video.common.log.Logger;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.video.core.NotificationService;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.exception.ErrorLogException;
import com.nd.hy.android.video.tools.LogUtil;
import com.nd.hy.android.video.tools.VideoChecker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class VideoCheckStrategy2 {

    private WeakReference<Context> contextRef;
    private String appId;

    public VideoCheckStrategy2(Context context, String appId) {
        contextRef = new WeakReference(context);
        this.appId = appId;
    }

    /**
     * 检查同一清晰度下可用的视频地址
     *
     * @return 可用的视频地址
     */
    public Observable<Video> getAvailableVideoInSameQuality(List<Video> videos) {
        // Emits the first valid video, or null when none passes. Because of defer, the list is
        // read only after subscription.
        return Observable.defer(() -> justList(videos))
                .subscribeOn(Schedulers.io())
                .map(this::pickValidVideo);
    }

    private static Observable<List<Video>> justList(List<Video> list) {
        return Observable.just(list);
    }

    /**
     * 遍历，直到找到一个可用的视频。
     *
     * @return 第一个可用视频
     */
    private Video pickValidVideo(List<Video> videos) {
        Video availableVideo = null;
        String url;
        for (Video video : videos) {
            url = video.getVideoUrl();
            // Stops at the first match, so later entries are never probed.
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
            // Values without an http or https prefix, such as an absolute file path, are checked
            // with File.exists only.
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
        try {
            // Both ErrorLogException and NullPointerException make the video count as invalid, and
            // only the former is reported.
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
            // Failures while building or sending the report are printed to standard error and
            // otherwise ignored.
            UploadErrorMessage errorMessage = e.getErrorMessage(contextRef.get(), video);
            if (errorMessage != null) {
                NotificationService.get(appId).onVideoError(errorMessage);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }


}
