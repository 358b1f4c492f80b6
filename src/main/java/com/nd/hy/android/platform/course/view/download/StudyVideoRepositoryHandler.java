/*
 * Builds the download list for one video repository. queryResource checks the repository name,
 * blocks on the course data service for the video record and its playable URLs, and hands both to
 * createResourceCreator. That method adds one video entry, then document pages when a linked
 * document exists, then subtitle files with defaults first, then question-id entries when
 * exercises are supported. Each fetched record is also serialized into the repository's extra-data
 * JSON under its own key through appendExtraData. Every call reads the repository's current extra
 * data again, so the keys build up across calls.
 */
package com.nd.hy.android.platform.course.view.download;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.platform.course.data.model.DocFileItem;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.model.SubtitleItem;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.data.model.VideoFileItem;
import com.nd.hy.android.platform.course.data.model.VideoFileUrl;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.data.model.VideoWord;
import com.nd.hy.android.platform.course.data.model.WordRelation;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.inject.AppComponent;
import com.nd.hy.android.platform.course.view.model.ResourceType;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>视频下载处理器</strong> <br>
 * 下载视频文件、字幕文件、教辅文件(可能多个)及视频关联的题目<br>
 */
public class StudyVideoRepositoryHandler extends AbsStudyRepositoryHandler {
    /**
     * Holds the enum constant's name; queryResource rejects any repository whose name differs from
     * it.
     */
    public static final String REPO_NAME = ResourceType.VIDEO.name();

    /**
     * Package-visible so the members injector in this package can assign it; it stays null until
     * the constructor's inject call has run.
     */
    @Inject
    CourseDataLayer courseDataLayer;

    public StudyVideoRepositoryHandler() {
        // Fills courseDataLayer from the shared component, and every query below depends on it.
        AppComponent.Instance.get().inject(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ResourceCreator queryResource(ResourceRepository repository, long repositoryId) throws
        DownloadException {
        // A null name is rejected the same way as a different name, both with the repository-error
        // code.
        if (repository.getName() == null || !repository.getName().equals(REPO_NAME)) {
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
        // toBlocking().first() holds the calling thread until the first item arrives, and throws
        // if the observable completes without emitting one.
        VideoResource mVideoResource = courseDataLayer.getResourceService()
                                                      .queryVideo(repository.getUri())
                                                      .toBlocking()
                                                      .first();
        // The URL list is fetched separately from the video record and is used only to find the
        // address matching the chosen file's type and quality.
        List<VideoFileUrl> videoFileUrls = courseDataLayer.getResourceService()
                                                        .queryVideoUrl(repository.getUri())
                                                        .toBlocking()
                                                        .first();

        // Stays null when no video record comes back, and that null is what the caller receives.
        ResourceCreator resourceCreator = null;
        if (mVideoResource != null) {
            // The video record is written to extra data before the list is built, so it is stored
            // even when the record has no files and null is returned.
            repository.setExtraData(appendExtraData(repository.getExtraData(),
                "repoExtraDataVideo",
                mVideoResource));
            resourceCreator = createResourceCreator(repository, mVideoResource, videoFileUrls);
        }
        return resourceCreator;
    }

    /**
     * 获取视频资源数据
     *
     * @param videoResource 视频资源信息
     * @return ResourceCreator
     */
    @SuppressWarnings("unchecked")
    private ResourceCreator createResourceCreator(ResourceRepository repository,
            VideoResource videoResource, List<VideoFileUrl> videoFileUrls) throws DownloadException {
        // Null is returned when the video has no files, and then no document, subtitle or exercise
        // entry is added either.
        ResourceCreator resourceCreator = null;
        if (!videoResource.getFiles().isEmpty()) {
            resourceCreator = ResourceCreator.creator();
            // 获取视频
            FileItemAnalyzer<VideoFileItem> videoAnalyzer = new VideoFileItemAnalyzer(0, -1);
            // Only the first analyzed item is used; an empty result skips the video entry, but the
            // document, subtitle and exercise sections still run.
            List<VideoFileItem> videoFileItems = videoAnalyzer.analyze(videoResource.getFiles());
            if (!videoFileItems.isEmpty()) {
                VideoFileItem videoFileItem = videoFileItems.get(0);
                // The first URL record whose type and quality both equal the chosen item's is
                // used, and the loop stops there; with no match, no video entry is added.
                for (VideoFileUrl videoFileUrl : videoFileUrls) {
                    if (videoFileUrl.getType().equals(videoFileItem.getType()) && videoFileUrl.getQuality().equals(videoFileItem.getQuality())) {
                        String videoUrl = detectUrlValidity(videoFileUrl.getUrls(), "");
                        resourceCreator.addResource(videoUrl, null, "video");
                        break;
                    }
                }
            }

            //获取教辅
            if (videoResource.getLinkDocumentId().intValue() > 0) {
                Log.d("Handler", "start fetching document");
                DocumentResource mDocumentResource = courseDataLayer.getResourceService()
                                                                    .queryDocument(
                                                                        String.valueOf(
                                                                            videoResource.getLinkDocumentId()))
                                                                    .toBlocking()
                                                                    .first();
                // The document record is stored before its files are analyzed, so this key is
                // present even when no page URL gets added.
                repository.setExtraData(appendExtraData(repository.getExtraData(),
                    "repoExtraDataVideoDoc",
                    mDocumentResource));

                FileItemAnalyzer<DocFileItem> docAnalyzer = new DocumentAnalyzer(
                    DownloadHelper.getVideoDocType());
                List<DocFileItem> docFileItems = docAnalyzer.analyze(mDocumentResource.getFiles());
                if (!docFileItems.isEmpty()) {
                    DocFileItem docFileItem = docFileItems.get(0);
                    // The host is chosen from the document's host list using the first page's
                    // relative path; each page URL is then host, path, separator and file name.
                    String host = detectUrlValidity(mDocumentResource.getHosts(),
                        docFileItem.getPath() + File.separator + docFileItem.getFileNames().get(0));
                    String baseUrl = host + docFileItem.getPath() + File.separator;
                    // Five names or fewer are added without a size; with more, each page gets an
                    // estimated size, so the sizes add up to the document's file size.
                    if (docFileItem.getFileNames().size() <= 5) {
                        for (Object docName : docFileItem.getFileNames()) {
                            resourceCreator.addResource(baseUrl + docName, null, "document");
                        }
                    } else {
                        // Integer division drops the remainder: a file size of 1003 spread over 6
                        // names gives 167 for each page.
                        long averageFileSize = docFileItem.getFileSize()
                                                          .intValue() / docFileItem.getFileNames()
                                                                                   .size();
                        for (Object docName : docFileItem.getFileNames()) {
                            resourceCreator.addResource(baseUrl + docName,
                                null,
                                averageFileSize,
                                "document");
                        }
                        // The last element of the creator's list is the last page added just
                        // above, since nothing else is appended in between.
                        List<DownloadResource> downloadResourceList = resourceCreator.getResources();
                        // The last entry added is given the remainder on top of the
                        // average. With the numbers above, 1003 - 6*167 + 167 = 168.
                        DownloadResource downloadResource = downloadResourceList.get(
                            downloadResourceList.size() - 1);
                        long fileSize = docFileItem.getFileSize()
                                                   .intValue() - docFileItem.getFileNames()
                                                                            .size() * averageFileSize + averageFileSize;
                        downloadResource.setFileSize(fileSize);
                    }
                }

                // Fetched only inside the linked-document branch, and written to extra data only
                // when it is non-null.
                VideoDocRelation videoDocRelation = courseDataLayer.getResourceService()
                                                      .queryVideoRelatedDoc(repository.getUri())
                                                      .toBlocking()
                                                      .first();
                if (videoDocRelation != null) {
                    repository.setExtraData(appendExtraData(repository.getExtraData(),
                        "repoExtraDataVideoRelation",
                        videoDocRelation));
                }
            }
            // 获取字幕
            if (videoResource.getSubtitles() != null && !videoResource.getSubtitles().isEmpty()) {
                Log.d("Handler", "start fetching subtitle");
                // Default subtitles are moved ahead of the others, and the list held by the record
                // is sorted in place; Collections.sort is stable, so order within each group is
                // kept.
                Collections.sort(videoResource.getSubtitles(), new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareSubtitles((SubtitleItem) o1, (SubtitleItem) o2);
                    }

                    public int compareSubtitles(SubtitleItem subtitleItem1,
                            SubtitleItem subtitleItem2) {
                        // A positive result when only the second item is a default puts that item
                        // first; two defaults, or two non-defaults, compare as equal.
                        if (subtitleItem2.isDefault() && !subtitleItem1.isDefault()) {
                            return 1;
                        }
                        if (subtitleItem1.isDefault() && !subtitleItem2.isDefault()) {
                            return -1;
                        }
                        return 0;
                    }
                });
                // Each subtitle is added in the sorted order, with its title passed as the second
                // argument.
                for (SubtitleItem subtitleItem : videoResource.getSubtitles()) {
                    resourceCreator.addResource(subtitleItem.getUrl(),
                        subtitleItem.getTitle(),
                        "subtitle");
                }
            }

            // 获取题目
            if (videoResource.getLinkWordId().intValue() > 0 && DownloadHelper.isSupportExercise()) {
                Log.d("Handler", "start fetching questions");
                VideoWord videoWord = courseDataLayer.getResourceService()
                                                     .queryVideoWord(repository.getUri())
                                                     .toBlocking()
                                                     .first();
                // A null word record leaves both the extra data and the resource list unchanged.
                if (videoWord != null) {
                    repository.setExtraData(appendExtraData(repository.getExtraData(),
                        "repoExtraDataVideoWord",
                        videoWord));
                    List<WordRelation> wordRelations = videoWord.getWordRelations();
                    if (wordRelations != null) {
                        // Each relation adds one entry whose first argument is its question ids
                        // serialized with Gson.
                        for (WordRelation wordRelation : wordRelations) {
                            resourceCreator.addResource(new Gson().toJson(wordRelation.getQuestionIds()),
                                "videoExercise");
                        }
                    }
                }
            }
        }
        return resourceCreator;
    }

    /**
     * Adds one key to a JSON object string and returns the new string. On a parse or serialization
     * failure it prints the stack trace and returns the input unchanged, so the caller's
     * setExtraData keeps the previous value.
     */
    private String appendExtraData(String extraData, String tag, Object data) {
        String mExtraData = extraData;
        try {
            JSONObject jsonObject = new JSONObject(extraData);
            // The value is the record serialized to a JSON string by the helper's mapper, so the
            // key holds a string that has to be parsed again, not a nested object; putting a tag
            // that already exists replaces its earlier value.
            jsonObject.put(tag,
                DownloadHelper.getMapperInstance().writeValueAsString(data));
            mExtraData = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return mExtraData;
    }
}
