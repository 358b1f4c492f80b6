/*
 * Builds the player content for a completed download task from local files alone. loadContent
 * reads the video metadata from the first repository's extra JSON to learn the linked document and
 * exercise ids. It then sorts each downloaded resource by its extra-data tag into videos, pages of
 * a single image document, or subtitles. The document, exercise and subtitle players are opened
 * with providers that answer from this local data, each video path is passed to
 * FileCryptHelper.decode, and the video list goes to the loading listener last. The four private
 * getters share one pattern: parse the repository JSON, pull one key, map it with the shared
 * Jackson mapper, and return null on any failure.
 */
package com.nd.hy.android.platform.course.view.player.video;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.platform.course.data.model.DocRelation;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.data.model.VideoWord;
import com.nd.hy.android.platform.course.data.model.WordRelation;
import com.nd.hy.android.platform.course.data.model.deprecated.VideoResourceV2;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.player.FileCryptHelper;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;
import com.nd.hy.android.video.core.listener.OnContentLoadingListener;
import com.nd.hy.android.video.core.model.HwAcceleration;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Subtitle;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.doc.model.VideoDocPage;
import com.nd.hy.android.video.exercise.VideoExercisePlayer;
import com.nd.hy.android.video.exercise.VideoExerciseProvider;
import com.nd.hy.android.video.exercise.mode.VideoExercise;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;
import com.nd.hy.android.video.plugins.subtitle.SubtitlePlayer;
import com.nd.hy.android.video.plugins.subtitle.SubtitleProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineVideoResourceGetter {

    /**
     * Extra key set to true on every video built here, marking its URL as a local path.
     */
    public static final String IS_LOCAL_FILE = "isLocalFile";

    /**
     * Selects the player instances through get(appId) for the document, exercise and subtitle
     * players.
     */
    private String appId;

    private ResourceProvider resourceProvider;
    private Context context;

    public OfflineVideoResourceGetter(String appId, Context context, ResourceProvider resourceProvider) {
        this.appId = appId;
        this.resourceProvider = resourceProvider;
        this.context = context;
    }

    /**
     * Does not call onContentLoadingStart; VideoContentProvider does that before choosing this
     * offline path.
     */
    public void load(OnContentLoadingListener onContentLoadingListener, DownloadTask task) {
        loadContent(onContentLoadingListener, task);
    }

    private void loadContent(OnContentLoadingListener onContentLoadingListener, DownloadTask downloadTask) {
        List<DownloadResource> resources = downloadTask.getResources();
        // An empty resource list skips all players and reports failure with the message "not found
        // resource!".
        if (resources.size() > 0) {
            // Zero means no link, and the later checks for values above zero leave the matching
            // player unopened.
            int linkDocumentId = 0, linkWordId = 0;
            VideoResource videoResource = getVideoResource(downloadTask);
            if (videoResource != null) {
                if (videoResource != null && videoResource.getLinkDocumentId() != null) {
                    linkDocumentId = videoResource.getLinkDocumentId();
                }
                if (videoResource != null && videoResource.getLinkWordId() != null) {
                    linkWordId = videoResource.getLinkWordId();
                }
            } else {
                //如果VideoResource没有创建成功的话，尝试从VideoResourceV2中获取文档和习题信息
                Log.e("OfflineVideoGetter", "VideoResource is not found, try to get VideoResourceV2");
                // Reads the same "repoExtraDataVideo" JSON as getVideoResource, only mapped to the
                // other class.
                VideoResourceV2 videoResourceV2 = getVideoResourceV2(downloadTask);
                if (videoResourceV2 != null && videoResourceV2.getLinkDocumentId() != null) {
                    linkDocumentId = videoResourceV2.getLinkDocumentId();
                }
                if (videoResourceV2 != null && videoResourceV2.getLinkWordId() != null) {
                    linkWordId = videoResourceV2.getLinkWordId();
                }
            }
            List<Video> videos = new ArrayList<>();
            Document document = null;
            List<Subtitle> subs = null;
            for (DownloadResource downloadResource : resources) {
                // Each resource needs non-null extra data; tags other than "video", "document" and
                // "subtitle" are ignored.
                if (downloadResource.getExtraData().equals("video")) {
                    Video video = new Video();
                    video.setVideoUrl(downloadResource.getLocalPath());
                    // Every video gets the id, title and next-resource flag of the one platform
                    // resource, and a single Standard quality.
                    video.setVideoId(resourceProvider.getPlatformResource().getResourceId());
                    video.setQuality(Quality.Standard);
                    // The type is taken from the resource URI rather than the local path, through
                    // the same extension check the network path uses.
                    video.setType(VideoContentProvider.getVideoType(downloadResource.getUri()));
                    video.setTitle(resourceProvider.getPlatformResource().getTitle());
                    video.setHwAcceleration(HwAcceleration.HW_ACCELERATION_DECODING);
                    video.putBoolean("has_next_resource", resourceProvider.getPlatformResource().isHasNextResource());

                    video.putBoolean(IS_LOCAL_FILE, true);
                    videos.add(video);
                }

                if (downloadResource.getExtraData().equals("document")) {
                    // The first document resource supplies the title, and later ones only add
                    // pages. Pages keep resource order, which the relation durations are matched
                    // against by index.
                    if (document == null) {
                        document = new Document(downloadResource.getTitle());
                        document.setId(resourceProvider.getPlatformResource().getResourceId());
                        document.setDocType(Document.Type.IMAGE);
                    }
                    VideoDocPage videoDocPage = new VideoDocPage();
                    videoDocPage.setPageUrl(downloadResource.getLocalPath());
                    document.addPage(videoDocPage);
                }
                if (downloadResource.getExtraData().equals("subtitle")) {
                    if (subs == null) {
                        subs = new ArrayList<>();
                    }
                    Subtitle subtitle = new Subtitle();
                    subtitle.setTitle(downloadResource.getTitle());
                    subtitle.setLocalUrl(downloadResource.getLocalPath());
                    subs.add(subtitle);
                }

            }

            // The document player opens only when a document id is linked and at least one
            // document page was downloaded.
            if (linkDocumentId > 0 && document != null) {
                final VideoDocRelation videoDocRelation = getVideoDocRelation(downloadTask);
                // Effectively final copy so the anonymous provider can capture it.
                final Document finalDocument = document;
                VideoDocPlayer.get(appId).open(new ContentProvider() {
                    @Override
                    public void load(OnDocLoadingListener onDocLoadingListener) {
                        List<Page> pageList = finalDocument.getPageList();
                        List<DocRelation> docRelationList = videoDocRelation != null ? videoDocRelation.getRelations() : null;
                        // Durations pair with pages by index only when the counts match; for
                        // example, 3 pages and 3 relations give page i the duration of relation i.
                        // Any mismatch, or a null relation, sets every page to Integer.MAX_VALUE.
                        if (docRelationList != null && docRelationList.size() == pageList.size()) {
                            for (int i = 0; i < pageList.size(); i++) {
                                VideoDocPage videoDocPage = (VideoDocPage) pageList.get(i);
                                videoDocPage.setDuration(docRelationList.get(i).getDuration());
                            }
                        } else {
                            Log.e("VideoDoc", "VideoDocRelation's size does not equal to document's size");
                            for (int i = 0; i < pageList.size(); i++) {
                                VideoDocPage videoDocPage = (VideoDocPage) pageList.get(i);
                                videoDocPage.setDuration(Integer.MAX_VALUE);
                            }
                        }
                        onDocLoadingListener.onDocLoadingComplete(finalDocument);
                    }
                });
            }

            // Unlike the document, no local file check is needed, because the exercise data comes
            // only from the repository JSON.
            if (linkWordId > 0) {
                VideoExercisePlayer.get(appId).open(new VideoExerciseProvider() {
                    @Override
                    public void load(OnVideoExerciseLoadListener onVideoExerciseLoadListener) {
                        // Parsed only when the player asks for it. If it is null or has no
                        // relations, onLoadComplete is not called.
                        VideoWord videoWord = getVideoWord(downloadTask);
                        if (videoWord != null) {
                            List<WordRelation> wordRelations = videoWord.getWordRelations();
                            if (wordRelations != null && wordRelations.size() > 0) {
                                VideoExercise videoExercise = new VideoExercise();
                                for (int i = 0; i < wordRelations.size(); i++) {
                                    WordRelation wordRelation = wordRelations.get(i);
                                    VideoQuestion videoQuestion = new VideoQuestion();
                                    // Each relation becomes one question that holds all of its
                                    // ids, appears at the relation's duration and is marked
                                    // answered.
                                    for (Integer questionId : wordRelation.getQuestionIds()) {
                                        videoQuestion.addQuestionId(questionId);
                                    }
                                    videoQuestion.setQuestionInTime(wordRelation.getDuration());
                                    videoQuestion.setIsAnswered(true);
                                    videoExercise.addVideoQuestions(videoQuestion);
                                }
                                onVideoExerciseLoadListener.onLoadComplete(videoExercise);
                            }
                        }
                    }
                });
            }

            // The subtitle player is opened only when at least one subtitle file was downloaded.
            if (subs != null && !subs.isEmpty()) {
                final List<Subtitle> finalSubs = subs;
                SubtitlePlayer.get(appId).open(context, new SubtitleProvider() {
                    @Override
                    public void load(OnSubtitleGetterListener onSubtitleGetterListener) {
                        onSubtitleGetterListener.onSubtitleGetFinish(finalSubs);
                    }
                });
            }

            // Runs after the players are opened and before the list is delivered, so each video
            // path has gone through decode before playback can start.
            for (Video video : videos) {
                FileCryptHelper.decode(video.getVideoUrl());
            }
            onContentLoadingListener.onContentLoadingComplete(videos);
        } else {
            onContentLoadingListener.onContentLoadingFailed(new Exception("not found resource!"));
        }
    }


    /**
     * Requires at least one repository, because get(0) is read outside the try. A missing key
     * raises JSONException from get, and mapping errors are IOException subclasses; each prints
     * its trace and yields null, which makes loadContent try VideoResourceV2.
     */
    private VideoResource getVideoResource(DownloadTask task) {
        List<ResourceRepository> resourceRepositories = task.getRepositories();
        ResourceRepository resourceRepository = resourceRepositories.get(0);
        try {
            JSONObject extraData = new JSONObject(resourceRepository.getExtraData());
            String videoResourceStr = extraData.get("repoExtraDataVideo").toString();
            return DownloadHelper.getMapperInstance().readValue(videoResourceStr, VideoResource.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same source key as getVideoResource; only the target class differs.
     */
    private VideoResourceV2 getVideoResourceV2(DownloadTask task) {
        List<ResourceRepository> resourceRepositories = task.getRepositories();
        ResourceRepository resourceRepository = resourceRepositories.get(0);
        try {
            JSONObject extraData = new JSONObject(resourceRepository.getExtraData());
            String videoResourceStr = extraData.get("repoExtraDataVideo").toString();
            return DownloadHelper.getMapperInstance().readValue(videoResourceStr, VideoResourceV2.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads "repoExtraDataVideoRelation"; a null result makes the document provider give every
     * page Integer.MAX_VALUE.
     */
    private VideoDocRelation getVideoDocRelation(DownloadTask task) {
        List<ResourceRepository> resourceRepositories = task.getRepositories();
        ResourceRepository resourceRepository = resourceRepositories.get(0);
        try {
            JSONObject extraData = new JSONObject(resourceRepository.getExtraData());
            String videoResourceStr = extraData.get("repoExtraDataVideoRelation").toString();
            return DownloadHelper.getMapperInstance().readValue(videoResourceStr, VideoDocRelation.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads "repoExtraDataVideoWord"; a null result leaves the exercise player without a
     * completion call.
     */
    private VideoWord getVideoWord(DownloadTask task) {
        List<ResourceRepository> resourceRepositories = task.getRepositories();
        ResourceRepository resourceRepository = resourceRepositories.get(0);
        try {
            JSONObject extraData = new JSONObject(resourceRepository.getExtraData());
            String videoResourceStr = extraData.get("repoExtraDataVideoWord").toString();
            return DownloadHelper.getMapperInstance().readValue(videoResourceStr, VideoWord.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
