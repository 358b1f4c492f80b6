/*
 * Maps a playback error type to one of three actions on a caller-supplied HandleStrategy: retry
 * the same video, reload with fewer candidates, or finish with the error. Most branches also log
 * through LogUtil with the weakly held Context, which may already be cleared, so get() can pass
 * null. Candidates are pruned either on the passed list itself or through a VideoTypeManager built
 * once for the current engine type.
 */
package com.nd.hy.android.video.strategy;

import android.content.Context;

import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.VideoEngineManager;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.tools.LogUtil;
import com.nd.hy.android.video.tools.VideoTypeManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class PlayErrorHandler {
    private WeakReference<Context> contextRef;
    private VideoTypeManager videoTypeManager;

    public PlayErrorHandler(Context context) {
        contextRef = new WeakReference<>(context);
        videoTypeManager = new VideoTypeManager(context, VideoEngineManager.getEngineType());
    }

    /**
     * Does nothing, not even logging, when strategy is null. Transient failures such as network or
     * I/O errors retry the same video, and any type not listed finishes playback.
     */
    public void handleError(ErrorInfo errorInfo, Video playVideo, List<Video> videos, HandleStrategy strategy) {
        if (strategy == null) {
            return;
        }
        switch (errorInfo.getErrorType()) {
            case NETWORK_ERROR:
            case IO_ERROR:
            case MEDIA_PLAYER_DEATH:
            case HW_ACC_ERROR:
                // 重试
                strategy.retryPlay(errorInfo);
                LogUtil.retryPlay(contextRef.get(), playVideo);
                break;
            // Long.parseLong throws NumberFormatException if the extra info is not a number. Every
            // candidate gets a manual last position at that time, and with no break, execution
            // then continues into the UNSUPPORTED_MEDIA case.
            case EARLY_COMPLETE:      //提前结束
                long currentTime = Long.parseLong(errorInfo.getExtraInfo());
                for (Video video : videos) {
                    video.setLastPositionType(Video.LastPositionType.Manual);
                    video.setLastPosition(currentTime);
                }
            case UNSUPPORTED_MEDIA: // 如果换格式能解决的尝试换格式
                handleUnsupportedMedia(errorInfo, playVideo, videos, strategy);
                LogUtil.unsupportedMedia(contextRef.get(), playVideo);
                break;
            case UNDECODE_MEDIA:   //解码失败移除当前视频，播放其它视频
                handleUndecodeMedia(errorInfo, playVideo, videos, strategy);
                LogUtil.undecode(contextRef.get(), playVideo);
                break;
            case SYSTEM_ERROR:
                handleSystemError(errorInfo, playVideo, videos, strategy);
                break;
            default:
                strategy.errorFinish(errorInfo);
                LogUtil.unknown(contextRef.get(), playVideo);
                break;
        }
    }

    /**
     * 处理系统错误：移除当前视频，还有其它视频时重新播放，否则结束播放。
     */
    private void handleSystemError(ErrorInfo errorInfo, Video playVideo, List<Video> videos, HandleStrategy strategy) {
        // Removes the first entry equal to playVideo from the caller's own list. The break right
        // after the removal is needed because continuing the for-each over a modified list would
        // throw ConcurrentModificationException. If nothing matches, the list stays whole.
        for (Video video : videos) {
            if (video.equals(playVideo)) {
                videos.remove(video);
                LogUtil.removeVideo(contextRef.get(), playVideo);
                break;
            }
        }
        // Reloads with what remains: three candidates minus the failed one leaves two. An empty
        // list ends playback instead.
        if (videos.size() > 0) {
            LogUtil.reLoadPlay(contextRef.get(), playVideo);
            strategy.reloadPlay(errorInfo, videos);
        } else {
            strategy.errorFinish(errorInfo);
        }
    }

    /**
     * 不支持的媒体格式，我们认为是视频文件不支持，需要准备下一个格式进行播放。
     */
    private void handleUnsupportedMedia(ErrorInfo errorInfo, Video playVideo, List<Video> videos, HandleStrategy strategy) {
        // A non-empty result from VideoTypeManager, after it drops the failing video's type name,
        // is reloaded. An empty one finishes playback.
        List<Video> ableVideos = videoTypeManager.removeVideoType(playVideo.getType().getTypeName(), videos);
        if (ableVideos.size() > 0) {
            strategy.reloadPlay(errorInfo, ableVideos);
        } else {
            strategy.errorFinish(errorInfo);
        }
    }

    /*解码失败移除当前视频，播放其它视频*/
    private void handleUndecodeMedia(ErrorInfo errorInfo, Video playVideo, List<Video> videos, HandleStrategy strategy) {
        // Uses the same removal and break rule as the system-error path.
        for (Video video : videos) {
            if (video.equals(playVideo)) {
                videos.remove(video);
                LogUtil.removeVideo(contextRef.get(), playVideo);
                break;
            }
        }
        if (videos.size() > 0) {
            LogUtil.reLoadPlay(contextRef.get(), playVideo);
            strategy.reloadPlay(errorInfo, videos);
        } else {
            strategy.errorFinish(errorInfo);
        }
    }

    /**
     * 处理错误信息的后续策略动作
     */
    public interface HandleStrategy {
        /**
         * 发生错误后需要继续播放
         */
        void reloadPlay(ErrorInfo errorInfo, List<Video> videos);

        /**
         * 发生错误后需要再次重试
         */
        void retryPlay(ErrorInfo errorInfo);

        /**
         * 发生错误后需要播放结束
         */
        void errorFinish(ErrorInfo errorInfo);
    }
}
