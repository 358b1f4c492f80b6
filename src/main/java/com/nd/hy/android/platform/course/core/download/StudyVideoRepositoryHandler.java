/*
 * Turns a video repository entry into download resources, loading it the same way as a document.
 * queryResource checks the name, splits the URI into two IDs, blocks for the video from
 * StudyDataManager, stores the video in the repository's extra data and passes it to
 * parseVideoResource. Resources are added in a fixed order: the video file, then the images of the
 * attached document, then subtitles with default ones first, then exercise question lists when
 * exercises are supported. Each resource is tagged with an extra data label naming its kind. The
 * CREATOR restores handlers from Serializable data in a parcel.
 */
package com.nd.hy.android.platform.course.core.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.model.resource.DocumentFileItem;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoFileItem;
import com.nd.hy.android.platform.course.core.model.resource.VideoResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoSubtitleItem;
import com.nd.hy.android.platform.course.core.model.resource.VideoWordRelation;
import com.nd.hy.android.platform.course.core.service.StudyDataManager;
import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 视频资源库实现类
 */
public class StudyVideoRepositoryHandler extends AbsStudyRepositoryHandler {

    /**
     * The repository name this handler accepts, which is the enum constant's name "VIDEO".
     */
    public static final String REPO_NAME = ResourceType.VIDEO.name();

    StudyDataManager mStudyDataManager = new StudyDataManager();

    @Override
    public AbsRepositoryHandler.ResourceCreator queryResource(ResourceRepository resourceRepository, long taskId) throws DownloadException {
        if (resourceRepository.getName() != null && resourceRepository.getName().equals(REPO_NAME)) {
            String[] ids = resourceRepository.getUri().split(",");
            // Blocks until the observable completes and keeps its last video, or null if none was
            // emitted.
            VideoResource videoResource = mStudyDataManager.getVideo(ids[0], ids[1], false).toBlocking().lastOrDefault(null);
            if (videoResource != null) {
                resourceRepository.setExtraData(putExtraData(resourceRepository.getExtraData(), "repoExtraDataVideo", videoResource));
                return parseVideoResource(videoResource);
            }
        }
        // Thrown when the name differs or when no video was loaded.
        throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
    }

    /**
     * 解析视频资源 获取视频文件链接、随课文档图片、字幕以及视频习题
     */
    private ResourceCreator parseVideoResource(VideoResource videoResource) throws DownloadException {

        // A video with no file items yields null rather than an exception, and queryResource
        // returns that null to its caller.
        if (videoResource.getFileItems().isEmpty()) {
            return null;
        }
        ResourceCreator resourceCreator = ResourceCreator.creator();
        AbstractDocumentAnalyzer<VideoFileItem> analyzer = new VideoItemRangeAnalyzer(0, -1);
        String videoUrl = null;
        List<VideoFileItem> result = analyzer.analyze(videoResource.getFileItems());
        if (!result.isEmpty()) {
            VideoFileItem fileItem = result.get(0);
            String defaultHost = "";
            // Only the first analyzed item is used. Its URL list goes to detectUrlValidity with an
            // empty default host, and the URL that call returns becomes the video resource.
            videoUrl = detectUrlValidity(fileItem.getUrls(), defaultHost);
            resourceCreator.addResource(DownloadResource.Builder(videoUrl).extraData("video"));
        }
        if (videoResource.getVideoDocument() != null) {
            Log.d("Handler", "start fetching document");
            DocumentResource documentResource = videoResource.getVideoDocument().getDocumentResource();
            List<DocumentFileItem> fileItems = documentResource.getFileItems();
            for (DocumentFileItem fileItem : fileItems) {
                if (fileItem.getType().equals("image")) {
                    // videoUrl is reused here as the base path of the document images. It is built
                    // from the document's first host and the item's path, with a trailing
                    // separator.
                    videoUrl = documentResource.getHosts().get(0) + File.separator + fileItem.getFilePath() + File.separator;
                    // The split matches the one for plain documents: up to five names carry no
                    // size, while more than five share the item's size evenly, with the remainder
                    // added to the last file.
                    if (fileItem.getFileNames().size() <= 5) {
                        for (Object subPath : fileItem.getFileNames()) {
                            resourceCreator.addResource(DownloadResource.Builder(videoUrl + subPath).extraData("document"));
                        }
                    } else {
                        // The last image is found by the list's current size because the video
                        // resource may come before it. With 1003 bytes over 7 images, the share is
                        // 143, and the last one gets 1003 - 1001 + 143 = 145.
                        long averageSize = fileItem.getFileSize() / fileItem.getFileNames().size();
                        for (Object subPath : fileItem.getFileNames()) {
                            resourceCreator.addResource(DownloadResource.Builder(videoUrl + subPath).fileSize(averageSize).extraData("document"));
                        }
                        // 最后一个文件补齐平均分配后剩余的大小
                        ((DownloadResource) resourceCreator.getResources().get(resourceCreator.getResources().size() - 1))
                                .setFileSize(fileItem.getFileSize() - (fileItem.getFileNames().size() * averageSize) + averageSize);
                    }
                    // Only the first "image" item is downloaded.
                    break;
                }
            }
        }

        if (videoResource.getSubtitleItems() != null && !videoResource.getSubtitleItems().isEmpty()) {
            Log.d("Handler", "start fetching subtitle");
            // Sorts the resource's own subtitle list in place. Collections.sort is stable, so
            // default subtitles move to the front and the rest keep their relative order.
            Collections.sort(videoResource.getSubtitleItems(), new Comparator<VideoSubtitleItem>() {
                @Override
                public int compare(VideoSubtitleItem left, VideoSubtitleItem right) {
                    // Returns 1 when only right is the default, -1 when only left is, and 0
                    // otherwise.
                    return right.isDefault() && !left.isDefault() ? 1 : (left.isDefault() && !right.isDefault() ? -1 : 0);
                }
            });
            for (VideoSubtitleItem subtitle : videoResource.getSubtitleItems()) {
                // Each subtitle is downloaded from its URL and carries its title.
                resourceCreator.addResource(DownloadResource.Builder(subtitle.getUrl()).title(subtitle.getTitle()).extraData("subtitle"));
            }
        }
        // Exercises need both a video word object and exercise support from DownloadHelper.
        if (videoResource.getVideoWord() != null && DownloadHelper.isSupportExercise()) {
            Log.d("Handler", "start fetching questions");
            if (videoResource.getVideoWord().getRelations() != null && !videoResource.getVideoWord().getRelations().isEmpty()) {
                for (VideoWordRelation relation : videoResource.getVideoWord().getRelations()) {
                    // The address of each exercise resource is the relation's question ID list,
                    // serialized to a JSON string by Gson.
                    resourceCreator.addResource(DownloadResource.Builder(new Gson().toJson(relation.getQuestionIds())).extraData("videoExercise"));
                }
            }
        }
        return resourceCreator;
    }


    public static final Parcelable.Creator<StudyVideoRepositoryHandler> CREATOR = new Parcelable.Creator<StudyVideoRepositoryHandler>() {
        @Override
        public StudyVideoRepositoryHandler createFromParcel(Parcel source) {
            return readHandler(source);
        }

        public StudyVideoRepositoryHandler readHandler(Parcel source) {
            // Rebuilds a handler by reading it back as Serializable and casting it to this class.
            StudyVideoRepositoryHandler handler = (StudyVideoRepositoryHandler) source.readSerializable();
            return handler;
        }

        @Override
        public StudyVideoRepositoryHandler[] newArray(int size) {
            return newHandlerArray(size);
        }

        public StudyVideoRepositoryHandler[] newHandlerArray(int size) {
            return new StudyVideoRepositoryHandler[size];
        }
    };
}
