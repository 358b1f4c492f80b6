/*
 * Supplies the video player with playable videos for the current platform resource, taken from
 * either local files or the network. load first reports start. It then uses
 * OfflineVideoResourceGetter when the resource provider has a completed download task; otherwise
 * it queries the resource service for video URLs and then for the video metadata. The metadata
 * step opens the document, exercise and subtitle players before reporting the video list, so the
 * list arrives only after both queries succeed. A failure in either query is reported as a new
 * Exception carrying the original message, posted to the main looper after 100 ms.
 */
package com.nd.hy.android.platform.course.view.player.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.platform.course.data.model.SubtitleItem;
import com.nd.hy.android.platform.course.data.model.VideoFileUrl;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.video.ContentProvider;
import com.nd.hy.android.video.core.listener.OnContentLoadingListener;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Subtitle;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.engine.VideoEngineManager;
import com.nd.hy.android.video.engine.model.EngineType;
import com.nd.hy.android.video.exercise.VideoExercisePlayer;
import com.nd.hy.android.video.plugins.subtitle.SubtitlePlayer;
import com.nd.hy.android.video.plugins.subtitle.SubtitleProvider;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class VideoContentProvider extends ContentProvider {

    /**
     * Selects the player instances through get(appId), as in the offline getter.
     */
    private String appId;

    private ResourceProvider resourceProvider;
    private Context context;

    public VideoContentProvider(String appId, Context context, ResourceProvider resourceProvider) {
        this.appId = appId;
        this.resourceProvider = resourceProvider;
        this.context = context;
    }

    @Override
    public void load(OnContentLoadingListener onContentLoadingListener) {
        loadContent(onContentLoadingListener);
    }

    private void loadContent(final OnContentLoadingListener onContentLoadingListener) {

        // Reported once, before either branch, so the offline getter does not repeat it.
        onContentLoadingListener.onContentLoadingStart();
        DownloadTask task = resourceProvider.getDownloadTask();
        // A missing or unfinished task falls back to the network, even when some files are already
        // stored locally.
        if (task != null && task.isCompleted()) {
            OfflineVideoResourceGetter getter = new OfflineVideoResourceGetter(appId, context, resourceProvider);
            getter.load(onContentLoadingListener, task);
        } else {
            loadFromNetwork(onContentLoadingListener);
        }
    }

    private void loadFromNetwork(final OnContentLoadingListener onContentLoadingListener) {
        resourceProvider.getDataLayer().getResourceService().queryVideoUrl(resourceProvider.getPlatformResource().getResourceId()).subscribe(new Action1<List<VideoFileUrl>>() {
            @Override
            public void call(List<VideoFileUrl> videoFileUrls) {
                handleVideoUrls(videoFileUrls);
            }

            public void handleVideoUrls(List<VideoFileUrl> videoFileUrls) {
                List<Video> videos = new ArrayList<>();
                for (VideoFileUrl videoFileUrl : videoFileUrls) {
                    // With the VLC engine, entries whose type equals 2 are skipped; any other
                    // engine keeps every entry.
                    if (EngineType.VLC != VideoEngineManager.getEngineType() || !videoFileUrl.getType().equals(2)) {
                        // One Video is built per URL, and all URLs of an entry share that entry's
                        // quality.
                        for (String url : videoFileUrl.getUrls()) {
                            Video video = new Video();
                            video.setVideoUrl(url);
                            video.setType(getVideoType(video.getVideoUrl()));
                            video.setVideoId(resourceProvider.getPlatformResource().getResourceId());
                            video.setQuality(Quality.map(videoFileUrl.getQuality()));
                            video.setTitle(resourceProvider.getPlatformResource().getTitle());
                            video.putBoolean("has_next_resource", resourceProvider.getPlatformResource().isHasNextResource());
                            videos.add(video);
                        }
                    }
                }
                // Nested inside the first success handler so the built list is captured and
                // delivered only after this query also succeeds.
                resourceProvider.getDataLayer().getResourceService().queryVideo(resourceProvider.getPlatformResource().getResourceId()).subscribe(new Action1<VideoResource>() {
                    @Override
                    public void call(VideoResource videoResource) {
                        handleVideoResource(videoResource);
                    }

                    public void handleVideoResource(final VideoResource videoResource) {
                        if (videoResource.getLinkDocumentId() > 0) {
                            VideoDocPlayer.get(appId).open(new VideoDocContentProvider(resourceProvider, String.valueOf(videoResource.getLinkDocumentId())));
                        }

                        if (videoResource.getLinkWordId() > 0) {
                            VideoExercisePlayer.get(appId).open(new VideoWordProvider(resourceProvider, String.valueOf(videoResource.getLinkWordId())));
                        }

                        // Opened unconditionally here. load calls back only when the resource has
                        // at least one subtitle, so with none onSubtitleGetFinish is never called.
                        SubtitlePlayer.get(appId).open(context, new SubtitleProvider() {
                            @Override
                            public void load(OnSubtitleGetterListener onSubtitleGetterListener) {
                                List<SubtitleItem> subs = videoResource.getSubtitles();
                                if (subs != null && subs.size() > 0) {
                                    List<Subtitle> items = new ArrayList<>();
                                    for (SubtitleItem subtitleItem : subs) {
                                        Subtitle subtitle = new Subtitle();
                                        subtitle.setTitle(subtitleItem.getTitle());
                                        subtitle.setUrl(subtitleItem.getUrl());
                                        // Default items go to the front; for [A, B(default), C],
                                        // the order becomes [A], then [B, A], then [B, A, C]. With
                                        // several defaults, the last one ends up first.
                                        if (subtitleItem.isDefault()) {
                                            items.add(0, subtitle);
                                        } else {
                                            items.add(subtitle);
                                        }
                                    }
                                    onSubtitleGetterListener.onSubtitleGetFinish(items);
                                }
                            }
                        });

                        onContentLoadingListener.onContentLoadingComplete(videos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleLoadError(throwable);
                    }

                    public void handleLoadError(final Throwable throwable) {
                        // Wraps only the message, so the original exception type and stack trace
                        // are not passed on to the listener.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onContentLoadingListener.onContentLoadingFailed(new Exception(throwable.getMessage()));
                            }
                        }, 100);
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleLoadError(throwable);
            }

            public void handleLoadError(final Throwable throwable) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onContentLoadingListener.onContentLoadingFailed(new Exception(throwable.getMessage()));
                    }
                }, 100);
            }
        });
    }

    /**
     * Checks for each extension either at the end or followed by a query string, testing mp4, then
     * f4v, then mp3. For example, "clip.mp4?t=1" gives Mp4, while "clip.m3u8" matches none and
     * falls back to f4v.
     */
    public static Video.Type getVideoType(String url) {
        if (url.endsWith(".mp4") || url.contains(".mp4?")) {
            return Video.Type.Mp4;
        }

        if (url.endsWith(".f4v") || url.contains(".f4v?")) {
            return Video.Type.f4v;
        }

        if (url.endsWith(".mp3") || url.contains(".mp3?")) {
            return Video.Type.mp3;
        }
        return Video.Type.f4v;
    }
}
